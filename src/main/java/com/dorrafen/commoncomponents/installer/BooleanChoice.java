package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;

/**
 * A choice presented to user as a (true/false) (yes/no) choice, etc.
 */
public class BooleanChoice implements Localizable {
    private String resourceCode;

    @Override
    public String getResourceCode() {
        return resourceCode;
    }

    @Override
    public Serializable[] getParameters() {
        // Choices take no parameters; a new empty array is returned on every call.
        return new Serializable[]{ };
    }


    private static final String TRUE_CODE = "actionrunner.choice.true";
    private static final String FALSE_CODE = "actionrunner.choice.false";


    public static final BooleanChoice TRUE = new BooleanChoice(TRUE_CODE);
    public static final BooleanChoice FALSE = new BooleanChoice(FALSE_CODE);


    @Override
    public boolean equals(Object o) {
        // Compares class names rather than Class objects, so the same class loaded by different
        // class loaders still compares equal.
        if (o == null || !(o.getClass().getName().equals(this.getClass().getName()))) {
            return false;
        }

        // The constructor is private, so TRUE and FALSE are the only instances built here.
        // Equality rests on the resource code alone, read by reflection since a class from
        // another class loader cannot be cast to this one.
        try {
            return o.getClass().getMethod("getResourceCode").invoke(o).equals(this.resourceCode);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return resourceCode.hashCode();
    }

    private BooleanChoice(String resourceCode) {
        this.resourceCode = resourceCode;
    }
}
