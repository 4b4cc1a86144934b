// Plain stand-in for the maps SDK's settings: the isolated disk cache folder, created on demand.
package com.here.android.mpa.common;

import java.io.File;

public class MapSettings {
    private static String cachePath;

    public static boolean setIsolatedDiskCacheRootPath(String path, String intentName) {
        if (path == null || intentName == null || intentName.isEmpty()) return false;
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        cachePath = path;
        return true;
    }

    public static String getIsolatedDiskCacheRootPath() { return cachePath; }
}
