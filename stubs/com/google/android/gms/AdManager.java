/*
 * Stand-in for the ad/login SDK's manager: logs the login report.
 */
package com.google.android.gms;

import android.util.Log;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void doLoginReport(String event, int status, String message) {
        Log.i("AdManager", "doLoginReport " + event + " " + status + " " + message);
    }
}
