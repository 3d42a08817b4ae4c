package com.dorrafen.commoncomponents.installer;

/**
 * ResourceValidator is a validation class responsible for performing validation checks on a Resource
 * object.
 */
public interface ResourceValidator {
    /**
     * Tells whether validate applies to instances of clazz.
     */
    public boolean supports(Class clazz);

    public void validate(Object resource) throws ResourceValidationException;
}
