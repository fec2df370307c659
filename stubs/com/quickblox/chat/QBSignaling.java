/*
 * Stand-in for the QuickBlox SDK's com.quickblox.chat.QBSignaling (not served by any registry here).
 */
package com.quickblox.chat;

/** A signaling channel with one other user, over which calls are offered, answered and ended. */
public interface QBSignaling {
}
