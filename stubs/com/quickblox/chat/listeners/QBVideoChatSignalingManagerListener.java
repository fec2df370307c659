/*
 * Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener
 * (not served by any registry here).
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBSignaling;

public interface QBVideoChatSignalingManagerListener {
    /** A signaling with another user was made, by this app (createdLocally) or by the other side. */
    void signalingCreated(QBSignaling signaling, boolean createdLocally);
}
