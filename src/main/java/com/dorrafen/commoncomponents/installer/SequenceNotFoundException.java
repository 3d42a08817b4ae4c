package com.dorrafen.commoncomponents.installer;

/**
 * An exception for case when a referenced Sequence is not defined
 */
public class SequenceNotFoundException extends ActionRunnerException {
    private static final String RESOURCE_CODE = "actionrunner.message.sequenceNotFound";

    private String name;

    public SequenceNotFoundException(String name) {
        // The missing sequence name is the single message parameter.
        super(RESOURCE_CODE, new String[]{name});
        this.name = name;
    }
}
