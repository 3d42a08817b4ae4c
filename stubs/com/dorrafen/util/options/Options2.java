/*
 * Stand-in for the option parser com.dorrafen.util.options.Options2, which no package registry
 * serves. Written from its callers (OptionParser, ParseResult): only the members they use.
 */
package com.dorrafen.util.options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Parses command line arguments against an option specification.
 */
public class Options2 {
    private HashMap<String, String> options = new HashMap<String, String>();
    private ArrayList<String> remaining = new ArrayList<String>();

    /**
     * @param spec the option names separated by spaces; a name ending in ':' takes a value
     * @param args the command line; an option is written -name, a value option takes the next
     *             argument as its value, and every other argument is kept in order
     */
    public Options2(String spec, String[] args) {
        final HashSet<String> flags = new HashSet<String>();
        final HashSet<String> valued = new HashSet<String>();
        for (String name : spec.trim().split("\\s+")) {
            if (name.endsWith(":")) {
                valued.add(name.substring(0, name.length() - 1));
            } else if (name.length() > 0) {
                flags.add(name);
            }
        }
        for (int i = 0; i < args.length; i++) {
            final String name = args[i].startsWith("-") ? args[i].substring(1) : null;
            if (flags.contains(name)) {
                options.put(name, null);
            } else if (valued.contains(name) && i + 1 < args.length) {
                options.put(name, args[++i]);
            } else {
                remaining.add(args[i]);
            }
        }
    }

    /**
     * @return the arguments that are not options, in order
     */
    public String[] shiftArray() {
        return remaining.toArray(new String[remaining.size()]);
    }

    /**
     * @return whether the option was given
     */
    public boolean isOpt(String name) {
        return options.containsKey(name);
    }

    /**
     * @return the option's value, null when absent
     */
    public String getOpt(String name) {
        return options.get(name);
    }
}
