// Plain stand-in for the maps SDK's toll cost request: only its listener type (the app never
// executes a request).
package com.here.android.mpa.tce;

public class TollCostRequest {
    public interface Listener<T> {
        void onComplete(T result, TollCostError error);
    }
}
