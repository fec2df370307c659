/*
 * Receives the outcome of each signaling packet sent through QuickBlox WebRTC and only prints a
 * fixed line to standard output for success or failure.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import com.quickblox.videochat.webrtc.QBSignalingSpec
import com.quickblox.videochat.webrtc.callbacks.QBRTCSignalingCallback
import com.quickblox.videochat.webrtc.exception.QBRTCSignalException

class SessionSignalingCallback : QBRTCSignalingCallback {

    override fun onSuccessSendingPacket(signalCMD: QBSignalingSpec.QBSignalCMD?, userId: Int?) {
        println("onSuccessSendingPacket onSuccessSendingPacket")
    }

    /**
     * The failed command, target user and exception are all ignored; only the fixed message is
     * printed.
     */
    override fun onErrorSendingPacket(
        qbSignalCMD: QBSignalingSpec.QBSignalCMD?,
        userId: Int?,
        qbRTCSignalException: QBRTCSignalException?
    ) {
        println("onErrorSendingPacket onErrorSendingPacket")
    }

}
