/*
 * Receives audio device change notifications from the WebRTC audio manager and only prints a fixed
 * line; the reported device is neither stored nor acted on.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import com.quickblox.videochat.webrtc.AppRTCAudioManager

internal class AudioStateListener : AppRTCAudioManager.OnAudioManagerStateListener {

    override fun onAudioChangedState(audioDevice: AppRTCAudioManager.AudioDevice) {
        println("onAudioChangedState = onAudioChangedState ")
    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/
