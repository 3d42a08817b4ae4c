/*
 * Implements console prompting for resource editors. getResponse prints the prompt with the
 * default in brackets, reads one line from the shared standard-input reader, and falls back to the
 * default on blank input or end of stream. promptBoolean builds on it, showing the localized true
 * or false word as the default and asking again until parseBooleanResponse recognizes the answer.
 * Subclasses use the prompt resource code and the optional response key in their edit methods.
 */
package com.dorrafen.commoncomponents.installer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.springframework.beans.factory.annotation.Required;

/**
 * TextResourceEditor is a ResourceEditor that requests a value via a simple console prompt from
 * stdIn.
 */
public abstract class TextResourceEditor<T extends Resource> extends ResourceEditor<T> {
    /**
     * One reader for every prompt, so each prompt reads the next line of standard input.
     */
    private static final BufferedReader STDIN = new BufferedReader(new InputStreamReader(System.in));

    /**
     * The key used for expansion in the PropertyStore, if one is defined
     */
    private String responseKey;
    /**
     * Resource code that subclasses turn into the prompt text through the localizer.
     */
    private String promptResourceCode;

    public TextResourceEditor() {
        super();
    }

    @Required
    public void setPromptResourceCode(String promptResourceCode) {
        this.promptResourceCode = promptResourceCode;
    }

    public String getPromptResourceCode() {
        return promptResourceCode;
    }

    public void setResponseKey(String responseKey) {
        this.responseKey = responseKey;
    }

    public String getResponseKey() {
        return responseKey;
    }

    protected boolean promptBoolean(String msg, boolean defaultValue) throws ActionRunnerException {
        // The accepted words come from the localizer, so they follow the message source's
        // language; an unknown code comes back as the code string itself.
        String trueString = getLocalizer().getLocalizedMessage(BooleanChoice.TRUE);
        String falseString = getLocalizer().getLocalizedMessage(BooleanChoice.FALSE);

        // For example, defaultValue true shows the localized true word in brackets, and an empty
        // reply returns that word, which parses as true.
        String defaultString = (defaultValue) ? trueString : falseString;

        Boolean b;
        do {
            String response = getResponse(msg, defaultString);
            // With checkStandard false, only the localized words count. At end of input the
            // default word is returned and always parses, so the loop ends then too.
            b = parseBooleanResponse(response, false);
        } while (b == null);

        return b;
    }

    /**
     * Compares case-insensitively and checks the false word before the true word; with
     * checkStandard, the literals "true" and "false" also count. Any other reply, such as "maybe",
     * yields null.
     */
    protected Boolean parseBooleanResponse(String response, boolean checkStandard) {
        String trueString = getLocalizer().getLocalizedMessage(BooleanChoice.TRUE);
        String falseString = getLocalizer().getLocalizedMessage(BooleanChoice.FALSE);

        if (response.equalsIgnoreCase(falseString) ||
                (checkStandard && response.equalsIgnoreCase("false"))) {
            return false;
        } else if (response.equalsIgnoreCase(trueString) ||
                (checkStandard && response.equalsIgnoreCase("true"))) {
            return true;
        }

        return null;
    }

    protected String getResponse(String msg, String def) throws ActionRunnerException {
        String displayDefault = (def == null) ? "" : def;
        // Uses print, not println, so the reply is typed on the same line; a null default shows as
        // empty brackets.
        System.out.print(msg + "[" + displayDefault + "]: ");

        String s = null;
        try {
            s = STDIN.readLine();
        } catch (IOException e) {
            throw new ActionRunnerException(e);
        }

        // A blank line or end of stream returns def unchanged, even when def is null; any other
        // line is returned as typed, without trimming.
        if (s == null || s.trim().length() == 0) {
            return def;
        } else {
            return s;
        }
    }

    /**
     * Localizes the prompt first, then applies the same default rules as the string overload.
     */
    protected String getResponse(Localizable prompt, String def) throws ActionRunnerException {
        return getResponse(getLocalizer().getLocalizedMessage(prompt), def);
    }
}
