/*
 * Stand-in for the QuickBlox SDK's com.quickblox.core.exception.QBResponseException (not served by any
 * registry here). The error a request of the stand-in reports.
 */
package com.quickblox.core.exception;

import java.util.Collections;
import java.util.List;

public class QBResponseException extends Exception {
    private final List<String> errors;

    public QBResponseException(String error) {
        super(error);
        errors = Collections.singletonList(error);
    }

    public List<String> getErrors() {
        return errors;
    }
}
