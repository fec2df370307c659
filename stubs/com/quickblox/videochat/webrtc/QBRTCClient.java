/*
 * Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBRTCClient (not served by any
 * registry here). Makes the call sessions of the user logged in to chat and tells its session
 * callbacks, on the main looper, what happens to them. No media flows: the stand-in opens no camera.
 * receiveCall is the hook through which a test plays another user who calls this one; the hooks for
 * the other side's answers are on QBRTCSession.
 */
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.core.server.StandInServer;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import org.webrtc.CameraVideoCapturer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QBRTCClient {
    interface Event {
        void deliver(QBRTCClientSessionCallbacks callbacks);
    }

    private final List<QBRTCClientSessionCallbacks> sessionCallbacks = new ArrayList<>();
    private final Set<QBWebRTCSignaling> signalings = new HashSet<>();
    private final Map<String, QBRTCSession> sessions = new HashMap<>();
    private boolean processingCalls;

    private QBRTCClient() {
    }

    public static QBRTCClient getInstance(Context context) {
        if (StandInServer.rtcClient == null) {
            StandInServer.rtcClient = new QBRTCClient();
        }
        return StandInServer.rtcClient;
    }

    /** Calls coming in over this signaling reach this client. */
    public void addSignaling(QBWebRTCSignaling signaling) {
        signalings.add(signaling);
    }

    /** From now on incoming calls are taken. */
    public void prepareToProcessCalls() {
        processingCalls = true;
    }

    /** The stand-in opens no camera, so there are no camera events to report. */
    public void setCameraErrorHandler(CameraVideoCapturer.CameraEventsHandler handler) {
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks callbacks) {
        if (!sessionCallbacks.contains(callbacks)) {
            sessionCallbacks.add(callbacks);
        }
    }

    public void removeSessionsCallbacksListener(QBRTCClientSessionCallbacks callbacks) {
        sessionCallbacks.remove(callbacks);
    }

    /** A call from the user logged in to chat to the opponents; QBRTCSession.startCall places it. */
    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        Integer me = StandInServer.chatUser == null ? null : StandInServer.chatUser.getId();
        QBRTCSession session = new QBRTCSession(this, me, opponents, type, opponents);
        sessions.put(session.getSessionID(), session);
        return session;
    }

    public QBRTCSession getSession(String sessionId) {
        return sessions.get(sessionId);
    }

    /**
     * Test hook: user callerId calls the user logged in to chat. As with the real service, the call
     * reaches onReceiveNewSession only once this client holds the caller's signaling (announced to
     * the signaling manager's listeners first) and is prepared to process calls.
     */
    public QBRTCSession receiveCall(Integer callerId, QBRTCTypes.QBConferenceType type, Map<String, String> userInfo) {
        final QBWebRTCSignaling signaling =
                QBChatService.getInstance().getVideoChatWebRTCSignalingManager().getSignaling(callerId, false);
        Integer me = StandInServer.chatUser == null ? null : StandInServer.chatUser.getId();
        final QBRTCSession session = new QBRTCSession(this, callerId, Collections.singletonList(me), type,
                Collections.singletonList(callerId));
        session.setUserInfo(userInfo);
        StandInServer.post(new Runnable() {
            @Override
            public void run() {
                if (processingCalls && signalings.contains(signaling)) {
                    sessions.put(session.getSessionID(), session);
                    for (QBRTCClientSessionCallbacks callbacks : new ArrayList<>(sessionCallbacks)) {
                        callbacks.onReceiveNewSession(session);
                    }
                }
            }
        });
        return session;
    }

    void notifyCallbacks(final Event event) {
        StandInServer.post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientSessionCallbacks callbacks : new ArrayList<>(sessionCallbacks)) {
                    event.deliver(callbacks);
                }
            }
        });
    }
}
