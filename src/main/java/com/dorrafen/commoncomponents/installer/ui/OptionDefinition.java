/*
 * Holds one command-line option: the resource code that the localizer turns into the option's
 * name, and whether the option must be followed by a value.
 */
package com.dorrafen.commoncomponents.installer.ui;

/**
 * Encapsulates an option.
 */
public class OptionDefinition {
    private String nameResourceCode;
    private boolean requiresValue = false;

    /**
     * Leaves the name code null and requiresValue false until the setters are called.
     */
    public OptionDefinition() {// empty
    }

    /**
     * Both values go through the setters.
     */
    public OptionDefinition(String nameResourceCode, boolean requiresValue) {
        setNameResourceCode(nameResourceCode);
        setRequiresValue(requiresValue);
    }

    //////////////////////////////////
    /////// setters/getters ///////
    ///////////////////////////////
    public String getNameResourceCode() {
        return nameResourceCode;
    }

    public void setNameResourceCode(String nameResourceCode) {
        this.nameResourceCode = nameResourceCode;
    }

    public boolean isRequiresValue() {
        return requiresValue;
    }

    public void setRequiresValue(boolean requiresValue) {
        this.requiresValue = requiresValue;
    }

}
