/*
 * Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.callbacks.QBRTCSignalingCallback
 * (not served by any registry here). Told about each packet a QBRTCSession sends.
 */
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBSignalingSpec;
import com.quickblox.videochat.webrtc.exception.QBRTCSignalException;

public interface QBRTCSignalingCallback {
    void onSuccessSendingPacket(QBSignalingSpec.QBSignalCMD command, Integer userId);

    void onErrorSendingPacket(QBSignalingSpec.QBSignalCMD command, Integer userId, QBRTCSignalException e);
}
