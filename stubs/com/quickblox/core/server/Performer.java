/*
 * Stand-in for the QuickBlox SDK's com.quickblox.core.server.Performer (not served by any registry
 * here). A request of the stand-in: performAsync runs it against the in-memory StandInServer on the
 * main looper and hands the result, or the error, to the callback there.
 */
package com.quickblox.core.server;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class Performer<T> {
    /** The work of one request; it may put response parameters (e.g. "total_entries") into params. */
    public interface Task<T> {
        T run(Bundle params) throws QBResponseException;
    }

    private final Task<T> task;

    public Performer(Task<T> task) {
        this.task = task;
    }

    public void performAsync(final QBEntityCallback<T> callback) {
        StandInServer.post(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                T result;
                try {
                    result = task.run(params);
                } catch (QBResponseException e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(result, params);
            }
        });
    }
}
