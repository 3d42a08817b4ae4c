package com.dorrafen.commoncomponents.installer;

/**
 * A prerequisite that consists of testing the value of a boolean resource.
 * If the value is <code>true</code>, the step passes, otherwise the step fails.
 */
public class BooleanResourceStepPrerequisite implements StepPrerequisite {
    private BooleanResource resource;

    public BooleanResourceStepPrerequisite(BooleanResource resource) {
        this.resource = resource;
    }

    public void check(ResourceProvider provider)
            throws PlanVetoedException, ResourceValidationException, ActionRunnerException {
        // Acquiring here may prompt the user. A resource already acquired in this run is not asked
        // for again.
        provider.acquireResource(resource);
        // Both null and false veto the plan.
        if ((resource.getValue() != null) && resource.getValue().booleanValue()) {
            return;
        }

        // Fail
        throw new PlanVetoedException(new LocalizedMessage("actionrunner.planVetoed.generic"));
    }
}
