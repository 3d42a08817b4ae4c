/*
 * Prints one aligned console line per action. sequenceStarted measures the longest localized
 * action name, actionStarted pads each name to that width and prints it without a newline, and the
 * completed, skipped or failed callback ends the line with a status word, so the callbacks must
 * arrive in that order for lines to come out whole.
 */
package com.dorrafen.commoncomponents.installer;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * This listener gives feedback to the user through a command line prompt. It
 * sends text to System.out
 */
public class FeedbackListener implements ActionRunnerListener {
    private int maxActionNameLength;
    private Localizer localizer;
    private LogPrinter logPrinter;

    @Required
    public void setLogPrinter(LogPrinter logPrinter) {
        this.logPrinter = logPrinter;
    }

    @Required
    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    /**
     * Example: names "Copy" and "Unpack files" give a width of 12.
     */
    public void sequenceStarted(List<Action> actions) {
        int max = 0;
        for (Action action : actions) {
            final String name = localizer.getLocalizedMessage(action.getNameResourceCode());
            if (name.length() > max) {
                max = name.length();
            }
        }
        maxActionNameLength = max;
    }

    public void actionStarted(String name) {
        // Example: "Copy" with width 12 gets 8 spaces, then " ... "; a name longer than the width
        // gives a negative count and no padding.
        final int neededSpace = maxActionNameLength - name.length();
        final StringBuffer sb = new StringBuffer(name);
        for (int i = 0; i < neededSpace; i++) {
            sb.append(" ");
        }
        sb.append(" ... ");
        System.out.print(sb.toString());
    }

    public void actionCompleted(String name) {
        System.out.println("OK");
    }

    public void actionSkipped(String name) {
        System.out.println("SKIPPED");
    }

    public void actionFailed(String name, Throwable t) {
        System.out.println("FAILED");
    }

    /**
     * Progress messages produce no output.
     */
    public void actionMessage(ProgressMessage message) {

    }

    /**
     * Overrides the width, but the next sequenceStarted recomputes it.
     */
    public void setMaxActionNameLength(int maxActionNameLength) {
        this.maxActionNameLength = maxActionNameLength;
    }
}
