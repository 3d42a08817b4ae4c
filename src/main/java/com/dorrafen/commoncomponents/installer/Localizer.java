package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;

/**
 * Localizer is the primary API used by the framework for converting resource codes to messages displayable
 * to the user in their relevant language.
 */
public interface Localizer {
    /**
     * Convert a Throwable using a resource code that corresponds to its message
     */
    String getLocalizedMessage(Throwable t);

    /**
     * Convert a Localizeable object using its resource code
     */
    String getLocalizedMessage(Localizable l);

    /**
     * Convert a resource code without parameters
     */
    String getLocalizedMessage(String resourceCode);

    /**
     * Convert a resource code with a single parameter
     */
    String getLocalizedMessage(String resourceCode, Serializable parameter);

    /**
     * Convert a resource code with a set of parameters
     */
    String getLocalizedMessage(String resourceCode, Serializable[] parameters);
}
