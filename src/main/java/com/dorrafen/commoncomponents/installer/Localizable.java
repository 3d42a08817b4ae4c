package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;

/**
 * An object for which there are localized and parameterized displays.
 */


public interface Localizable {
    /**
     * Retrieve the resource code.
     */
    String getResourceCode();

    /**
     * Retrieve the parameter array.
     */
    Serializable[] getParameters();
}
