package com.dorrafen.commoncomponents.installer;

/**
 * PreRequisiteValidator enables objects to be registered by ActionRunner as hooks to perform Resource
 * initialization or validation prior to the plan being executed. These are typically used to bootstrap Resources
 * using values from the PropertyStore, or to have them validated after they are acquired.
 */
public interface PreRequisiteValidator {
    /**
     * Perform required validation on a Resource, optionally throwing an exception if the Resource is not set up
     * correctly.
     *
     * @throws ActionRunnerException if the validation fails
     */
    void validate() throws ActionRunnerException;
}
