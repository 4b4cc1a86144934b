// Plain stand-in for the maps SDK's router callback type.
package com.here.android.mpa.routing;

public interface Router<T, E> {
    interface Listener<T, E> {
        void onProgress(int percent);

        void onCalculateRouteFinished(T result, E error);
    }
}
