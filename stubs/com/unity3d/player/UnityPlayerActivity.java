// Stand-in for the Unity engine's activity (the engine is not rebuilt): a plain content view stands for
// the game, and the activity makes itself UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        // A text view here, where Unity's activity creates a UnityPlayer and shows its game view.
        TextView game = new TextView(this);
        game.setText("game");
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(0x20, 0x60, 0x30));
        game.setGravity(Gravity.CENTER);
        setContentView(game);
    }
}
