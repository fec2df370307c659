/*
 * Part of the stand-in for the QuickBlox SDK (com.quickblox.*, not served by any registry here).
 * It plays the QuickBlox cloud service inside the app's process: the accounts, the REST session
 * user, the chat user, the chat dialogs and the SDK singletons all live here, in memory.
 * Its calls are delivered on the main looper, like the real SDK's.
 */
package com.quickblox.core.server;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class StandInServer {
    private static final Map<String, QBUser> accounts = new HashMap<>();
    private static int lastId;
    /** The user of the REST session (QBUsers.signIn, QBAuth.createSession). */
    public static QBUser sessionUser;
    /** The user logged in to chat (QBChatService.login). */
    public static QBUser chatUser;
    public static final List<QBChatDialog> dialogs = new ArrayList<>();
    public static QBChatService chatService;
    public static QBRTCClient rtcClient;

    private StandInServer() {
    }

    /** Forgets all accounts, sessions, dialogs and listeners (for a test's fresh start). */
    public static void reset() {
        accounts.clear();
        lastId = 0;
        sessionUser = null;
        chatUser = null;
        dialogs.clear();
        chatService = null;
        rtcClient = null;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A new id for accounts, dialogs and messages. */
    public static int nextId() {
        return ++lastId;
    }

    /** Makes an account; it keeps the id the user already has, or gets a new one. */
    public static QBUser signUp(QBUser user) throws QBResponseException {
        if (accounts.containsKey(user.getLogin())) {
            throw new QBResponseException("login has already been taken");
        }
        QBUser account = new QBUser(user.getLogin(), user.getPassword());
        account.setId(user.getId() != null ? user.getId() : nextId());
        lastId = Math.max(lastId, account.getId());
        accounts.put(account.getLogin(), account);
        return account;
    }

    /**
     * Checks login and password. A login seen for the first time gets an account: the real
     * accounts are made by the app's backend, which this stand-in cannot see.
     */
    public static QBUser signIn(QBUser user) throws QBResponseException {
        QBUser account = accounts.get(user.getLogin());
        if (account == null) {
            account = signUp(user);
        } else if (!Objects.equals(account.getPassword(), user.getPassword())) {
            throw new QBResponseException("Unauthorized");
        }
        return account;
    }

    public static QBUser findUser(Integer id) {
        for (QBUser account : accounts.values()) {
            if (account.getId().equals(id)) {
                return account;
            }
        }
        return null;
    }
}
