/*
 * Finishes the login chain once the chat login returns. On success, or when the error says the
 * user is already logged in, it registers a signaling listener that hands remotely created WebRTC
 * signaling to the RTC client. Any other error skips that listener. In every case it then stores
 * the RTC client on the activity, calls configureRTCClient and sessionLoginHere, and prepares the
 * client to process calls. The listener calls prepareToProcessCalls again each time signaling is
 * created, so that call can run many times.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.Context
import android.os.Bundle

import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBSignaling
import com.quickblox.chat.QBWebRTCSignaling
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.videochat.webrtc.QBRTCClient

internal class ChatLoginCallback(
    private val activity: VideoActivity,
    private val context: Context,
    private val chatService: QBChatService
) : QBEntityCallback<Any> {

    override fun onSuccess(result: Any?, params: Bundle?) {
        println("success in login chatService ")
        activity.rtcClient = QBRTCClient.getInstance(activity)
        chatService.videoChatWebRTCSignalingManager.addSignalingManagerListener(object :
            QBVideoChatSignalingManagerListener {
            override fun signalingCreated(qbSignaling: QBSignaling, createdLocally: Boolean) {
                println("addSignaling working")
                // Only signaling created remotely is added by hand; locally created signaling is
                // left as is.
                if (!createdLocally) {
                    // The application context is used here, not the activity itself.
                    QBRTCClient.getInstance(context)
                        .addSignaling(qbSignaling as QBWebRTCSignaling)
                    println("not addSignaling")
                }
                activity.rtcClient?.prepareToProcessCalls()

            }
        })
        activity.configureRTCClient()
        activity.sessionLoginHere()
        activity.rtcClient?.prepareToProcessCalls()
    }

    override fun onError(errors: QBResponseException) {
        println("error in login " + errors.message)
        activity.rtcClient = QBRTCClient.getInstance(activity)
        // The match is exact and case-sensitive, so any other message, or a null one, skips
        // listener registration, yet the client is still configured below.
        if (errors.message.equals("You have already logged in chat", ignoreCase = false)) {
            chatService.videoChatWebRTCSignalingManager.addSignalingManagerListener(object :
                QBVideoChatSignalingManagerListener {
                override fun signalingCreated(qbSignaling: QBSignaling, createdLocally: Boolean) {
                    println("addSignaling working")
                    if (!createdLocally) {
                        QBRTCClient.getInstance(context)
                            .addSignaling(qbSignaling as QBWebRTCSignaling)
                        println("not addSignaling")
                    }
                    activity.rtcClient?.prepareToProcessCalls()

                }
            })
        } else {
            println("not executed here")
        }
        activity.configureRTCClient()
        activity.sessionLoginHere()
        activity.rtcClient?.prepareToProcessCalls()
    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/
