package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;

/**
 * This exception represents an error condition within the ActionRunner. If the ActionRunner itself throws an
 * exception, it means an error occurred as distinct from a failure to completely execute a sequence.
 * The resourceCode for getting a localized message must be found in an installer resource bundle.
 */
public class ActionRunnerException extends LocalizedException {
    /**
     * Resource code used when only a cause is given.
     */
    private static final String RESOURCE_CODE = "actionrunner.message.genericException";

    /**
     * Wraps a cause under the generic resource code.
     */
    public ActionRunnerException(Exception e) {
        super(RESOURCE_CODE, e);
    }

    public ActionRunnerException(String resourceCode) {
        super(resourceCode);
    }

    public ActionRunnerException(String resourceCode, Serializable[] params) {
        super(resourceCode, params);
    }


    public ActionRunnerException(String resourceCode, Exception e) {
        super(resourceCode, e);
    }

    public ActionRunnerException(String resourceCode, Serializable[] params, Exception e) {
        super(resourceCode, params, e);
    }

}
