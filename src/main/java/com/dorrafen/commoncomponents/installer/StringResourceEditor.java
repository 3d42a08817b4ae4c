/*
 * Fills a StringResource either silently from the stored response or by prompting on the console
 * with that response as the default. When a response key is set, a prompted answer is saved back.
 */
package com.dorrafen.commoncomponents.installer;

/**
 * Basic editor that prompts for a single string
 */
public class StringResourceEditor extends TextResourceEditor<StringResource> {
    public StringResourceEditor() {
    }

    public void edit(StringResource resource, boolean useDefaultsAutomatically) throws ActionRunnerException {
        // With no response key this looks up a null key, which returns null, so the default is
        // null.
        String defaultValue = getPropertyStore().getValue(getResponseKey());

        if (useDefaultsAutomatically) {
            resource.setValue(defaultValue);
        } else {
            String msg = getLocalizer().getLocalizedMessage(this.getPromptResourceCode());
            String response = getResponse(msg, defaultValue);
            resource.setValue(response);

            // Only the prompted path writes back, so the next run offers this answer as its
            // default.
            if (getResponseKey() != null) getPropertyStore().setValue(getResponseKey(), response);
        }
    }
}
