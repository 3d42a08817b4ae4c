package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;

/**
 * LocalizedMessage provides a concrete implementation for wrapping a resource code and substitution
 * parameters into a single object.
 */
public class LocalizedMessage implements Localizable {
    private String resourceCode;

    public LocalizedMessage(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    /**
     * Messages of this type never carry substitution values; each call returns a new empty array.
     */
    public Serializable[] getParameters() {
        return new Serializable[0];
    }
}
