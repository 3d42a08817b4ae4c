package com.dorrafen.commoncomponents.installer;

/**
 * A class that wants to log and update its progress.
 */
public interface ActionLogger {

    /**
     * Update the progress listeners with the supplied message
     */
    void updateProgress(ProgressMessage msg);

    /**
     * Log the supplied message.
     */
    void log(String msg);
}
