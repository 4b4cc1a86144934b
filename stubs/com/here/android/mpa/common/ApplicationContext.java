// Plain stand-in for the maps SDK's application context: the Android context the engine runs in.
package com.here.android.mpa.common;

import android.content.Context;

public class ApplicationContext {
    private final Context context;
    private int diskCacheSize;

    public ApplicationContext(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    public ApplicationContext setDiskCacheSize(int megabytes) {
        diskCacheSize = megabytes;
        return this;
    }

    public int getDiskCacheSize() { return diskCacheSize; }
}
