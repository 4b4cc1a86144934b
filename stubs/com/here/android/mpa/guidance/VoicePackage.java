// Plain stand-in for the maps SDK's voice catalog entry.
package com.here.android.mpa.guidance;

public class VoicePackage {
    private final long id;
    private final String marcCode;
    private final boolean tts;
    private final String name;
    private final long size;

    VoicePackage(long id, String marcCode, boolean tts, String name, long size) {
        this.id = id;
        this.marcCode = marcCode;
        this.tts = tts;
        this.name = name;
        this.size = size;
    }

    public long getId() { return id; }

    public String getMarcCode() { return marcCode; }

    public boolean isTts() { return tts; }

    public String getName() { return name; }

    public long getDownloadSize() { return size; }
}
