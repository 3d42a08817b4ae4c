/*
 * Resolves messages through a Spring MessageSource. Every public overload funnels into the
 * three-argument method: a single parameter or none is wrapped into an array, and the locale
 * captured at construction is used. Throwables that are not Localizable fall back to their own
 * getMessage, and a code missing from the source is returned as the message text itself.
 */
package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;
import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;

/**
 * Implementation of a message localizer based on the MessageSource interface
 */
public class LocalizerImpl implements Localizer {

    private MessageSource messageSource;
    /**
     * Fixed at the JVM default when the instance is created and has no setter, so only the
     * three-argument overload can use another locale.
     */
    private Locale locale = Locale.getDefault();

    public LocalizerImpl() {
    }

    /**
     * Must be called before any lookup, because the lookup dereferences messageSource without a
     * check.
     */
    public void setMessageSource(MessageSource source) {
        messageSource = source;
    }

    @Override
    public String getLocalizedMessage(Throwable t) {

        if (t instanceof Localizable) {
            return getLocalizedMessage((Localizable) t);
        }

        // May be null when the throwable was created without a message.
        return t.getMessage();
    }

    @Override
    public String getLocalizedMessage(Localizable l) {
        return getLocalizedMessage(l.getResourceCode(), l.getParameters());
    }

    @Override
    public String getLocalizedMessage(String resourceCode) {
        return getLocalizedMessage(resourceCode, new Serializable[0]);
    }

    @Override
    public String getLocalizedMessage(String resourceCode, Serializable parameter) {
        return getLocalizedMessage(resourceCode, new Serializable[]{parameter});
    }

    @Override
    public String getLocalizedMessage(String resourceCode, Serializable[] parameters) {
        return getLocalizedMessage(resourceCode, parameters, locale);
    }

    public String getLocalizedMessage(String resourceCode, Serializable[] parameters, Locale locale) {
        String result = null;
        try {
            result = messageSource.getMessage(resourceCode, parameters, locale);
        } catch (NoSuchMessageException nsme) {
            // A code the source does not know comes back as the text, so a lookup of "install.x"
            // with no entry returns "install.x".
            result = resourceCode;
        }
        return result;
    }
}
