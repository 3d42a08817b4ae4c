package com.dorrafen.commoncomponents.installer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * A Sequence is a simple type of step that simply serves as a grouping function for a set of Action objects.
 * By default, its methods return the union of the methods of its children - getActions thus returns all
 * of the actions of its children, getPrerequisites the childrens' pre-requisites, and so on.
 * <p/>
 * More complex types of steps can be built by sub-classing Sequence and overriding its methods to add additional
 * functionality. For example, a NamedSequence will override the methods needed to add a name and description.
 */
public class Sequence implements Step {
    private ArrayList<Step> steps = new ArrayList<Step>();
    private ArrayList<BooleanResource> verifications = new ArrayList<BooleanResource>();

    public Sequence() {
    }

    @Required
    public void setSteps(ArrayList<Step> steps) {
        // Appends rather than replaces, so repeated calls accumulate steps. The elements are
        // copied out of the caller's list.
        this.steps.addAll(steps);
    }

    public void setVerifications(ArrayList<BooleanResource> verifications) {
        // Stored as given, not copied.
        this.verifications = verifications;
    }

    public List<Step> getChildren() {
        return steps;
    }

    public List<StepPrerequisite> getPrerequisites() {
        // Own verifications come first, then the children's prerequisites in child order.
        List<StepPrerequisite> l = new ArrayList<StepPrerequisite>();
        for (BooleanResource r : verifications) {
            l.add(new BooleanResourceStepPrerequisite(r));
        }

        // Goes through getChildren() so that subclass overrides, such as the resume filtering in
        // OrderedNamedSequence, also apply here.
        for (Step step : getChildren()) {
            l.addAll(step.getPrerequisites());
        }

        return l;
    }


    /**
     * Final, so every subclass flattens its actions through getChildren(); override getChildren to
     * change which actions run.
     */
    public final List<Action> getActions() {
        List<Action> actions = new ArrayList<Action>();

        for (Step step : getChildren()) {
            actions.addAll(step.getActions());
        }

        return actions;
    }
}
