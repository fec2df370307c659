/*
 * Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBRTCTypes (not served by any
 * registry here).
 */
package com.quickblox.videochat.webrtc;

public class QBRTCTypes {
    public enum QBConferenceType {
        QB_CONFERENCE_TYPE_VIDEO, QB_CONFERENCE_TYPE_AUDIO
    }
}
