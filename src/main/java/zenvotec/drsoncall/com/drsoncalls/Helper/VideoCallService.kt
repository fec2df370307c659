/*
 * Implements the QuickBlox WebRTC session callbacks, reacting to a new incoming session only by
 * printing a line and leaving every other session or user event with an empty body.
 */
package zenvotec.drsoncall.com.drsoncalls.Helper

import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks

class VideoCallService : QBRTCClientSessionCallbacks {

    /**
     * Only logs; the session is neither accepted nor stored.
     */
    override fun onReceiveNewSession(session: QBRTCSession?) {
        println("did receieve a new session")
    }

    /**
     * No parameter is read in any handler, so a null session, user ID or user-info map raises no
     * error here.
     */
    override fun onCallAcceptByUser(session: QBRTCSession?, userId: Int?, userInfo: MutableMap<String, String>?) {
    }

    override fun onCallRejectByUser(session: QBRTCSession?, userId: Int?, userInfo: MutableMap<String, String>?) {
    }

    override fun onReceiveHangUpFromUser(session: QBRTCSession?, userId: Int?, userInfo: MutableMap<String, String>?) {
    }

    override fun onUserNotAnswer(session: QBRTCSession?, userId: Int?) {
    }

    override fun onSessionClosed(session: QBRTCSession?) {
    }

    override fun onSessionStartClose(session: QBRTCSession?) {
    }

    override fun onUserNoActions(session: QBRTCSession?, userId: Int?) {
    }
}
