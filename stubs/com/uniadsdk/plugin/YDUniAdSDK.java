/*
 * Stand-in for the ad SDK's entry point: logs each call.
 */
package com.uniadsdk.plugin;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

public class YDUniAdSDK {

    private static final String TAG = "YDUniAdSDK";
    private static final YDUniAdSDK INSTANCE = new YDUniAdSDK();

    public static YDUniAdSDK getInstance() {
        return INSTANCE;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public void reInit(Activity activity) {
        Log.i(TAG, "reInit " + activity.getClass().getSimpleName());
    }

    public void setContext(Activity activity) {
        Log.i(TAG, "setContext " + activity.getClass().getSimpleName());
    }

    public void showFloatingView(Activity activity) {
        Log.i(TAG, "showFloatingView " + activity.getClass().getSimpleName());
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

    public void onDestory() {
        Log.i(TAG, "onDestory");
    }

    public void onScreenTouchEvent() {
        Log.i(TAG, "onScreenTouchEvent");
    }

    public void onScreenTouchEventXY(MotionEvent event) {
        Log.i(TAG, "onScreenTouchEventXY " + event.getX() + " " + event.getY());
    }
}
