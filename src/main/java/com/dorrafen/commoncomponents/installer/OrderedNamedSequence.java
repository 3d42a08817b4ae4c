/*
 * Adds resumable, ordered execution to a named sequence, keeping its progress in a PropertyStore.
 * Its prerequisites include a SerialPrequisite, which passes only when "{namespace}.lastCompleted"
 * equals stepNumber - 1. getChildren drops children already recorded as done and places a
 * CheckpointAction after each remaining child to record that child's index. completed then stores
 * this step number as the namespace's last completed step, which lets the next step pass its
 * serial check.
 */
package com.dorrafen.commoncomponents.installer;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.springframework.beans.factory.annotation.Required;

/**
 * OrderedNamedSequence extends the NamedSequence class with additional capability for keeping track of
 * the order in which sequences are executed and enabling recovery.
 */
public class OrderedNamedSequence extends NamedSequence {
    private String namespace;
    private int stepNumber;

    private PropertyStore propertyStore;

    public OrderedNamedSequence() {
        super();
    }

    @Required
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    @Required
    public void setStepNumber(int stepNumber) {
        // Numbering starts at 1 because SerialPrequisite reads a missing lastCompleted as 0, which
        // makes step 1 the first one allowed to run.
        if (stepNumber < 1) throw new IllegalArgumentException("Step number must be >=1");
        this.stepNumber = stepNumber;
    }

    @Required
    public void setPropertyStore(PropertyStore propertyStore) {
        this.propertyStore = propertyStore;
    }

    @Override
    public List<StepPrerequisite> getPrerequisites() {
        List<StepPrerequisite> l = new ArrayList<StepPrerequisite>();

        l.addAll(super.getPrerequisites());
        // Added after the inherited verification and child prerequisites; it is computed over
        // getChildren, so children already completed contribute none.
        l.add(new SerialPrequisite(propertyStore, namespace, stepNumber));

        return l;
    }

    /**
     * Suppress any actions that have already been executed if we are performing a recovery
     */
    @Override
    public List<Step> getChildren() {
        // For example, namespace "db" and step 2 read "db.stepNumber.2.lastIndex", the same key
        // that CheckpointAction writes.
        String s = propertyStore.getValue(this.namespace + ".stepNumber." + this.stepNumber + ".lastIndex");

        // -1 means no child has completed yet, so the loop starts at index 0.
        int lastCompleted = -1;
        if (s != null && s.trim().length() > 0) lastCompleted = new Integer(s);

        List<Step> result = new ArrayList<Step>();

        List<Step> definedSteps = super.getChildren();
        // With four defined children and a stored lastIndex of 1, this yields child 2, checkpoint
        // 2, child 3, checkpoint 3. Because the inherited getActions also walks getChildren,
        // actions of completed children are not run again.
        for (int i = lastCompleted + 1; i < definedSteps.size(); i++) {
            result.add(definedSteps.get(i));
            // Placing the checkpoint directly after its child records the index only once that
            // child's actions come before it in the list.
            result.add(new CheckpointAction(propertyStore, namespace, stepNumber, i));
        }

        return result;
    }

    @Override
    public void completed() throws ActionRunnerException {
        // The parent's completion runs first, and only then is this step recorded in
        // "{namespace}.lastCompleted".
        super.completed();

        /*
         * If we have completed the Sequence (an all children properly completed), update the lastCompleted counter.
         */
        propertyStore.setValue(namespace + ".lastCompleted", new Integer(stepNumber).toString());
    }

    /**
     * Action whose only effect is persisting the index of the child just before it; it keeps its
     * own copies of the store, namespace and step number.
     */
    private class CheckpointAction extends Action {
        private PropertyStore store;
        private String namespace;
        private int stepNumber;
        private int index;

        private CheckpointAction(PropertyStore store, String namespace, int stepNumber, int index) {
            this.store = store;
            this.namespace = namespace;
            this.stepNumber = stepNumber;
            this.index = index;
        }

        public String getNameResourceCode() {
            return "installer.action.CheckpointAction.name";
        }

        public void execute() throws ActionRunnerException, BuildException {
            // Overwrites the same key each time, so it holds the latest index reached, for example
            // "2" after the third child.
            store.setValue(namespace + ".stepNumber." + stepNumber + ".lastIndex", new Integer(index).toString());
        }
    }
}
