/*
 * Stand-in for the game SDK's user plugin: supports every feature and logs exit.
 */
package com.ydtx.rhsdk.plugin;

import android.util.Log;

public class YDUser {

    private static final YDUser INSTANCE = new YDUser();

    public static YDUser getInstance() {
        return INSTANCE;
    }

    public boolean isSupport(String feature) {
        Log.i("YDUser", "isSupport " + feature);
        return true;
    }

    public void exit() {
        Log.i("YDUser", "exit");
    }
}
