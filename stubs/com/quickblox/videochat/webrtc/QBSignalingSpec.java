/*
 * Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBSignalingSpec (not served by any
 * registry here).
 */
package com.quickblox.videochat.webrtc;

public class QBSignalingSpec {
    /** The packets a call session sends over its signaling. */
    public enum QBSignalCMD {
        CALL, ACCEPT, REJECT, HANG_UP
    }
}
