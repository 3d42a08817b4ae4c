package com.dorrafen.commoncomponents.installer;

import java.io.File;
import java.io.Serializable;

/**
 * SeeLogMessage is a simple automatic message indicating to a user that they can view a log for more detailed
 * messages.
 */
public class SeeLogMessage implements Localizable {
    protected File file;

    public SeeLogMessage(File f) {
        this.file = f;
    }

    public String getResourceCode() {
        return "install.message.seeLogMessage";
    }

    public Serializable[] getParameters() {
        // The log's absolute path is the single message parameter and is computed on each call.
        return new String[]{file.getAbsolutePath()};
    }
}
