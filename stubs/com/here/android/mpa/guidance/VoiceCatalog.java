// Plain stand-in for the maps SDK's voice catalog: the catalog is read from
// stubs/com/nokia/maps/voices.txt; a download makes a voice local. Results arrive on the main thread.
package com.here.android.mpa.guidance;

import com.nokia.maps.MapsEngine;
import com.nokia.maps.UiThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VoiceCatalog {
    public enum Error { NONE, UNKNOWN, NOT_FOUND, BUSY, NETWORK_FAILED, INVALID_PARAMETERS }

    public interface OnDownloadDoneListener {
        void onDownloadDone(Error error);
    }

    private static VoiceCatalog instance;

    private final List<VoicePackage> catalog = new ArrayList<>();
    private final Set<Long> local = new HashSet<>();

    public static synchronized VoiceCatalog getInstance() {
        if (instance == null) instance = new VoiceCatalog();
        return instance;
    }

    public boolean downloadCatalog(OnDownloadDoneListener listener) {
        List<VoicePackage> read = new ArrayList<>();
        for (String line : MapsEngine.readData("voices.txt")) {
            String[] f = line.split("\\|");
            read.add(new VoicePackage(Long.parseLong(f[0]), f[1], f[2].equals("1"), f[3], Long.parseLong(f[4])));
        }
        UiThread.post(() -> {
            catalog.clear();
            catalog.addAll(read);
            listener.onDownloadDone(Error.NONE);
        });
        return true;
    }

    public List<VoicePackage> getCatalogList() { return new ArrayList<>(catalog); }

    private VoicePackage find(long id) {
        for (VoicePackage p : catalog) if (p.getId() == id) return p;
        return null;
    }

    /**
     * Only marks the id local and stores no voice files, unlike the SDK, which downloads the
     * voice; the result comes later on the main thread, with NOT_FOUND when the loaded catalog
     * lacks the id.
     */
    public boolean downloadVoice(long id, OnDownloadDoneListener listener) {
        UiThread.post(() -> {
            if (find(id) == null) {
                listener.onDownloadDone(Error.NOT_FOUND);
                return;
            }
            local.add(id);
            listener.onDownloadDone(Error.NONE);
        });
        return true;
    }

    public boolean isLocalVoiceSkin(long id) { return local.contains(id); }

    /** Null unless the voice has been downloaded. */
    public VoiceSkin getLocalVoiceSkin(long id) {
        return local.contains(id) ? new VoiceSkin(find(id)) : null;
    }
}
