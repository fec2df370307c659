/*
 * Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.AppRTCAudioManager (not served by
 * any registry here). Only the nested types the app uses; the stand-in routes no audio.
 */
package com.quickblox.videochat.webrtc;

public class AppRTCAudioManager {
    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public interface OnAudioManagerStateListener {
        void onAudioChangedState(AudioDevice audioDevice);
    }
}
