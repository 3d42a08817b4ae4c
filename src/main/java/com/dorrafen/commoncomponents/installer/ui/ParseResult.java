package com.dorrafen.commoncomponents.installer.ui;

import com.dorrafen.commoncomponents.installer.Localizer;
import com.dorrafen.util.options.Options2;

/**
 * Defines an immutable representation of the result of mapping a set of command line arguments into a set of
 * option definitions. Provides accessors to get at the parsed options.
 */
public class ParseResult {
    private String[] remainingArgs;
    private Options2 options;
    private Localizer localizer;

    protected ParseResult(Localizer localizer, Options2 options, String[] remainingArgs) {
        this.localizer = localizer;
        this.options = options;
        this.remainingArgs = remainingArgs;
    }

    public boolean isOptionSet(OptionDefinition option) {
        if (options == null) {
            throw new RuntimeException("parseOptions has not been called");
        }
        String name = localizer.getLocalizedMessage(option.getNameResourceCode());
        return options.isOpt(name);
    }

    public String getOptionValue(OptionDefinition option) {
        if (options == null) {
            throw new RuntimeException("parseOptions has not been called");
        }
        // Only options defined with requiresValue can be queried for a value; asking for one on a
        // plain flag throws.
        if (!option.isRequiresValue()) {
            throw new RuntimeException("option does not provide values");
        }
        String name = localizer.getLocalizedMessage(option.getNameResourceCode());
        return options.getOpt(name);
    }

    public String[] getRemainingArgs() {
        return remainingArgs;
    }
}
