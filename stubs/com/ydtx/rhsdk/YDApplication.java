/*
 * Stand-in for the game SDK's Application base class: hands the running Application to YDSDK.
 */
package com.ydtx.rhsdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YDApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YDSDK.application = this;
        Log.i("YDApplication", "attachBaseContext");
    }
}
