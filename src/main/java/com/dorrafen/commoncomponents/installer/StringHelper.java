package com.dorrafen.commoncomponents.installer;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * String utilities shared by the installer classes.
 */
public class StringHelper {
    /**
     * @return the full stack trace of t, causes included, as text
     */
    public static String stackTraceToString(Throwable t) {
        final StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }

    /**
     * @return s repeated count times, e.g. repeat("#", 3) gives "###"
     */
    public static String repeat(String s, int count) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
