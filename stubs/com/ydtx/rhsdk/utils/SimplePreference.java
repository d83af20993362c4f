/*
 * Stand-in for the game SDK's preference helper: ints kept in real SharedPreferences.
 */
package com.ydtx.rhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SimplePreference {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("simple_preference", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value, Context context) {
        Log.i("SimplePreference", "putInt " + key + " " + value);
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defaultValue, Context context) {
        Log.i("SimplePreference", "getInt " + key + " " + defaultValue);
        return prefs(context).getInt(key, defaultValue);
    }
}
