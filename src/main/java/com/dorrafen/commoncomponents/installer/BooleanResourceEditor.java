/*
 * Fills a boolean resource either from a stored response, when running unattended, or by prompting
 * the user.
 */
package com.dorrafen.commoncomponents.installer;

/**
 * Use this to acquire a boolean resource.
 */

public class BooleanResourceEditor extends TextResourceEditor<BooleanResource> {
    public void edit(BooleanResource resource, boolean useDefaultAutomatically)
            throws ActionRunnerException {

        // A stored response is parsed by parseBooleanResponse; with no stored response the value
        // is null, which BooleanResourceStepPrerequisite treats as failing.
        if (useDefaultAutomatically) {
            final String value = getPropertyStore().getValue(getResponseKey());
            if (value != null) {
                final Boolean b = parseBooleanResponse(value, true);
                resource.setValue(b);
            } else {
                resource.setValue(null);
            }
        }


        else {
            // The prompt text is localized from this editor's prompt code and the answer is stored
            // directly.
            final String msg = getLocalizer().getLocalizedMessage(getPromptResourceCode());
            final boolean response = promptBoolean(msg, false);
            resource.setValue(response);
        }
    }
}
