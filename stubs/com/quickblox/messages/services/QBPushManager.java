/*
 * Stand-in for the QuickBlox SDK's com.quickblox.messages.services.QBPushManager (not served by any
 * registry here). There is no push service behind the stand-in, so no subscription is ever made and
 * the listeners are kept but never called.
 */
package com.quickblox.messages.services;

import java.util.ArrayList;
import java.util.List;

public class QBPushManager {
    private static final QBPushManager instance = new QBPushManager();
    private final List<QBSubscribeListener> listeners = new ArrayList<>();

    public interface QBSubscribeListener {
        void onSubscriptionCreated();

        void onSubscriptionError(Exception e, int resultCode);

        void onSubscriptionDeleted(boolean success);
    }

    public static QBPushManager getInstance() {
        return instance;
    }

    public void addListener(QBSubscribeListener listener) {
        listeners.add(listener);
    }
}
