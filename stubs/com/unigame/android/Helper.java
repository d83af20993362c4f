/*
 * Stand-in for the game SDK's application helper: logs init.
 */
package com.unigame.android;

import android.app.Application;
import android.util.Log;

public class Helper {

    public static void init(Application application) {
        Log.i("Helper", "init " + application.getClass().getSimpleName());
    }
}
