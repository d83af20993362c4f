/*
 * Stand-in for the game SDK's entry point: logs each call, keeps the listener, returns the
 * Application that YDApplication handed over, and posts runOnMainThread work to the main looper.
 */
package com.ydtx.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class YDSDK {

    private static final String TAG = "YDSDK";
    private static final YDSDK INSTANCE = new YDSDK();
    static Application application;
    private IYDActivitySDKListener listener;

    public static YDSDK getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setSDKListener(IYDActivitySDKListener listener) {
        this.listener = listener;
        Log.i(TAG, "setSDKListener");
    }

    public void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName());
    }

    public void runOnMainThread(Runnable runnable) {
        Log.i(TAG, "runOnMainThread");
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent.getAction());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
