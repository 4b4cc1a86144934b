/*
 * Hosts the Unity player view inside the unityFrame container of the activity_unity layout, with a
 * black background and input focus.
 */
package it.ralletix.apriliaBlueDash;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;

public class V4MNativeActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //force landscape on every version except Oreo (API 26)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_unity);

        FrameLayout frameLayout = findViewById(R.id.unityFrame);
        // Fill the frame in both directions; the player view is added here instead of becoming the
        // content view.
        frameLayout.addView(mUnityPlayer.getView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mUnityPlayer.getView().setBackgroundColor(Color.BLACK);

        mUnityPlayer.requestFocus();
    }

    @Override
    public void setContentView(View view) {
        // Any request to make the player the whole content view is ignored, keeping activity_unity
        // in place.
        if (view == mUnityPlayer) {
            return;
        }
        super.setContentView(view);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
    }

    // keep the Unity player running while the activity is paused
    @Override
    protected void onPause () {
        super.onPause();
        // Runs after super.onPause so it takes effect after whatever the superclass does on pause.
        mUnityPlayer.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return super.dispatchKeyEvent(event);
    }
}
