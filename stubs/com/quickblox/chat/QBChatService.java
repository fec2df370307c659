/*
 * Stand-in for the QuickBlox SDK's com.quickblox.chat.QBChatService (not served by any registry
 * here). Logs a user in to chat on the in-memory StandInServer; answers on the main looper.
 */
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.StandInServer;
import com.quickblox.users.model.QBUser;

import java.util.Objects;

public class QBChatService {
    private final QBVideoChatWebRTCSignalingManager signalingManager = new QBVideoChatWebRTCSignalingManager();

    private QBChatService() {
    }

    public static QBChatService getInstance() {
        if (StandInServer.chatService == null) {
            StandInServer.chatService = new QBChatService();
        }
        return StandInServer.chatService;
    }

    /** Needs the user's id and password; the callback gets no result object. */
    @SuppressWarnings("unchecked")
    public void login(final QBUser user, QBEntityCallback<?> callback) {
        final QBEntityCallback<Object> resultCallback = (QBEntityCallback<Object>) callback;
        StandInServer.post(new Runnable() {
            @Override
            public void run() {
                QBUser account = StandInServer.findUser(user.getId());
                if (StandInServer.chatUser != null) {
                    resultCallback.onError(new QBResponseException("You have already logged in chat"));
                } else if (account == null || !Objects.equals(account.getPassword(), user.getPassword())) {
                    resultCallback.onError(new QBResponseException("Unauthorized"));
                } else {
                    StandInServer.chatUser = account;
                    resultCallback.onSuccess(null, new Bundle());
                }
            }
        });
    }

    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return signalingManager;
    }
}
