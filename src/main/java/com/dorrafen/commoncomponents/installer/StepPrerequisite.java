package com.dorrafen.commoncomponents.installer;

/**
 * A StepPrerequisite is responsible for checking that a step or a group of steps are able to be executed in their
 * current state. If it determines that a process cannot run, it raises an exception.
 * <p/>
 * These are usually specified within a Step and are called before the step executes. Their exceptions are thrown
 * to the ActionRunner performing the Step execution.
 */
public interface StepPrerequisite {
    /**
     * Returning normally lets the step run; any thrown exception stops it.
     */
    public void check(ResourceProvider provider) throws PlanVetoedException, ResourceValidationException, ActionRunnerException;
}
