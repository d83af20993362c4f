/*
 * Stand-in for the game engine's player activity: shows one plain coloured view where the
 * engine would draw.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
        setContentView(view);
        Log.i("UnityPlayerActivity", "onCreate");
    }
}
