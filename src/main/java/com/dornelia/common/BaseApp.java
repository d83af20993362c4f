/*
 * Application entry point that loads a native library, whose name comes from
 * decrypt_string.decrypt, when the class loads, then hands the Application to Helper and Docking
 * during attachBaseContext and onCreate.
 */
package com.dornelia.common;

import android.content.Context;

import com.common.decrypt_string;
import com.google.android.gms.Docking;
import com.unigame.android.Helper;
import com.ydtx.rhsdk.YDApplication;

public class BaseApp extends YDApplication {

    @Override
    public void attachBaseContext(Context base) {
        // super runs first so the base context is attached before Helper and Docking receive this
        // Application.
        super.attachBaseContext(base);
        Helper.init(this);
        Docking.fromApplicationAttachBaseContext(this);
    }

    static {
        System.loadLibrary(decrypt_string.decrypt(new int[]{1129, 7, 8, 29, 0, 31, 12, 68, 5, 0, 11}));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Docking.fromApplicationOnCreate(this);
    }

}
