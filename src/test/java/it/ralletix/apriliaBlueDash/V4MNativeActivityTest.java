package it.ralletix.apriliaBlueDash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class V4MNativeActivityTest {

    @Test
    public void startsLandscapeWithThePlayerInsideUnityFrame() {
        V4MNativeActivity activity = Robolectric.buildActivity(V4MNativeActivity.class).setup().get();
        FrameLayout frame = activity.findViewById(R.id.unityFrame);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(1, frame.getChildCount());
        View player = frame.getChildAt(0);
        assertSame(UnityPlayer.class, player.getClass());
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
