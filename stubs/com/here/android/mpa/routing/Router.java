// Plain stand-in for the maps SDK's router interface and its listener.
package com.here.android.mpa.routing;

public interface Router<T, E> {
    interface Listener<T, E> {
        void onProgress(int percentage);

        void onCalculateRouteFinished(T result, E error);
    }

    void calculateRoute(RoutePlan plan, Listener<T, E> listener);

    void cancel();
}
