/*
 * Turns action-runner callbacks into lines in a LogPrinter, stamping start, finish and skip events
 * with the current Date. Failures and progress messages go through the Localizer so the log shows
 * localized text. Both collaborators must be set before any callback arrives.
 */
package com.dorrafen.commoncomponents.installer;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * ProgressLoggingListener prints execution information to a log file
 */
public class ProgressLoggingListener implements ActionRunnerListener {
    private Localizer localizer;
    private LogPrinter logPrinter;

    public ProgressLoggingListener() {
    }

    @Required
    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    @Required
    public void setLogPrinter(LogPrinter logPrinter) {
        this.logPrinter = logPrinter;
    }

    public void sequenceStarted(List<Action> sequence) {
        // nothing to do
    }

    public void actionStarted(String name) {
        logPrinter.log("-->Starting action " + name + " at " + new Date());
    }

    public void actionCompleted(String name) {
        logPrinter.log("<--Finished action " + name + " at " + new Date());
    }

    public void actionSkipped(String name) {
        logPrinter.log("-->Skipped action " + name + " at " + new Date());
    }

    public void actionFailed(String name, Throwable t) {
        // A failure is written as a header, then the localized message when there is one, then the
        // full stack trace.
        logPrinter.log("-->FAILED action " + name);
        logPrinter.log("Exception:");
        String msg = localizer.getLocalizedMessage(t);
        // For a throwable that is not Localizable, the localizer returns getMessage, which can be
        // null; in that case this line is skipped.
        if (msg != null) logPrinter.log(msg);
        logPrinter.log(StringHelper.stackTraceToString(t));
    }

    public void actionMessage(ProgressMessage message) {
        logPrinter.log(localizer.getLocalizedMessage(message));
    }
}
