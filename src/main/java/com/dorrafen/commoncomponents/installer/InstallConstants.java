package com.dorrafen.commoncomponents.installer;

/**
 * Constants shared by the other classes
 */

public interface InstallConstants {
    public static final int COLUMNS = 60;
}
