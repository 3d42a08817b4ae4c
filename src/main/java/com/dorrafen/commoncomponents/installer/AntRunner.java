/*
 * Wraps a single Ant Project so tasks can be created and run outside a build file. The constructor
 * initialises the project and attaches a DefaultLogger; each setter for streams, emacs mode and
 * output level stores its value and forwards it to that logger, so the getters reflect the
 * logger's settings. runTask temporarily redirects System.out and System.err into the project so a
 * task's printed output reaches the build listeners, then restores them.
 */
package com.dorrafen.commoncomponents.installer;

import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.BuildLogger;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.DemuxOutputStream;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.ZipFileSet;

public class AntRunner {
    private Project project;
    private BuildLogger buildLogger;
    private PrintStream outputPrintStream = System.out;
    private PrintStream errorPrintStream = System.err;
    private boolean emacsMode = false;
    /**
     * Starts at MSG_INFO; setVerbose and setDebug raise it.
     */
    private int msgOutputLevel = Project.MSG_INFO;

    public AntRunner() {
        // Create a new project and initialise the data types
        project = new Project();
        // Project.init loads Ant's default task and type definitions, which newTask and the
        // data-type factories below rely on to resolve names such as "delete" or "fileset".
        project.init();

        // Create a logger
        buildLogger = new DefaultLogger();

        // Wire up the project streams, emacs mode
        // and outputlevel to the logger
        setMessageOutputLevel(msgOutputLevel);
        setOutputPrintStream(System.out);
        setErrorPrintStream(System.err);
        setEmacsMode(false);
        // Registering the logger as a build listener is what makes project messages reach the
        // streams configured above.
        addBuildListener(buildLogger);
    }

    public Project getProject() {
        return project;
    }

    public void setVerbose() {
        setMessageOutputLevel(Project.MSG_VERBOSE);
    }

    public void setDebug() {
        setMessageOutputLevel(Project.MSG_DEBUG);
    }

    public void addBuildListener(BuildListener buildListener) {
        project.addBuildListener(buildListener);
    }

    public void removeBuildListener(BuildListener buildListener) {
        project.removeBuildListener(buildListener);
    }

    public Vector getBuildListeners() {
        return project.getBuildListeners();
    }

    /**
     * Changes only where the logger writes; System.out itself is untouched.
     */
    public void setOutputPrintStream(PrintStream outputPrintStream) {
        this.outputPrintStream = outputPrintStream;
        buildLogger.setOutputPrintStream(outputPrintStream);
    }

    public PrintStream getOutputPrintStream() {
        return this.outputPrintStream;
    }

    public void setErrorPrintStream(PrintStream errorPrintStream) {
        this.errorPrintStream = errorPrintStream;
        buildLogger.setErrorPrintStream(errorPrintStream);
    }

    public PrintStream getErrorPrintStream() {
        return this.errorPrintStream;
    }

    public void setEmacsMode(boolean emacsMode) {
        this.emacsMode = emacsMode;
        buildLogger.setEmacsMode(this.emacsMode);
    }

    public boolean isEmacsMode() {
        return this.emacsMode;
    }

    public void setMessageOutputLevel(int msgOutputLevel) {
        this.msgOutputLevel = msgOutputLevel;
        buildLogger.setMessageOutputLevel(msgOutputLevel);
    }

    public int getMessageOutputLevel() {
        return this.msgOutputLevel;
    }

    public Task newTask(String type) {
        return getProject().createTask(type);
    }

    public void runTask(Task task) throws BuildException {
        // use custom print stream to capture the output.
        PrintStream oldOutputStream = System.out;
        PrintStream oldErrorStream = System.err;

        try {
            // DemuxOutputStream feeds printed text into the project, the second argument marking
            // error output, so it passes through the build listeners.
            System.setOut(new PrintStream(new DemuxOutputStream(project, false)));
            System.setErr(new PrintStream(new DemuxOutputStream(project, true)));
            task.execute();
        } catch (BuildException buildException) {
            // Logged to the project before rethrowing so the failure also appears in the build
            // log.
            project.log(buildException.toString());
            throw buildException;
        } finally {
            // Runs in finally so the streams are restored even when the task throws.
            System.setOut(oldOutputStream);
            System.setErr(oldErrorStream);
        }
    }

    public File resolveFile(String dir) {
        return getProject().resolveFile(dir);
    }


    public void setBaseDir(File dir) {
        getProject().setBaseDir(dir);
    }

    public File getBaseDir() {
        return getProject().getBaseDir();
    }

    public FileSet newFileSet() {
        return (FileSet) getProject().createDataType("fileset");
    }

    public ZipFileSet newZipFileSet() {
        return (ZipFileSet) getProject().createDataType("zipfileset");
    }
}
