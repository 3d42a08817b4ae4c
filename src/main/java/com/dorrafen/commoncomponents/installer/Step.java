package com.dorrafen.commoncomponents.installer;

import java.util.List;

/**
 * A Step is an item of process logic that can be shown to a user on the ApplicationConsole.
 * Steps are related to each other in a parent-child relationship, enabling hierarchies to be defined and executed,
 * with the transfer of information occurring via the Resource and PropertyStore objects.
 * <p/>
 * Steps are the lowest level of object which can be defined in an ActionRunner Definition file
 * Sequences comprise an ordered set of objects to execute.
 * Tasks are steps that enforce order by ensuring child objects are not executed out of order
 * Finally, Actions are the actual objects that perform the process logic that users interact with the installer.
 */
public interface Step {
    /**
     * Checks to run before this step; Sequence combines its own with its children's.
     */
    public List<StepPrerequisite> getPrerequisites();

    public List<Step> getChildren();

    /**
     * Sequence builds this list by flattening getChildren() in order.
     */
    public List<Action> getActions();
}
