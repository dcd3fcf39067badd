/*
 * Splash screen with a white background; when the splash stops it opens MainActivity and finishes
 * itself.
 */
package com.renlatro.dzdmq;

import android.content.Intent;
import android.graphics.Color;

import com.jtwlxiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}
