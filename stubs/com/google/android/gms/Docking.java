/*
 * Stand-in for the ad/login SDK's glue entry points: logs each call.
 */
package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class Docking {

    public static void fromApplicationAttachBaseContext(Application application) {
        Log.i("Docking", "fromApplicationAttachBaseContext " + application.getClass().getSimpleName());
    }

    public static void fromApplicationOnCreate(Application application) {
        Log.i("Docking", "fromApplicationOnCreate " + application.getClass().getSimpleName());
    }

    public static void fromActivityOnCreate(Activity activity) {
        Log.i("Docking", "fromActivityOnCreate " + activity.getClass().getSimpleName());
    }
}
