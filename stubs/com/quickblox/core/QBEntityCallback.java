/*
 * Stand-in for the QuickBlox SDK's com.quickblox.core.QBEntityCallback (not served by any registry here).
 * The result callback of every request of the stand-in; it is always called on the main looper.
 */
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {
    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
