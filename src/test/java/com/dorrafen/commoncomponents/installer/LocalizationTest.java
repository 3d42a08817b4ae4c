/*
 * Checks LocalizerImpl and BooleanResourceEditor against a StaticMessageSource holding localized
 * yes/no words and one parameterised greeting, all under the default locale.
 */
package com.dorrafen.commoncomponents.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;
import org.springframework.context.support.StaticMessageSource;

/**
 * Texts come from resource codes through LocalizerImpl; yes/no answers are parsed in the user's words.
 */
public class LocalizationTest {
    private LocalizerImpl localizer() {
        final StaticMessageSource messages = new StaticMessageSource();
        messages.addMessage("actionrunner.choice.true", Locale.getDefault(), "ja");
        messages.addMessage("actionrunner.choice.false", Locale.getDefault(), "nein");
        // {0} is filled from the extra arguments of getLocalizedMessage, so "you" gives "Hello
        // you".
        messages.addMessage("greeting", Locale.getDefault(), "Hello {0}");
        final LocalizerImpl localizer = new LocalizerImpl();
        localizer.setMessageSource(messages);
        return localizer;
    }

    @Test
    public void aCodeWithNoTextIsShownAsTheCode() {
        final LocalizerImpl localizer = localizer();
        assertEquals("Hello you", localizer.getLocalizedMessage("greeting", "you"));
        assertEquals("no.such.code", localizer.getLocalizedMessage("no.such.code"));
    }

    @Test
    public void booleanResponsesTakeTheLocalizedWords() {
        final BooleanResourceEditor editor = new BooleanResourceEditor();
        editor.setLocalizer(localizer());
        // The localized words match regardless of case, as "JA" shows.
        assertEquals(Boolean.TRUE, editor.parseBooleanResponse("JA", false));
        assertEquals(Boolean.FALSE, editor.parseBooleanResponse("nein", false));
        // With the second argument false, the English "true" is not recognised and gives null;
        // with it true, "true" and "False" are accepted in any case.
        assertNull(editor.parseBooleanResponse("true", false));
        assertEquals(Boolean.TRUE, editor.parseBooleanResponse("true", true));
        assertEquals(Boolean.FALSE, editor.parseBooleanResponse("False", true));
        // An unknown word gives null under either setting.
        assertNull(editor.parseBooleanResponse("maybe", true));
    }
}
