// Plain stand-in for the maps SDK's guidance audio player: volume, and the last prompt it was
// given (nothing is played).
package com.here.android.mpa.guidance;

public class AudioPlayer {
    private float volume = 1f;
    private String lastPrompt;

    public void setVolume(float volume) { this.volume = Math.max(0f, Math.min(1f, volume)); }

    public float getVolume() { return volume; }

    void play(String prompt) { lastPrompt = prompt; }

    public String getLastPrompt() { return lastPrompt; }
}
