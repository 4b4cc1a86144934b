// Plain stand-in for the maps SDK's voice guidance options: the voice skin in use.
package com.here.android.mpa.guidance;

public class VoiceGuidanceOptions {
    private VoiceSkin voiceSkin;

    public boolean setVoiceSkin(VoiceSkin skin) {
        voiceSkin = skin;
        return skin != null;
    }

    public VoiceSkin getVoiceSkin() { return voiceSkin; }
}
