// Plain stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): the engine
// itself is not rebuilt. It is an empty view holding the engine's (blank) render surface, and
// UnitySendMessage prints each message so that what the app sends to Unity can be seen.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        addView(new SurfaceView(context));
    }

    public View getView() {
        return this;
    }

    public void resume() {
    }

    public void pause() {
    }

    public static void UnitySendMessage(String obj, String method, String arg) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + arg + ")");
    }
}
