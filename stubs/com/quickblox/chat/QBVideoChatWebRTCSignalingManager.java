/*
 * Stand-in for the QuickBlox SDK's WebRTC signaling manager, reached through
 * QBChatService.getVideoChatWebRTCSignalingManager() (not served by any registry here).
 * Holds one signaling per other user and announces each new one to its listeners on the main looper.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.core.server.StandInServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBVideoChatWebRTCSignalingManager {
    private final List<QBVideoChatSignalingManagerListener> listeners = new ArrayList<>();
    private final Map<Integer, QBWebRTCSignaling> signalings = new HashMap<>();

    QBVideoChatWebRTCSignalingManager() {
    }

    public void addSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        listeners.add(listener);
    }

    /**
     * The signaling with userId; the first time, it is made and announced. Used by the stand-in's
     * QBRTCClient when a call is made (createdLocally) or comes in.
     */
    public QBWebRTCSignaling getSignaling(Integer userId, final boolean createdLocally) {
        QBWebRTCSignaling signaling = signalings.get(userId);
        if (signaling == null) {
            final QBWebRTCSignaling created = new QBWebRTCSignaling();
            signalings.put(userId, created);
            for (final QBVideoChatSignalingManagerListener listener : new ArrayList<>(listeners)) {
                StandInServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.signalingCreated(created, createdLocally);
                    }
                });
            }
            signaling = created;
        }
        return signaling;
    }
}
