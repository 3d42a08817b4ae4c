/*
 * Runs a named sequence of installer actions on an Ant project, collecting user-supplied resources
 * first and reporting progress to listeners. runSequence resets per-run state, checks the
 * sequence's prerequisites through an inner provider, optionally drops repeated actions, then
 * acquires every resource the actions need before any action runs. Resources acquired once in a
 * run are remembered, so prerequisites and actions that share a resource edit and validate it only
 * once. Actions run in order, each handed this runner; the first one that throws stops the rest
 * and marks the run as failed instead of propagating.
 */
package com.dorrafen.commoncomponents.installer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.taskdefs.Property;
import org.springframework.beans.factory.annotation.Required;

public class ActionRunner extends AntRunner {
    private InstallerHome installerHome;
    private Localizer localizer;
    private LogPrinter logPrinter;
    private ArrayList<ActionRunnerListener> listeners = new ArrayList<ActionRunnerListener>();
    private ArrayList<PreRequisiteValidator> preReqValidators = new ArrayList<PreRequisiteValidator>();
    /**
     * When false, boolean resources are set to true without calling their editor.
     */
    private boolean promptForBoolean = true;
    /**
     * Passed to each resource editor as its unattended flag.
     */
    private boolean doUnattendedInstall = false;
    /**
     * Reset in prepareForRun and set by executeActions when an action throws; read afterwards to
     * pick the closing log banner.
     */
    private boolean hasActionFailures = false;
    /**
     * Resources already edited and validated in the current run, shared by prerequisite checks and
     * action requirements; cleared at the start of every runSequence.
     */
    private ArrayList<Resource> acquiredResource = new ArrayList<Resource>();
    /**
     * When true, an action listed more than once runs only at its first position, with sameness
     * judged by Action.equals through List.contains.
     */
    private boolean skipDuplicateActions = false;

    @Required
    public void setInstallerHome(InstallerHome home) {
        installerHome = home;
        // Also points the Ant project's base dir at the home dir so relative task paths resolve
        // against it; prepareForRun repeats this on every run.
        getProject().setBaseDir(installerHome.getHomeDir());
    }

    @Required
    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    @Required
    public void setLogPrinter(LogPrinter printer) {
        logPrinter = printer;
    }

    public LogPrinter getLogPrinter() {
        return logPrinter;
    }

    public void setPromptForBoolean(boolean b) {
        promptForBoolean = b;
    }

    public void setDoUnattendedInstall(boolean doUnattendedInstall) {
        this.doUnattendedInstall = doUnattendedInstall;
    }

    public void setListeners(ArrayList<ActionRunnerListener> listeners) {
        // Appends rather than replaces, so repeated calls accumulate listeners; the validator
        // setter below behaves the same way.
        this.listeners.addAll(listeners);
    }

    public void setPreRequisiteValidators(ArrayList<PreRequisiteValidator> validators) {
        this.preReqValidators.addAll(validators);
    }

    public void setSkipDuplicateActions(boolean skipDuplicateActions) {
        this.skipDuplicateActions = skipDuplicateActions;
    }

