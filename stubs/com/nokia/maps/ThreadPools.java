// Plain stand-in for the maps SDK's shared worker pool.
package com.nokia.maps;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPools() {
    }

    public static Executor executor() {
        return EXECUTOR;
    }
}
