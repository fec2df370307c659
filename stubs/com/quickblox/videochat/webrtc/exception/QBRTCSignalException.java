/*
 * Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.exception.QBRTCSignalException (not
 * served by any registry here): a signaling packet could not be sent.
 */
package com.quickblox.videochat.webrtc.exception;

public class QBRTCSignalException extends Exception {
    public QBRTCSignalException(String message) {
        super(message);
    }
}
