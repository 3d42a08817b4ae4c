package com.dorrafen.commoncomponents.installer;

import java.util.List;

/**
 * A listener for the start, completion, skipping and failure of actions
 */
public interface ActionRunnerListener {
    /**
     * Called once per run with the final action list, after duplicate filtering and before
     * resources are acquired.
     */
    void sequenceStarted(List<Action> actions);

    void actionStarted(String name);

    void actionCompleted(String name);

    void actionFailed(String name, Throwable t);

    void actionSkipped(String name);

    void actionMessage(ProgressMessage msg);
}
