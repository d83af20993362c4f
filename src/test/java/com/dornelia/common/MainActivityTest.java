/* BaseApp and MainActivity as Android starts them, seen in the stand-ins' logs. */
package com.dornelia.common;

import static android.view.KeyEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.*;

import com.common.decrypt_string;
import com.uniadsdk.report.td.TDEventContans;
import com.uniadsdk.utils.Consts;
import com.ydtx.rhsdk.*;
import com.ydtx.rhsdk.utils.SimplePreference;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetStatics() {
        // first and the music player are statics that outlive one test under Robolectric, so they
        // are cleared after each test to keep one test's flag or music from leaking into the next.
        MainActivity.first = false;
        MainActivity.stopMusic(null);
    }

    /** The stand-in's text for the numbers MainActivity passes. */
    static String d(int... data) {
        return decrypt_string.decrypt(data);
    }

    /**
     * Only the messages, in log order; ShadowLog keeps entries until clear, so tests clear it
     * before the steps they check.
     */
    static List<String> log(String tag) {
        var out = new ArrayList<String>();
        for (var i : ShadowLog.getLogsForTag(tag)) out.add(i.msg);
        return out;
    }

    /** Idles the main looper until the poll thread's UI work has run. */
    static void awaitInit(long ms) throws InterruptedException {
        // Polls every 20 ms and idles the main looper each time so work posted from the poll
        // thread runs; the final assert fails the test if the deadline passes first.
        long end = System.currentTimeMillis() + ms;
        while (!log("YDSDK").contains("init MainActivity") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(log("YDSDK").contains("init MainActivity"));
    }

    /**
     * setup drives create, start and resume, then the wait allows five seconds for the init line.
     */
    static ActivityController<MainActivity> start() throws InterruptedException {
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        awaitInit(5000);
        return c;
    }

    /**
     * The player is a private static, read by reflection; null means no music has been set up.
     */
    static MediaPlayer player() {
        return ReflectionHelpers.getStaticField(MainActivity.class, "player");
    }

    @Test
    public void startInitsTheSdksAndARecreatedOneReInits() throws Exception {
        var c = start();
        assertEquals(asList("init BaseApp"), log("Helper"));
        assertEquals(asList("fromApplicationAttachBaseContext BaseApp", "fromApplicationOnCreate BaseApp",
                "fromActivityOnCreate MainActivity"), log("Docking"));
        List<String> yd = log("YDSDK"), ad = log("YDUniAdSDK");
        // The init line comes from the poll thread, so its place among the lifecycle entries
        // varies; it is removed first and the rest must match exactly and in order.
        assertTrue(yd.remove("init MainActivity"));
        assertEquals(asList("setSDKListener", "onCreate", "onStart", "onResume"), yd);
        assertTrue(ad.removeAll(asList("setContext MainActivity", "showFloatingView MainActivity")));
        assertEquals(asList("onCreate", "onStart", "onResume"), ad);
        // A normal start makes no report, and without the stored flag no player is created.
        assertTrue(log("AdUtils").isEmpty());
        assertNull(player());
        ShadowLog.clear();
        // Recreating runs init again; afterwards the stored status key reads -1 and the ad SDK
        // logs a reInit for the new activity.
        c.recreate();
        awaitInit(5000);
        assertEquals(-1, SimplePreference.getInt(Consts.KEY_IS_OK, 0, RuntimeEnvironment.getApplication()));
        assertTrue(log("YDUniAdSDK").contains("reInit MainActivity"));
    }

    @Test
    public void flagNotReadyWaitsEightSecondsAndReports() throws Exception {
        // With this key stored as 0 the start is held back: the checks below expect at least 7.5 s
        // to pass, sixteen reads of the key with default 1, and exactly one report.
        String key = d(22835, 70, 93, 90, 82, 87, 108, 90, 64, 108, 92, 88);
        SimplePreference.putInt(key, 0, RuntimeEnvironment.getApplication());
        long t0 = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        // 15 s instead of the usual 5, because the init line only comes after the delay.
        awaitInit(15000);
        assertTrue(System.currentTimeMillis() - t0 >= 7500);
        assertEquals(16, Collections.frequency(log("SimplePreference"), "getInt " + key + " 1"));
        assertEquals(asList("doTDCommonReport " + TDEventContans.TD_EVENT_REQUEST_AD_CONFIG + " "
                + d(14931, 32, 55, 56, 27789, 46672, 47062, 24485) + " " + d(34628)), log("AdUtils"));
    }

    @Test
    public void lifecycleResultsAndTouchesReachTheSdks() throws Exception {
        var c = start();
        var a = c.get();
        ShadowLog.clear();
        for (int action = 0; action < 3; action++) { // down, up, move
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 6, 0));
        }
        // newIntent, a result for request code 7 with RESULT_OK (-1) and a permission result must
        // each reach the SDK with their arguments, ahead of the lifecycle calls.
        c.newIntent(new Intent("next"));
        var pick = new Intent("pick");
        a.startActivityForResult(pick, 7);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
        a.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        // restart makes Android call onStart and onResume again, which is why onRestart is
        // followed by them in the expected list; the ad SDK's list below has no onRestart.
        c.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(asList("onNewIntent next", "onActivityResult 7 -1", "onRequestPermissionResult 3 [p] [0]",
                "onPause", "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), log("YDSDK"));
        String xy = "onScreenTouchEventXY 5.0 6.0";
        // Down: the touch, then onUserInteraction; up: the touch; move: the move report, then the touch.
        assertEquals(asList(xy, "onScreenTouchEvent", xy, "onScreenTouchEvent", xy, "onPause", "onStop",
                "onStart", "onResume", "onPause", "onStop", "onDestory"), log("YDUniAdSDK"));
    }

    @Test
    public void backRunsExitOnMainLooperOtherKeysNot() throws Exception {
        var a = start().get();
        ShadowLog.clear();
        // Key-down returns false for both keys, and back only posts work: nothing is logged for
        // the user until the main looper idles, and then isSupport is asked before exit runs.
        assertFalse(a.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_A)));
        assertFalse(a.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK)));
        assertTrue(log("YDUser").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("runOnMainThread"), log("YDSDK"));
        assertEquals(asList("isSupport " + d(59579, 222, 195, 210, 207), "exit"), log("YDUser"));
        // Back key-up is consumed and the activity is not finishing afterwards, so leaving is up
        // to the exit call.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BACK)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void storedFlagStartsMusicAndPauseStopStopMusicRelease() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        // Stores, in the package-named preferences file, the boolean MainActivity reads at start,
        // so the music path runs and first becomes true.
        app.getSharedPreferences(app.getPackageName() + d(58780, 178, 234, 174, 178, 236, 240, 253, 229, 249,
                238, 236, 238, 249, 250, 239), 0).edit().putBoolean(d(60036, 230, 227, 233, 241, 247, 237, 231), true).commit();
        var c = start();
        assertTrue(MainActivity.first);
        // Three ways to stop: pausing, stopping the activity, or calling stopMusic; each must
        // release the player (state END) and clear the static.
        for (int way = 0; way < 3; way++) {
            // The first pass uses the player the start created; later passes need a new one,
            // because the previous pass released and cleared it.
            if (way > 0) MainActivity.startMusic(app);
            MediaPlayer p = player();
            // Hidden track name: opening the placeholder asset ends in the IOException catch.
            assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(p).getState());
            if (way == 0) c.pause(); else if (way == 1) c.stop(); else MainActivity.stopMusic(app);
            assertNull(player());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        }
    }

    @Test
    public void loginResultFourAndFiveReportOthersNot() throws Exception {
        start();
        // Takes the listener MainActivity registered with the SDK, so login results can be
        // delivered directly.
        IYDActivitySDKListener l = ReflectionHelpers.getField(YDSDK.getInstance(), "listener");
        // Result 4 reports 1 with a fixed text from d instead of the given ok, result 5 reports 0
        // with the given text, and result 3 reports nothing.
        l.onResult(4, "ok");
        l.onResult(5, "refused");
        l.onResult(3, "other");
        String event = d(44311, 123, 120, 112, 126, 121, 72, 101, 114, 100, 98, 123, 99);
        assertEquals(asList("doLoginReport " + event + " 1 " + d(8131, 27064, 16534, 32211, 19804),
                "doLoginReport " + event + " 0 refused"), log("AdManager"));
    }
}
