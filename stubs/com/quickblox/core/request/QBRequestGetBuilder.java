/*
 * Stand-in for the QuickBlox SDK's com.quickblox.core.request.QBRequestGetBuilder (not served by any
 * registry here). Paging of a list request.
 */
package com.quickblox.core.request;

public class QBRequestGetBuilder {
    private int limit = 100;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
