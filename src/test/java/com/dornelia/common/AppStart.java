/*
 * The start: runs the app as Android starts it and prints the stand-ins' log to stdout.
 * Not a *Test, so only `mvn test -Dtest=AppStart` runs it.
 */
package com.dornelia.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // BaseApp was made from the manifest before this runs: print its log, then stream.
        for (var i : ShadowLog.getLogs()) System.out.println("VDIWEA".charAt(i.type - 2) + "/" + i.tag + ": " + i.msg);
        ShadowLog.stream = System.out;
        var app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.awaitInit(15000);
        app.pause().stop().destroy();
        ShadowLog.stream = null;
    }
}
