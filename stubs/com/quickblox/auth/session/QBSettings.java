/*
 * Stand-in for the QuickBlox SDK's com.quickblox.auth.session.QBSettings (not served by any registry
 * here). The stand-in's service runs in the app's own process (StandInServer), so the application
 * credentials, the storing mode and automatic sessions have nothing to act on; only the push flag
 * is kept, because the app reads it back.
 */
package com.quickblox.auth.session;

import android.content.Context;

import com.quickblox.core.StoringMechanism;

public class QBSettings {
    private static final QBSettings instance = new QBSettings();
    private boolean enablePushNotification;

    public static QBSettings getInstance() {
        return instance;
    }

    public void init(Context context, String applicationId, String authKey, String authSecret) {
    }

    /** (sic) the SDK's own spelling. */
    public void setStoringMehanism(StoringMechanism storingMechanism) {
    }

    public void setAccountKey(String accountKey) {
    }

    public void setAutoCreateSession(boolean autoCreateSession) {
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }
}
