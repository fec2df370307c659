/*
 * Stand-in for the QuickBlox SDK's com.quickblox.auth.QBAuth (not served by any registry here).
 * Creates a REST session on the in-memory StandInServer.
 */
package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.session.QBSession;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.StandInServer;
import com.quickblox.users.model.QBUser;

public class QBAuth {
    /** A session for the user with this login and password. */
    public static Performer<QBSession> createSession(final QBUser user) {
        return new Performer<>(new Performer.Task<QBSession>() {
            @Override
            public QBSession run(Bundle params) throws QBResponseException {
                StandInServer.sessionUser = StandInServer.signIn(user);
                return new QBSession(StandInServer.sessionUser.getId());
            }
        });
    }
}
