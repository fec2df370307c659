/*
 * Stand-in for the QuickBlox SDK's com.quickblox.conference.ConferenceSession (not served by any
 * registry here). Type only: the stand-in has no conference server (ConferenceConfig.getUrl() is null).
 */
package com.quickblox.conference;

public class ConferenceSession {
}
