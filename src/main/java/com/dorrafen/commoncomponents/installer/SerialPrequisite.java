package com.dorrafen.commoncomponents.installer;

/**
 * SerialPrequisite is a pre-requisite that ensures an ordered set of tasks are executed in the proper order,
 * and in particular that task execution cannot be skipped. Tasks are identified by separate stepNumbers that
 * define their order within a given namespace.
 * <p/>
 * SerialPrequisite reads the property "{namespace}.lastCompleted" in order to check.
 * <p/>
 * If the current step is able to execute (i.e. the previous step is completed),
 * the check succeeds. Otherwise, a PlanVetoedException is generated.
 */
public class SerialPrequisite implements StepPrerequisite {
    private PropertyStore propertyStore;
    private String namespace;
    private int stepNumber;

    /**
     * Create a new prerequisite.
     *
     * @param propertyStore a PropertyStore for storing independent checkpoint information
     * @param namespace     the namespace the step belongs to
     * @param stepNumber    the position of the step within the namespace
     */
    public SerialPrequisite(PropertyStore propertyStore, String namespace, int stepNumber) {
        this.propertyStore = propertyStore;
        this.namespace = namespace;
        this.stepNumber = stepNumber;
    }

    public void check(ResourceProvider provider) throws PlanVetoedException {
        String s = propertyStore.getValue(namespace + ".lastCompleted");
        // No recorded value counts as 0, so on a fresh store only step 1 may run.
        int lastCompleted = 0;
        if (s != null && s.trim().length() > 0) lastCompleted = new Integer(s);

        // A step runs only when exactly its predecessor is recorded. With lastCompleted 2, step 3
        // runs, step 5 is vetoed as previous step not completed, and step 2 as already completed.
        if (lastCompleted == stepNumber - 1) return;
        else if (lastCompleted < stepNumber - 1) {
            throw new PlanVetoedException(new LocalizedMessage("actionrunner.planVetoed.PreviousStepNotCompleted"));
        } else if (lastCompleted >= stepNumber) {
            throw new PlanVetoedException(new LocalizedMessage("actionrunner.planVetoed.StepAlreadyCompleted"));
        }
    }
}
