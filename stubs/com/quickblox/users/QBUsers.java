/*
 * Stand-in for the QuickBlox SDK's com.quickblox.users.QBUsers (not served by any registry here).
 * Signs users up, in and out on the in-memory StandInServer.
 */
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.StandInServer;
import com.quickblox.users.model.QBUser;

public class QBUsers {
    public static Performer<QBUser> signUp(final QBUser user) {
        return new Performer<>(new Performer.Task<QBUser>() {
            @Override
            public QBUser run(Bundle params) throws QBResponseException {
                return StandInServer.signUp(user);
            }
        });
    }

    public static Performer<QBUser> signIn(final QBUser user) {
        return new Performer<>(new Performer.Task<QBUser>() {
            @Override
            public QBUser run(Bundle params) throws QBResponseException {
                // In this stub an unknown login gets a new account and session, unlike the
                // QuickBlox service, which answers Unauthorized.
                StandInServer.sessionUser = StandInServer.signIn(user);
                return StandInServer.sessionUser;
            }
        });
    }

    public static Performer<Void> signOut() {
        return new Performer<>(new Performer.Task<Void>() {
            @Override
            public Void run(Bundle params) {
                StandInServer.sessionUser = null;
                return null;
            }
        });
    }
}
