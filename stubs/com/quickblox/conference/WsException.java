/*
 * Stand-in for the QuickBlox SDK's com.quickblox.conference.WsException (not served by any registry
 * here): an error of the conference server's connection.
 */
package com.quickblox.conference;

public class WsException extends Exception {
    public WsException(String message) {
        super(message);
    }
}