    public void updateProgress(ProgressMessage msg) {
        // Actions reach this through Action.updateProgress; each listener gets the message in
        // registration order.
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            final ActionRunnerListener listener = (ActionRunnerListener) iter.next();
            listener.actionMessage(msg);
        }
    }

    /**
     * Handed to prerequisite checks so their resources go through the runner's acquireResources
     * and share its record of what is already acquired.
     */
    private class Provider implements ResourceProvider {
        private ActionRunner runner;

        private Provider(ActionRunner actionRunner) {
            runner = actionRunner;
        }

        public void acquireResource(Resource r) throws ResourceValidationException, ActionRunnerException {
            final ArrayList<Resource> resources = new ArrayList<Resource>();
            resources.add(r);
            acquireResources(resources);
        }

        public void acquireResources(List<Resource> resources) throws ResourceValidationException, ActionRunnerException {
            runner.acquireResources(resources);
        }


    }

    public void runSequence(NamedSequence seq)
            throws ResourceValidationException, ActionRunnerException, PlanVetoedException {
        // Must come first: it clears the acquired-resource record and the failure flag, so the
        // checks below start from a clean run.
        prepareForRun();

        // Check the prerequisites - all must pass to proceed with plan
        final List<StepPrerequisite> prereqs = seq.getPrerequisites();
        final Provider resourceProvider = new Provider(this);
        // A failing prerequisite throws, for example PlanVetoedException when a boolean resource
        // is false or null, aborting before any action's resources are acquired.
        for (StepPrerequisite prereq : prereqs) {
            prereq.check(resourceProvider);
        }


        List<Action> actions = seq.getActions();
        // Example: actions [A, B, A] become [A, B].
        if (skipDuplicateActions) {
            final List<Action> filtered = new ArrayList<Action>();
            for (Action a : actions) {
                if (!filtered.contains(a)) {
                    filtered.add(a);
                }
            }
            actions = filtered;
        }

        final String sequenceName = localizer.getLocalizedMessage(seq.getNameResourceCode());
        logPrinter.log("##################################################");
        logPrinter.log(localizer.getLocalizedMessage("installer.message.sequenceStart",
                new Serializable[]{sequenceName, new Date().toString()}));
        logPrinter.log("##################################################");

        // ResourceValidationException is logged inside execute and passes through unchanged;
        // exceptions thrown by actions never reach these handlers because executeActions catches
        // them.
        try {
            execute(actions);
        } catch (RuntimeException t) {
            logPrinter.log(StringHelper.stackTraceToString(t));
            logPrinter.log("##################################################");
            logPrinter.log(localizer.getLocalizedMessage("installer.message.sequenceErrors",
                    new Serializable[]{sequenceName, new Date().toString()}));
            logPrinter.log("##################################################");
            throw t;
        } catch (ActionRunnerException e) {
            logPrinter.log(StringHelper.stackTraceToString(e));
            logPrinter.log("##################################################");

            logPrinter.log(localizer.getLocalizedMessage("installer.message.sequenceErrors",
                    new Serializable[]{sequenceName, new Date().toString()}));
            logPrinter.log("##################################################");
            throw e;
        }
        
        // Action failures are recorded rather than thrown, so a failed run returns normally after
        // the errors banner and seq.completed() is not called.
        if (hasActionFailures()) {
            logPrinter.log("##################################################");
            logPrinter.log(localizer.getLocalizedMessage("installer.message.sequenceErrors",
                    new Serializable[]{sequenceName, new Date().toString()}));
            logPrinter.log("##################################################");
        }

        else {
            // Reached only when every action either completed or was skipped.
            seq.completed();

            logPrinter.log("##################################################");
            logPrinter.log(localizer.getLocalizedMessage("installer.message.sequenceComplete",
                    new Serializable[]{sequenceName, new Date().toString()}));
            logPrinter.log("##################################################");
        }
    }

    public boolean hasActionFailures() {
        return hasActionFailures;
    }

    /**
     * Validators run in order and the first one that throws aborts the run before any prerequisite
     * is checked.
     */
    protected void validatePreRequisites()
            throws ActionRunnerException {
        for (Iterator iter = preReqValidators.iterator(); iter.hasNext();) {
            final PreRequisiteValidator v = (PreRequisiteValidator) iter.next();
            v.validate();
        }
    }

    /**
     * Sends the Ant logger's output and error text to the same log printer stream.
     */
    protected void readyStreams() {
        setOutputPrintStream(logPrinter.getPrintStream());
        setErrorPrintStream(logPrinter.getPrintStream());
    }

    /**
     * Listeners hear of the sequence before resources are acquired, and all prompting for every
     * action happens before the first action runs.
     */
    private void execute(List<Action> actions)
            throws ActionRunnerException, ResourceValidationException {
        notifySequenceStarted(actions);
        // A resource required by several actions may appear more than once here; acquireResources
        // skips repeats.
        ArrayList<Resource> usedResources = new ArrayList<Resource>();
        for (Action action : actions) {
            usedResources.addAll(action.getRequiredResources());
        }

        try {
            acquireResources(usedResources);
        } catch (ResourceValidationException e) {
            // Casts the exception to Localizable to build its localized message before rethrowing.
            final String msg = localizer.getLocalizedMessage((Localizable) e);
            logPrinter.log(msg);
            logPrinter.log(StringHelper.stackTraceToString(e));
            throw e;
        }

        // execute the actions
        executeActions(actions);
    }

    private void prepareForRun() throws ActionRunnerException {
        // Housekeeping
        acquiredResource.clear();
        // Resets the base dir so a change made during an earlier run does not carry over.
        getProject().setBaseDir(installerHome.getHomeDir());


        // System setup - configure logging streams
        readyStreams();

        hasActionFailures = false;

        // Expose the environment variables as properties prefixed with "myenv"
        final Property property = (Property) newTask("property");
        // Ant's Property task with an environment prefix exposes each environment variable as a
        // property such as myenv.PATH.
        property.setEnvironment("myenv");
        runTask(property);

        // validate preRequisites
        validatePreRequisites();

    }

    /**
     * Each resource not yet recorded this run is filled in, validated, then recorded; one that
     * fails validation is not recorded, so a later call edits it again.
     */
    private void acquireResources(List<Resource> resources) throws ResourceValidationException, ActionRunnerException {
        for (Resource resource : resources) {
            if (acquiredResource.contains(resource)) {
                continue;
            }
            // Example: with promptForBoolean false, a BooleanResource becomes true without its
            // editor being called; other resource types are still edited.
            if (!promptForBoolean && resource instanceof BooleanResource) {
                ((BooleanResource) resource).setValue(true);
            } else {

                resource.getEditor().edit(resource, doUnattendedInstall);
            }
            resource.validate();
            acquiredResource.add(resource);
        }
    }

    private void executeActions(List<Action> actions) {
        for (Action action : actions) {
            notifyStart(action);

            try {

                // Set before shouldExecute because that and execute may both use Action helpers
                // that go through the runner.
                action.setActionRunner(this);

                if (action.shouldExecute()) {
                    // The log printer is set only for actions that will execute.
                    action.setLogPrinter(logPrinter);
                    action.execute();
                    notifyCompleted(action);
                } else {
                    notifySkipped(action);
                }
            } catch (Throwable t) {
                notifyFailed(action, t);
                hasActionFailures = true;
                break;
            }
        }
    }


    private void notifySequenceStarted(List<Action> actions) {
        for (Iterator iter = this.listeners.iterator(); iter.hasNext();) {
            final ActionRunnerListener listener = (ActionRunnerListener) iter.next();
            listener.sequenceStarted(actions);
        }
    }

    /**
     * Listeners receive the localized action name rather than the action itself; the completed,
     * skipped and failed notices below follow the same pattern.
     */
    private void notifyStart(Action action) {
        for (Iterator iter = this.listeners.iterator(); iter.hasNext();) {
            final ActionRunnerListener listener = (ActionRunnerListener) iter.next();
            listener.actionStarted(localizer.getLocalizedMessage(action.getNameResourceCode()));
        }
    }

    private void notifyCompleted(Action action) {
        for (Iterator iter = this.listeners.iterator(); iter.hasNext();) {
            final ActionRunnerListener listener = (ActionRunnerListener) iter.next();
            listener.actionCompleted(localizer.getLocalizedMessage(action.getNameResourceCode()));
        }
    }

    private void notifySkipped(Action action) {
        for (Iterator iter = this.listeners.iterator(); iter.hasNext();) {
            final ActionRunnerListener listener = (ActionRunnerListener) iter.next();
            listener.actionSkipped(localizer.getLocalizedMessage(action.getNameResourceCode()));
        }
    }

    private void notifyFailed(Action action, Throwable t) {
        for (Iterator iter = this.listeners.iterator(); iter.hasNext();) {
            final ActionRunnerListener listener = (ActionRunnerListener) iter.next();
            listener.actionFailed(localizer.getLocalizedMessage(action.getNameResourceCode()), t);
        }
    }
}
