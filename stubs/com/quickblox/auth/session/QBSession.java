/*
 * Stand-in for the QuickBlox SDK's com.quickblox.auth.session.QBSession (not served by any registry
 * here). A REST session of a signed-in user.
 */
package com.quickblox.auth.session;

public class QBSession {
    private final Integer userId;

    public QBSession(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
