// Plain stand-in for the maps SDK's map fragment: an empty view that hosts the map camera and turns
// touches into taps; init starts the engine and reports NONE on the main thread.
package com.here.android.mpa.mapping;

import android.app.Fragment;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.OnEngineInitListener;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.UiThread;

public class MapFragment extends Fragment {
    private final Map map = new Map();
    private final MapGesture mapGesture = new MapGesture(map);
    private final PositionIndicator positionIndicator = new PositionIndicator();
    private CopyrightLogoPosition copyrightLogoPosition = CopyrightLogoPosition.BOTTOM_CENTER;
    private boolean initialized;

    public void init(ApplicationContext context, OnEngineInitListener listener) {
        MapsEngine.setContext(context.getContext());
        UiThread.post(() -> {
            initialized = true;
            listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only short taps become gestures in this stub. Pans, pinches, rotations and long presses,
        // which the SDK's map view handles, do nothing here.
        View view = new View(inflater.getContext()) {
            private float downX, downY;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.hypot(event.getX() - downX, event.getY() - downY) < 16) {
                    mapGesture.tap(new PointF(event.getX(), event.getY()));
                }
                return true;
            }
        };
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map.setView(view);
        return view;
    }

    public Map getMap() { return initialized ? map : null; }

    public MapGesture getMapGesture() { return initialized ? mapGesture : null; }

    public PositionIndicator getPositionIndicator() { return positionIndicator; }

    public CopyrightLogoPosition getCopyrightLogoPosition() { return copyrightLogoPosition; }

    public void setCopyrightLogoPosition(CopyrightLogoPosition position) { copyrightLogoPosition = position; }
}
