// Plain stand-in for the maps SDK's map-data prefetcher: the size estimate comes from the route
// length and radius; a fetch reports progress in four steps on the main thread, then success;
// a cancelled request reports PREFETCH_CANCELLED.
package com.here.android.mpa.prefetcher;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.routing.Route;

import java.util.ArrayList;
import java.util.List;

public class MapDataPrefetcher {
    public static class Request {
        public enum Error { NONE, INVALID_PARAMETERS, BUSY, UNKNOWN }

        public final int requestId;
        public final Error error;

        Request(int requestId, Error error) {
            this.requestId = requestId;
            this.error = error;
        }
    }

    public interface Listener {
        enum PrefetchStatus { PREFETCH_SUCCESS, PREFETCH_FAILURE, PREFETCH_CANCELLED, PREFETCH_IN_PROGRESS }

        void onProgress(int requestId, float percentage);

        void onStatus(int requestId, PrefetchStatus status);

        void onCachePurged(boolean success);

        void onDataSizeEstimated(int requestId, boolean success, long dataSizeKB);
    }

    public static class Adapter implements Listener {
        @Override
        public void onProgress(int requestId, float percentage) {
        }

        @Override
        public void onStatus(int requestId, PrefetchStatus status) {
        }

        @Override
        public void onCachePurged(boolean success) {
        }

        @Override
        public void onDataSizeEstimated(int requestId, boolean success, long dataSizeKB) {
        }
    }

    private static final long STEP_MS = 250;
    /** Kilobytes of map data per square kilometre around the route. */
    private static final double KB_PER_KM2 = 12;

    private static MapDataPrefetcher instance;

    private Handler handler = new Handler(Looper.getMainLooper());
    private final List<java.lang.ref.WeakReference<Listener>> listeners = new ArrayList<>();
    private int nextId = 1;

    public static synchronized MapDataPrefetcher getInstance() {
        if (instance == null) instance = new MapDataPrefetcher();
        return instance;
    }

    /** Held weakly: a listener lives as long as its owner keeps it. */
    public synchronized void addListener(Listener listener) {
        listeners.add(new java.lang.ref.WeakReference<>(listener));
    }

    public synchronized void removeListener(Listener listener) {
        listeners.removeIf(r -> r.get() == null || r.get() == listener);
    }

    private synchronized List<Listener> listeners() {
        List<Listener> live = new ArrayList<>();
        for (java.lang.ref.WeakReference<Listener> r : listeners) if (r.get() != null) live.add(r.get());
        return live;
    }

    private synchronized int newId() {
        return nextId++;
    }

    /**
     * The estimate is a fixed formula, not a measure of the map data as in the SDK: route length
     * in km times twice the radius in km times KB_PER_KM2, so a 10 km route with a 500 m radius
     * gives 10 × 1 × 12 = 120 KB.
     */
    public Request estimateMapDataSize(Route route, int radius) {
        if (route == null || radius <= 0) return new Request(-1, Request.Error.INVALID_PARAMETERS);
        int id = newId();
        long size = Math.round(route.getLength() / 1000.0 * 2 * radius / 1000.0 * KB_PER_KM2);
        handler.post(() -> {
            for (Listener l : listeners()) l.onDataSizeEstimated(id, true, size);
        });
        return new Request(id, Request.Error.NONE);
    }

    /**
     * No map data is downloaded or cached here, unlike the SDK's prefetcher, which stores the map
     * data around the route in its cache; the request only posts listener calls, and cancelling
     * stops the progress steps not yet run.
     */
    public Request fetchMapData(Route route, int radius) {
        if (route == null || radius <= 0) return new Request(-1, Request.Error.INVALID_PARAMETERS);
        int id = newId();
        handler.post(() -> {
            for (Listener l : listeners()) l.onStatus(id, Listener.PrefetchStatus.PREFETCH_IN_PROGRESS);
        });
        for (int step = 1; step <= 4; step++) {
            float percentage = step * 25f;
            handler.postAtTime(() -> {
                for (Listener l : listeners()) l.onProgress(id, percentage);
                if (percentage >= 100f) {
                    synchronized (this) {
                        tokens.remove(id);
                    }
                    for (Listener l : listeners()) l.onStatus(id, Listener.PrefetchStatus.PREFETCH_SUCCESS);
                }
            }, token(id), android.os.SystemClock.uptimeMillis() + step * STEP_MS);
        }
        return new Request(id, Request.Error.NONE);
    }

    private final java.util.Map<Integer, Object> tokens = new java.util.HashMap<>();

    private synchronized Object token(int id) {
        return tokens.computeIfAbsent(id, k -> new Object());
    }

    public boolean cancelRequest(int requestId) {
        Object token;
        synchronized (this) {
            token = tokens.remove(requestId);
        }
        if (token == null) return false;
        handler.removeCallbacksAndMessages(token);
        handler.post(() -> {
            for (Listener l : listeners()) l.onStatus(requestId, Listener.PrefetchStatus.PREFETCH_CANCELLED);
        });
        return true;
    }
}
