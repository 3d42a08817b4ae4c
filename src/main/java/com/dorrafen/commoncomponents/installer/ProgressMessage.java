package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;

/**
 * ProgressMessage wraps a resource code and parameter array to define a message that Actions can use to
 * describe their progress
 */
public class ProgressMessage implements Localizable {
    private String resourceCode;
    /**
     * Empty by default, so the single-argument constructor never yields null parameters.
     */
    private Serializable[] params = new String[0];

    public ProgressMessage(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public ProgressMessage(String resourceCode, Serializable[] params) {
        this.resourceCode = resourceCode;
        // Stored as given, so a null array stays null.
        this.params = params;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public Serializable[] getParameters() {
        return params;
    }


}
