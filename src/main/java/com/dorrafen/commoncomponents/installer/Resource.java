package com.dorrafen.commoncomponents.installer;

import java.util.ArrayList;

/**
 * A Resource is a value that actions need before they run. Its ResourceEditor acquires the value,
 * and the ResourceValidator objects configured on it check the value once acquired.
 */
public class Resource<T> {
    private T value;
    private ResourceEditor editor;
    private ArrayList<ResourceValidator> validators = new ArrayList<ResourceValidator>();

    /**
     * @return the value, null until the editor sets it
     */
    public T getValue() {
        return value;
    }

    /**
     * @param value the value acquired for this resource
     */
    public void setValue(T value) {
        this.value = value;
    }

    /**
     * @return the editor that acquires this resource
     */
    public ResourceEditor getEditor() {
        return editor;
    }

    /**
     * @param editor the editor that acquires this resource
     */
    public void setEditor(ResourceEditor editor) {
        this.editor = editor;
    }

    /**
     * Appends rather than replaces, so repeated calls add to the existing validators.
     */
    public void setValidators(ArrayList<ResourceValidator> validators) {
        this.validators.addAll(validators);
    }

    /**
     * Hands this resource to every validator that supports its class.
     *
     * @throws ResourceValidationException from the first validator that rejects the resource
     */
    public void validate() throws ResourceValidationException {
        for (ResourceValidator validator : validators) {
            if (validator.supports(getClass())) {
                validator.validate(this);
            }
        }
    }
}
