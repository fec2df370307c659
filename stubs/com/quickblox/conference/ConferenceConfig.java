/*
 * Stand-in for the QuickBlox SDK's com.quickblox.conference.ConferenceConfig (not served by any
 * registry here).
 */
package com.quickblox.conference;

public class ConferenceConfig {
    /** The conference (multi-party) server; the stand-in has none, so this is null. */
    public static String getUrl() {
        return null;
    }
}
