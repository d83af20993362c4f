/*
 * Stand-in for the device's advertising id service: one random id kept for the process.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        Log.i("AdvertisingIdClient", "getAdvertisingIdInfo");
        return new Info(ID);
    }

    public static class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
