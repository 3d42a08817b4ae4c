/*
 * Writes log lines to a file that is opened when the log file is set, so each run adds to the
 * existing log. The log methods print through that stream, which is also handed out for callers
 * that write to it directly.
 */
package com.dorrafen.commoncomponents.installer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of a LogPrinter object
 */
public class LogPrinterImpl implements LogPrinter {

    private PrintStream logPrinter;
    private File logFile;

    public LogPrinterImpl() {
    }

    @Required
    public void setLogFile(File f) throws FileNotFoundException {
        this.logFile = f;
        // The second argument true opens the file in append mode instead of truncating it.
        logPrinter = new PrintStream(new FileOutputStream(logFile.getAbsolutePath(), true));
    }

    public File getLogFile() {
        return logFile;
    }

    public PrintStream getPrintStream() {
        return logPrinter;
    }

    /**
     * Requires setLogFile to have run first, since logPrinter is null until then.
     */
    public void log(String msg, boolean eol) {
        if (eol) {
            logPrinter.println(msg);
        } else {
            logPrinter.print(msg);
        }
    }

    public void log(String msg) {
        log(msg, true);
    }
}
