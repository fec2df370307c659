/*
 * Stand-in for the QuickBlox SDK's com.quickblox.core.StoringMechanism (not served by any registry here).
 */
package com.quickblox.core;

/** How the SDK keeps its session data on the device. */
public enum StoringMechanism {
    SECURED, UNSECURED
}
