package com.dorrafen.commoncomponents.installer;

/**
 * StringResource is a specialized Resource that will handle Strings
 */
public class StringResource extends Resource<String> {

    /**
     * No-argument constructor; the value is set later, as StringResourceEditor does.
     */
    public StringResource() {
    }


}
