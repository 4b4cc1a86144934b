// Plain stand-in for the maps SDK's voice skin: a downloaded voice of the catalog.
package com.here.android.mpa.guidance;

public class VoiceSkin {
    public enum OutputType { TTS, AUDIO_FILES }

    private final VoicePackage voicePackage;

    VoiceSkin(VoicePackage voicePackage) {
        this.voicePackage = voicePackage;
    }

    public long getId() { return voicePackage.getId(); }

    public String getLanguage() { return voicePackage.getName(); }

    public String getMarcCode() { return voicePackage.getMarcCode(); }

    public OutputType getOutputType() { return voicePackage.isTts() ? OutputType.TTS : OutputType.AUDIO_FILES; }
}
