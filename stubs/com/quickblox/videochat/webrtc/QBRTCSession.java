/*
 * Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBRTCSession (not served by any
 * registry here). One call, made by QBRTCClient. This user's steps (startCall, acceptCall, rejectCall,
 * hangUp) send their packet to the other side (reported to the signaling callbacks); the other side's
 * steps are played by a test through opponentAccepts, opponentRejects and opponentHangsUp, and reach
 * the client's session callbacks as the real service's would. The session closes (onSessionStartClose,
 * onSessionClosed) when this user rejects or hangs up, or when no other user is left in the call.
 * Everything is delivered on the main looper.
 */
package com.quickblox.videochat.webrtc;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.server.StandInServer;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSignalingCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class QBRTCSession {
    private final QBRTCClient client;
    private final String sessionID = UUID.randomUUID().toString();
    private final Integer callerID;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private final Set<Integer> others;
    private final List<QBRTCSignalingCallback> signalingCallbacks = new ArrayList<>();
    private Map<String, String> userInfo;
    private boolean closed;

    QBRTCSession(QBRTCClient client, Integer callerID, List<Integer> opponents,
                 QBRTCTypes.QBConferenceType conferenceType, List<Integer> others) {
        this.client = client;
        this.callerID = callerID;
        this.opponents = new ArrayList<>(opponents);
        this.conferenceType = conferenceType;
        this.others = new HashSet<>(others);
    }

    public String getSessionID() {
        return sessionID;
    }

    public Integer getCallerID() {
        return callerID;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }

    /** The caller's info sent with the call. */
    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    void setUserInfo(Map<String, String> userInfo) {
        this.userInfo = userInfo;
    }

    public void addSignalingCallback(QBRTCSignalingCallback callback) {
        signalingCallbacks.add(callback);
    }

    /** Calls the opponents. */
    public void startCall(Map<String, String> userInfo) {
        this.userInfo = userInfo;
        for (Integer opponent : opponents) {
            client.addSignaling(QBChatService.getInstance().getVideoChatWebRTCSignalingManager().getSignaling(opponent, true));
            send(QBSignalingSpec.QBSignalCMD.CALL, opponent);
        }
    }

    public void acceptCall(Map<String, String> userInfo) {
        // userInfo is dropped in this stub, while the SDK sends it to the caller with the accept.
        send(QBSignalingSpec.QBSignalCMD.ACCEPT, callerID);
    }

    public void rejectCall(Map<String, String> userInfo) {
        // userInfo is not sent with the reject either, as the SDK would send it.
        send(QBSignalingSpec.QBSignalCMD.REJECT, callerID);
        close();
    }

    public void hangUp(Map<String, String> userInfo) {
        // The hang-up carries no userInfo here, unlike the SDK's.
        for (Integer other : others) {
            send(QBSignalingSpec.QBSignalCMD.HANG_UP, other);
        }
        close();
    }

    /** Test hook: the other user userId accepts the call (onCallAcceptByUser). */
    public void opponentAccepts(final Integer userId, final Map<String, String> userInfo) {
        if (!closed) {
            client.notifyCallbacks(callbacks -> callbacks.onCallAcceptByUser(this, userId, userInfo));
        }
    }

    /** Test hook: the other user userId rejects the call (onCallRejectByUser). */
    public void opponentRejects(final Integer userId, final Map<String, String> userInfo) {
        if (!closed) {
            client.notifyCallbacks(callbacks -> callbacks.onCallRejectByUser(this, userId, userInfo));
            leave(userId);
        }
    }

    /** Test hook: the other user userId hangs up (onReceiveHangUpFromUser). */
    public void opponentHangsUp(final Integer userId, final Map<String, String> userInfo) {
        if (!closed) {
            client.notifyCallbacks(callbacks -> callbacks.onReceiveHangUpFromUser(this, userId, userInfo));
            leave(userId);
        }
    }

    private void leave(Integer userId) {
        others.remove(userId);
        if (others.isEmpty()) {
            close();
        }
    }

    private void close() {
        if (!closed) {
            closed = true;
            client.notifyCallbacks(callbacks -> callbacks.onSessionStartClose(this));
            client.notifyCallbacks(callbacks -> callbacks.onSessionClosed(this));
        }
    }

    private void send(final QBSignalingSpec.QBSignalCMD command, final Integer userId) {
        if (closed) {
            return;
        }
        for (final QBRTCSignalingCallback callback : new ArrayList<>(signalingCallbacks)) {
            StandInServer.post(() -> callback.onSuccessSendingPacket(command, userId));
        }
    }
}
