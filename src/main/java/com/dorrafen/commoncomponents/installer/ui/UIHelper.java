package com.dorrafen.commoncomponents.installer.ui;

import com.dorrafen.commoncomponents.installer.InstallConstants;

/**
 * Common interface for all installer ui header information.
 */
public interface UIHelper extends InstallConstants {

    /**
     * Returns a header for UIs.
     * @return the header text
     */
    public String getHeader();
}
