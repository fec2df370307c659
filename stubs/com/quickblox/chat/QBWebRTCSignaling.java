/*
 * Stand-in for the QuickBlox SDK's com.quickblox.chat.QBWebRTCSignaling (not served by any registry
 * here). Made by QBVideoChatWebRTCSignalingManager; a QBRTCClient hears calls only on the signalings
 * it holds.
 */
package com.quickblox.chat;

public class QBWebRTCSignaling implements QBSignaling {
    QBWebRTCSignaling() {
    }
}
