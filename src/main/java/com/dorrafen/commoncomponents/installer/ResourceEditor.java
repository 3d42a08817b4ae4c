/*
 * Base for editors that fill a resource of type T with a value. It gives subclasses a Localizer
 * for prompt text and a PropertyStore for remembered answers, and both are set through setters
 * before edit is called.
 */
package com.dorrafen.commoncomponents.installer;

import org.springframework.beans.factory.annotation.Required;

/**
 * ResourceEditor is a class responsible for prompting a user for values associated with a Resource object.
 */
public abstract class ResourceEditor<T> {
    private Localizer localizer;
    private PropertyStore propertyStore;

    public ResourceEditor() {
    }

    @Required
    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    @Required
    public void setPropertyStore(PropertyStore propertyStore) {
        this.propertyStore = propertyStore;
    }

    public PropertyStore getPropertyStore() {
        return propertyStore;
    }

    /**
     * Subclasses set the value on the resource; StringResourceEditor, for one, skips prompting
     * when useDefaultsAutomatically is true.
     */
    public abstract void edit(T resource, boolean useDefaultsAutomatically) throws ActionRunnerException;


    protected Localizer getLocalizer() {
        return localizer;
    }


}
