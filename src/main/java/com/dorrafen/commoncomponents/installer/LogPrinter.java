package com.dorrafen.commoncomponents.installer;

import java.io.File;
import java.io.PrintStream;

/**
 * LogPrinter is a simple utility class for printing messages to a log. Several actions use it to print
 * consistent formats of start/finish times and the results of any tasks they execute.
 */
public interface LogPrinter {

    /**
     * Get the PrintStream for lower-level operations such as class instantiation that expect it
     *
     * @return the underlying PrintStream used to write log information to
     */
    PrintStream getPrintStream();

    /**
     * Print a log message, optionally appending a newline
     *
     * @param msg  message to print to the log
     * @param eol if true, append a newline
     */
    void log(String msg, boolean eol);

    /**
     * Print a log message, appending a newline
     *
     * @param msg message to print to the log
     */
    void log(String msg);

    /**
     * Get the underlying log file represented by the object
     *
     * @return a File representing the underlying log file
     */
    File getLogFile();
}
