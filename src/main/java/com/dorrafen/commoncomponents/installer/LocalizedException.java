/*
 * Carries a resource code and substitution parameters, with an optional cause, so a Localizer can
 * build the message text instead of relying on getMessage. The Localizable getters expose both
 * values, and subclasses may replace the parameters through setParameters.
 */
package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;

/**
 * LocalizedException is the superclass for all LocalizedExceptions, which provide a message code,
 * along with parameter replacement values, in order to produce localized error messages.
 */
public class LocalizedException extends Exception implements Localizable {
    protected String resourceCode;
    /**
     * Defaults to an empty array, so the constructors that take no parameters still expose a
     * non-null array; an array passed in is stored as given, not copied.
     */
    protected Serializable[] parameters = new Serializable[0];

    public LocalizedException() {
        super();
    }

    public LocalizedException(String resourceCode) {
        this(resourceCode, new Serializable[0]);
    }

    public LocalizedException(String resourceCode, Serializable[] parameters) {
        super();
        this.parameters = parameters;
        this.resourceCode = resourceCode;
    }

    /**
     * Keeps the default empty parameter array, while the cause goes to Exception so it appears in
     * stack traces.
     */
    public LocalizedException(String resourceCode, Throwable cause) {
        super(cause);
        this.resourceCode = resourceCode;
    }

    public LocalizedException(String resourceCode, Serializable[] parameters, Throwable e) {
        super(e);
        this.resourceCode = resourceCode;
        this.parameters = parameters;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public Serializable[] getParameters() {
        return parameters;
    }

    protected void setParameters(Serializable[] params) {
        this.parameters = params;
    }
}
