package com.dorrafen.commoncomponents.installer.ui;

import com.dorrafen.commoncomponents.installer.Localizer;
import com.dorrafen.util.options.Options2;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Required;

/**
 * Encapsulates option parsing using a com.dorrafen.util.options.Options2 object.
 */
public class OptionParser {
    private Localizer localizer;

    @Required
    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    /**
     * Parses the command line arguments using com.dorrafen.util.options.Options2.
     *
     * @param definedOptions the options that should be used in the parsing
     * @param args           the command line arguments from main()
     * @return the parsed options
     */
    public ParseResult parseOptions(ArrayList<OptionDefinition> definedOptions, String[] args) {
        //build the option specification from the localized option names
        StringBuffer sb = new StringBuffer();
        for (OptionDefinition d : definedOptions) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(localizer.getLocalizedMessage(d.getNameResourceCode()));
            if (d.isRequiresValue()) {
                sb.append(":");
            }
        }
        Options2 options = new Options2(sb.toString(), args);
        // Whatever Options2 does not take as an option is returned as the remaining arguments.
        String[] remainingArgs = options.shiftArray();
        return new ParseResult(localizer, options, remainingArgs);
    }
}
