/*
 * Stand-in for the QuickBlox SDK's com.quickblox.conference.callbacks.ConferenceEntityCallback (not
 * served by any registry here).
 */
package com.quickblox.conference.callbacks;

import com.quickblox.conference.WsException;

public interface ConferenceEntityCallback<T> {
    void onSuccess(T result);

    void onError(WsException e);
}
