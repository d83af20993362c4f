/*
 * Hosts the Unity player and passes every lifecycle callback, touch, activity result and
 * permission result on to the YDSDK and YDUniAdSDK singletons. On creation, a background thread
 * polls a stored integer flag for up to eight seconds, then initializes both SDKs on the UI
 * thread. One static MediaPlayer plays an asset track: checkBgMusic sets the static first flag
 * from shared preferences, onResume starts music only when that flag is set, and onPause and
 * onStop release the player. The back key goes to the SDK exit flow, and all key-up events are
 * consumed.
 */
package com.dornelia.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.report.td.TDEventContans;
import com.uniadsdk.utils.AdUtils;
import com.uniadsdk.utils.Consts;
import com.unity3d.player.UnityPlayerActivity;
import com.ydtx.rhsdk.IYDActivitySDKListener;
import com.ydtx.rhsdk.YDSDK;
import com.ydtx.rhsdk.plugin.YDUser;
import com.ydtx.rhsdk.utils.SimplePreference;
import com.ydtx.rhsdk.verify.URealNameInfo;
import com.ydtx.rhsdk.verify.UToken;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set only by checkBgMusic and never reset to false, so once music is enabled every later
     * onResume restarts it.
     */
    static boolean first = false;
    /**
     * Static, so it is shared by every instance of this activity; null means no track is loaded,
     * and startMusic builds a new one in that case.
     */
    private static MediaPlayer player;
    private static AssetManager assetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content view is set, so it precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Docking.fromActivityOnCreate(this);
        checkBgMusic(this);
        setYDRHSDKListener();
        YDSDK.getInstance().onCreate();
        YDUniAdSDK.getInstance().onCreate();

        // Logs one of two fixed messages, chosen by whether the activity is being recreated from
        // saved state.
        Log.e(decrypt_string.decrypt(new int[]{50739, 102, 125, 122, 114, 119, 96, 119, 120}), savedInstanceState != null ? decrypt_string.decrypt(new int[]{30239, 10572, 9298, 4144, 35077, 2788, 2240, 8721, 9711, 8385, 4905, 8721, 59346, 8752, 63940, 10106, 93, 94, 124, 107, 118, 105, 118, 107, 102}) : decrypt_string.decrypt(new int[]{19502, 4989, 7779, 10753, 45876, 10061, 4630, 8559, 13861, 50165, 7499, 108, 111, 77, 90, 71, 88, 71, 90, 87}));
        // On recreation, Consts.KEY_IS_OK is overwritten with -1 and the ad SDK is re-initialized
        // before the polling thread starts.
        if (savedInstanceState != null) {
            SimplePreference.putInt(Consts.KEY_IS_OK, -1, YDSDK.getInstance().getApplication());
            YDUniAdSDK.getInstance().reInit(this);
        }
        // Poll the stored flag for up to 8 seconds, then initialize the SDKs on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isOk = false;
                // i runs 0, 500, ..., 7500, giving at most 16 reads each followed by a 500 ms
                // sleep, about 8 seconds in total; the default of 1 makes a missing key count as
                // ready on the first read.
                for (int i = 0; i < 8000; i += 500) {
                    isOk = SimplePreference.getInt(decrypt_string.decrypt(new int[]{22835, 70, 93, 90, 82, 87, 108, 90, 64, 108, 92, 88}), 1, YDSDK.getInstance().getApplication()) == 1;
                    if (!isOk) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt ends polling early with isOk still false, which leads
                            // to the reporting branch.
                            break;
                        }
                    } else
                        break;
                }
                // The anonymous Runnable can only capture an effectively final local, so the loop
                // result is copied here.
                final boolean finalIsOk = isOk;
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches initialize the SDKs the same way; only a timed-out poll
                        // also sends a TD report for the ad-config event.
                        if (finalIsOk) {
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                        } else {
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                            AdUtils.doTDCommonReport(TDEventContans.TD_EVENT_REQUEST_AD_CONFIG, decrypt_string.decrypt(new int[]{14931, 32, 55, 56, 27789, 46672, 47062, 24485}), decrypt_string.decrypt(new int[]{34628}));
                        }
                    }
                });

            }
        }).start();
    }

    private void setYDRHSDKListener() {
        YDSDK.getInstance().setSDKListener(new IYDActivitySDKListener() {
            @Override
            public void onCancelQuitResult() {

            }

            @Override
            public void onSureQuitResult() {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onSwitchAccount(String token) {

            }

            @Override
            public void onLoginResult(String token) {

            }

            @Override
            public void onRealNameResult(URealNameInfo userRealNameInfo) {

            }

            @Override
            public void onAuthResult(UToken uToken) {

            }

            // Only codes 4 and 5 send a login report: 4 sends status 1 with a fixed message, and 5
            // sends status 0 with the SDK's own message s.
            @Override
            public void onResult(int i, String s) {
                try {
                    switch (i) {
                        case 4:
                            AdManager.getInstance().doLoginReport(decrypt_string.decrypt(new int[]{44311, 123, 120, 112, 126, 121, 72, 101, 114, 100, 98, 123, 99}), 1, decrypt_string.decrypt(new int[]{8131, 27064, 16534, 32211, 19804}));
                            break;
                        case 5:
                            AdManager.getInstance().doLoginReport(decrypt_string.decrypt(new int[]{44311, 123, 120, 112, 126, 121, 72, 101, 114, 100, 98, 123, 99}), 0, s);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        YDSDK.getInstance().onResume();
        YDUniAdSDK.getInstance().onResume();
        // player is usually null here because onPause released it, so startMusic reloads the asset
        // and starts from the beginning.
        if (first) {
            startMusic(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        YDSDK.getInstance().onPause();
        YDUniAdSDK.getInstance().onPause();
        // Reset then release frees the native player, and nulling the field lets startMusic know
        // it must rebuild; exceptions are swallowed so lifecycle handling continues.
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        YDSDK.getInstance().onStop();
        YDUniAdSDK.getInstance().onStop();
        // Repeats the onPause release; after onPause has already run, player is null and this does
        // nothing.
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        YDSDK.getInstance().onStart();
        YDUniAdSDK.getInstance().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YDSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDSDK.getInstance().onDestroy();
        YDUniAdSDK.getInstance().onDestory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YDSDK.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YDSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        YDUniAdSDK.getInstance().onScreenTouchEvent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            YDUniAdSDK.getInstance().onScreenTouchEvent();
        }
        YDUniAdSDK.getInstance().onScreenTouchEventXY(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses are handed to the SDK's main-thread runner, and false is returned for
            // every key so key-down handling continues normally.
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
        }
        return false;
    }

    /**
     * Exits through the SDK user plugin when it supports it.
     */
    public void exit() {
        // When the user plugin does not report support for this feature name, the back key does
        // nothing.
        if (YDUser.getInstance().isSupport(decrypt_string.decrypt(new int[]{59579, 222, 195, 210, 207}))) {
            YDUser.getInstance().exit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Plays the asset once: prepare blocks until the data is ready, and no completion listener or
     * looping is set, unlike startMusic.
     */
    public void prepareMusic() {
        player = new MediaPlayer();
        assetManager = getAssets();

        try {
            AssetFileDescriptor fileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{58344, 137, 137, 198, 133, 152, 219}));
            // The asset descriptor can point into a larger file, so its start offset and length
            // bound what the player reads.
            player.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            player.prepare();
            player.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * context is not read; the player is reset, released and cleared exactly as in onPause.
     */
    public static void stopMusic(Context context) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public static void startMusic(Context context) {
        try {
            // An existing player is only resumed; a new one is created only when the field is
            // null.
            if (player != null) {
                player.start();
            } else {
                player = new MediaPlayer();
                assetManager = context.getAssets();

                AssetFileDescriptor fileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{2252, 173, 173, 226, 161, 188, 255}));
                player.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                // The player holds its own copy of the descriptor, so the asset's is closed here.
                fileDescriptor.close();
                player.prepare();
                player.start();
                // After the first full playback, the listener restarts the track and turns looping
                // on, so later plays repeat without further completion callbacks.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.start();
                        player.setLooping(true);
                    }
                });
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void checkBgMusic(Context context) {
        // The preferences file name is the package name plus a fixed suffix; a missing key
        // defaults to false, which leaves first unchanged.
        SharedPreferences share = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{58780, 178, 234, 174, 178, 236, 240, 253, 229, 249, 238, 236, 238, 249, 250, 239}), Context.MODE_PRIVATE);
        if (share.getBoolean(decrypt_string.decrypt(new int[]{60036, 230, 227, 233, 241, 247, 237, 231}), false)) {
            //初始化播放
            first = true;
        }
    }

}
