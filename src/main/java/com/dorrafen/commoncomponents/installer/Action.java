package com.dorrafen.commoncomponents.installer;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Delete;
import org.apache.tools.ant.taskdefs.Mkdir;
import org.apache.tools.ant.types.CommandlineJava;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.ZipFileSet;

/**
 * This class represents a light-weight wrapper around an Ant task that
 * is designed to be a part of a installer action run sequence.
 */
public abstract class Action implements ActionLogger, Step {
    public abstract String getNameResourceCode();

    //////////////////////////////////////////////////////////////////////
    // Methods to set and manage the receiver's LogPrinter
    //////////////////////////////////////////////////////////////////////

    private LogPrinter logger;

    public void setLogPrinter(LogPrinter logPrinter) {
        logger = logPrinter;
    }

    /**
     * Copies into the existing list, so later changes to the caller's list don't reach this
     * action. A null argument throws from addAll.
     */
    public void setVerifications(ArrayList<BooleanResource> verifications) {
        this.verifications.clear();
        this.verifications.addAll(verifications);
    }

    //////////////////////////////////////////////////////////////////////
    // Methods to set and manage the receiver's ActionRunner
    //////////////////////////////////////////////////////////////////////

    private ActionRunner runner;


    //////////////////////////////////////////////////////////////////////
    // Methods to manage this action's requirements.
    //////////////////////////////////////////////////////////////////////
    private ArrayList<Resource> requiredResources = new ArrayList<Resource>();

    public ArrayList<Resource> getRequiredResources() {
        return requiredResources;
    }

    /**
     * Stores the caller's list itself, so later addRequiredResource calls also append to that
     * list.
     */
    public void setRequiredResources(ArrayList<Resource> requiredResources) {
        this.requiredResources = requiredResources;
    }

    protected void addRequiredResource(Resource r) {
        requiredResources.add(r);
    }

    private ArrayList<BooleanResource> verifications = new ArrayList<BooleanResource>();

    /**
     * An action is a one-step sequence of itself. Each call returns a new list, so callers may
     * change it.
     */
    public final List<Action> getActions() {
        final List<Action> actions = new ArrayList<Action>();
        actions.add(this);
        return actions;
    }

    /**
     * Each verification becomes a prerequisite that vetoes the step unless its boolean resource
     * ends up true.
     */
    public List<StepPrerequisite> getPrerequisites() {
        List<StepPrerequisite> prerequisites = new ArrayList<StepPrerequisite>();
        for (BooleanResource verification : this.verifications) {
            prerequisites.add(new BooleanResourceStepPrerequisite(verification));
        }
        return prerequisites;
    }

    /**
     * An action is always a leaf of the step tree.
     */
    public final List<Step> getChildren() {
        return new ArrayList<Step>();
    }

    /**
     * Set the action runner. Used by the ActionRunner before executing this action.
     */
    public final void setActionRunner(ActionRunner runner) {
        this.runner = runner;
    }

    //////////////////////////////////////////////////////////////////////
    // Methods that subclasses must implement
    //////////////////////////////////////////////////////////////////////


    /**
     * Execute the action.
     * This method constitutes the "real work" of the action
     * <p/>
     * A subclass gets access to the specific tasks it needs to perform
     * by retrieving Ant tasks from the action runner referenced by <code>runner</code>.
     * It can then set and execute those tasks.
     *
     * @throws ActionRunnerException if non-runtime errors occur during the step
     * @throws BuildException if underlying Ant tasks throw BuildExceptions
     */
    public abstract void execute()
            throws ActionRunnerException, BuildException;

    //////////////////////////////////////////////////////////////////////
    // Methods to facilitate concrete subclasses of this class
    //////////////////////////////////////////////////////////////////////

    /**
     * Conditional execution hook for allowing actions to be skipped.
     * For example, if an action of "copy a file from A to B" had already been done (e.g. installer
     * is run twice so the second time skips actions that have been done), a subclass could choose
     * to return false here instead of executing the "execute" method.
     * <p/>
     * Default implementation returns true
     *
     * @throws ActionRunnerException if filtering detects an error condition (resource missing etc.)
     */
    public boolean shouldExecute() throws ActionRunnerException {
        return true;
    }

    /**
     * Update the progress listeners with the supplied message
     */
    public void updateProgress(ProgressMessage msg) {
        getActionRunner().updateProgress(msg);
    }

    /**
     * Log the message to the installer log
     */
    public void log(String msg) {
        // The runner sets the logger only after shouldExecute returns true. So log works from
        // execute, but not from shouldExecute unless setLogPrinter was called earlier.
        logger.log(msg, true);
    }

    /**
     * Binds the task to the runner's project. A task with a null or blank name gets its simple
     * class name, e.g. org.apache.tools.ant.taskdefs.Delete becomes "Delete".
     */
    protected void readyTask(Task t) {
        t.setProject(getActionRunner().getProject());
        if (t.getTaskName() == null || t.getTaskName().trim().length() == 0) {
            final String name = t.getClass().getName();
            t.setTaskName(name.substring(name.lastIndexOf(".") + 1));
        }
    }

    protected void runTask(Task t) {
        getActionRunner().runTask(t);
    }

    protected FileSet newFileSet() {
        return getActionRunner().newFileSet();
    }

    protected ZipFileSet newZipFileSet() {
        return getActionRunner().newZipFileSet();
    }

    protected Task newTask(String t) {
        return getActionRunner().newTask(t);
    }

    protected Path newPath() {
        return new Path(getActionRunner().getProject());
    }

    /**
     * The boot and normal classpaths are created up front and bound to the runner's project.
     */
    protected CommandlineJava newCommandLineJava() {
        final CommandlineJava commandlineJava = new CommandlineJava();
        commandlineJava.createBootclasspath(getActionRunner().getProject());
        commandlineJava.createClasspath(getActionRunner().getProject());
        return commandlineJava;
    }

    protected File resolveFile(String file) {
        return getActionRunner().resolveFile(file);
    }

    /**
     * A relative path is resolved against the project's base directory.
     */
    protected void deleteDir(String dir) {
        final Delete deleteTask = (Delete) newTask("delete");
        deleteTask.setDir(resolveFile(dir));
        runTask(deleteTask);
    }

    protected void deleteDir(File dir) {
        final Delete deleteTask = (Delete) newTask("delete");
        deleteTask.setDir(dir);
        runTask(deleteTask);
    }

    /**
     * With quiet set, Ant's delete does not complain about a missing file.
     */
    protected void deleteFile(File f, boolean quiet) {
        final Delete deleteTask = (Delete) newTask("delete");
        deleteTask.setFile(f);
        deleteTask.setQuiet(quiet);
        runTask(deleteTask);
    }

    protected void mkdir(String dir) {
        mkdir(resolveFile(dir));
    }

    protected void mkdir(File dir) {
        final Mkdir mkdir = (Mkdir) newTask("mkdir");
        mkdir.setDir(dir);
        runTask(mkdir);
    }

    protected ClassLoader createClassLoader(Path p) {
        return getActionRunner().getProject().createClassLoader(p);
    }

    protected Hashtable getProjectProperties() {
        return getActionRunner().getProject().getProperties();
    }

    protected File getBaseDir() {
        return getActionRunner().getProject().getBaseDir();
    }

    /**
     * Null until the runner calls setActionRunner, which happens just before shouldExecute. So all
     * helpers here work only from shouldExecute or execute.
     */
    private ActionRunner getActionRunner() {
        return runner;
    }

}
