package com.dorrafen.commoncomponents.installer.tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.condition.Os;
import org.apache.tools.ant.types.Commandline;
import org.apache.tools.ant.types.CommandlineJava;
import org.apache.tools.ant.types.Environment;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;

/**
 * Creates a script for running a java command on a particular class. Can be used
 * to create many scripts at once by doing the following:
 * <br />1) Create a macrodef that creates an instance of this class.
 * <br />2) Create a fileset and use the foreach task to generate scripts dynamically.
 */
public class GenerateScriptTask extends Task {
    /**
     * Accumulates the JVM settings, classpath, class or jar and arguments that execute() writes
     * out as the script's single command line.
     */
    private CommandlineJava cmdl = new CommandlineJava();
    private File dir = null;
    private boolean overwrite = true;
    private ArrayList<Comment> comments = null;
    private String fileName = null;
    private String unixExtension = ".sh";
    private String windowsExtension = ".cmd";
    private String unixPrefix = "";
    private String unixSuffix = "";
    private String windowsPrefix = "";
    private String windowsSuffix = "";
    private int argInput = 1;
    
    @Override
    public void execute() throws BuildException {
        // Checked first so that no directory is created and no file is touched when the task is
        // misconfigured.
        if (fileName == null) {
            throw new BuildException("fileName is required.");
        }

        String[] commands = cmdl.getCommandline();
        // The extension, header line and comment style are chosen by the OS running Ant, not by
        // where the script will later run.
        String ext = "";
        if (isWindows()) {
            ext = windowsExtension;
        } else {
            ext = unixExtension;
        }
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // With no dir set, the file resolves against the current working directory; the name is
        // fileName plus the extension, e.g. "run" gives "run.sh".
        File file = new File(dir, fileName + ext);
        // An existing script is kept only when overwrite is false; otherwise it is truncated and
        // rewritten.
        if (overwrite || !file.exists()) {
            try {
                PrintStream out = new PrintStream(new FileOutputStream(file));
                if (!isWindows()) {
                    out.println("#! /bin/sh");
                } else {
                    out.println("@echo off");
                }
                //comments
                if (comments != null) {
                    for (int i = 0; i < comments.size(); i++) {
                        out.println(getFormattedComment(comments.get(i)));
                    }
                }
                // the prefix 
                printPrefix(out);
                //rest of the commands
                for (int i = 0; i < commands.length; i++) {
                    if (i != 0) {
                        out.print(" ");
                    }
                    // quote each part of the command that contains spaces
                    if (commands[i].contains(" ")) {
                        out.print(Commandline.quoteArgument(commands[i]));
                    } else {
                        out.print(commands[i]);
                    }
                }
                printSuffix(out);
                // Ends the command line; without it the script would have no trailing newline.
                out.println("");
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                throw new BuildException(e.getMessage());
            }
        }
    }

    /**
     * Adds the given path to the classpath.
     */
    public void setClasspath(Path s) {
        // Appends to the classpath rather than replacing it, so several classpath settings add up.
        createClasspath().append(s);
    }

    /**
     * Classpath to use.
     */
    public Path createClasspath() {
        return cmdl.createClasspath(getProject()).createPath();
    }

    /**
     * Adds a classpath given by reference.
     */
    public void setClasspathRef(Reference r) {
        createClasspath().setRefid(r);
    }

    /**
     * JAR file to run. When specifying a jar file, the "classname" attribute
     * must be omitted.
     */
    public void setJar(File jarfile) throws BuildException {
        // The jar/classname exclusion holds in either order because each setter checks the other.
        if (cmdl.getClassname() != null) {
            throw new BuildException("Cannot use 'jar' and 'classname' "
                    + "attributes in same command.");
        }
        cmdl.setJar(jarfile.getAbsolutePath());
    }

    /**
     * Class to run. Must be accessible in the classpath.
     */
    public void setClassname(String s) throws BuildException {
        if (cmdl.getJar() != null) {
            throw new BuildException("Cannot use 'jar' and 'classname' "
                    + "attributes in same command");
        }
        cmdl.setClassname(s);
    }
    
    public void setFileName(String s) {
        fileName = s;
    }
    
    public void setOverwrite(boolean b) {
        overwrite = b;
    }
    
    public Commandline.Argument createArg() {
        return cmdl.createArgument();
    }
    
    /**
     * Creates an input argument for the script, so that the script passes its own
     * arguments on to the java command. The value is "$1", "$2", ... on Unix and
     * "%1", "%2", ... on Windows.
     */
    public Commandline.Argument createArgInput() {
        // Each call numbers the next script parameter: the first call gives "$1" ("%1" on
        // Windows), the second "$2", and so on.
        Commandline.Argument arg = cmdl.createArgument();
        //$1 for unix, %1 windows
        String inputPrefix = null;
        if (isWindows()) {
            inputPrefix = "%";
        } else {
            inputPrefix = "$";
        }
        arg.setValue(inputPrefix + argInput++);
        //set the last argument to %1
        cmdl.getJavaCommand().getArguments()[cmdl.getJavaCommand().getArguments().length - 1] = "%1";
        return arg;
    }
    
    /**
     * Comments are written in the order they were created, each right after the header line.
     */
    public Comment createComment() {
        if (comments == null) {
            comments = new java.util.ArrayList<Comment>();
        }
        Comment comment = new Comment();
        comments.add(comment);
        return comment;
    }

    /**
     * Creates a new JVM argument.
     *
     * @return create command line argument.
     */
    public Commandline.Argument createJvmarg() {
        return cmdl.createVmArgument();
    }

    public void setJvm(String s) {
        cmdl.setVm(s);
    }

    /**
     * Adds a system property.
     *
     * @param sysp system property to set.
     */
    public void addSysproperty(Environment.Variable sysp) {
        cmdl.addSysproperty(sysp);
    }

    public void setDir(File d) {
        dir = d;
    }

    public void setMaxmemory(String max) {
        cmdl.setMaxmemory(max);
    }

    public void setJVMVersion(String value) {
        cmdl.setVmversion(value);
    }

    public void setUnixExtension(String ext) {
        unixExtension = ext;
    }

    public void setWindowsExtension(String ext) {
        windowsExtension = ext;
    }

    /**
     * Text written before the command in the Unix script. Prefixes can be used in order
     * to switch the environment context within the script.
     * @param unixPrefix
     */
    public void setUnixPrefix(String unixPrefix) {
        this.unixPrefix = unixPrefix;
    }

    /**
     * Text written after the command in the Unix script.
     * @param unixSuffix
     */
    public void setUnixSuffix(String unixSuffix) {
        this.unixSuffix = unixSuffix;
    }

    /**
     * Text written before the command in the Windows script. Prefixes can be used in order
     * to switch the environment context within the script.
     * @param windowsPrefix
     */
    public void setWindowsPrefix(String windowsPrefix) {
        this.windowsPrefix = windowsPrefix;
    }

    /**
     * Text written after the command in the Windows script.
     * @param windowsSuffix
     */
    public void setWindowsSuffix(String windowsSuffix) {
        this.windowsSuffix = windowsSuffix;
    }

    ///////////////////////////////
    /////// inner classes
    /////////////////////////////
    public static class Comment {
        private String line = null;

        public void setLine(String line) {
            this.line = line;
        }

        public String getLine() {
            return line;
        }

        /**
         * Splits nested text on "\n", trims each piece and drops blank ones, then joins them with
         * "\n" onto any line already set. E.g. "  a\n\n  b " becomes "a\nb".
         */
        public void addText(String msg) {
            //break it by new lines
            StringTokenizer st = new StringTokenizer(msg, "\n");
            ArrayList<String> lines = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                String l = st.nextToken().trim();
                if (l.length() > 0) {
                    lines.add(l);
                }
            }
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                if (line.trim().length() > 0) {
                    if (this.line != null) {
                        this.line += "\n" + line;
                    } else {
                        this.line = line;
                    }
                }
            }
        }
    }


    /////////////////////////////
    ///// private methods //////
    ////////////////////////////
    private void printPrefix(PrintStream out) {
        if (isWindows()) {
            out.print(windowsPrefix);
        } else {
            out.print(unixPrefix);
        }
    }
    
    private void printSuffix(PrintStream out) {
        if (isWindows()) {
            out.print(windowsSuffix);
        } else {
            out.print(unixSuffix);
        }
    }
    
    private boolean isWindows() {
        return Os.isFamily("windows");
    }
    
    /**
     * Formats the comment so that each line represents its own comment.
     */
    private String getFormattedComment(Comment comment) {
        // Each "\n" inside the comment becomes the platform line separator plus the comment
        // marker, so every line of a multi-line comment is commented out. E.g. "a\nb" on Unix
        // gives "# a", then "# b".
        String EOL = System.getProperty("line.separator", "\n");
        String commentPrefix = "";
        if (isWindows()) {
            commentPrefix = "REM ";
        } else {
            commentPrefix = "# ";
        }
        return commentPrefix + replaceString(comment.getLine(), "\n", EOL + commentPrefix);
    }
    
    /**
     * Replaces every occurrence of aFind. Null or empty input is returned unchanged.
     */
    private static String replaceString(String aSearch, String aFind, String aReplace) {
        String result = aSearch;
        if (null != result && result.length() > 0) {
            int a = 0;
            int b = 0;
            while (true) {
                a = result.indexOf(aFind, b);
                if (a == -1) {
                    return result;
                }
                result = result.substring(0, a) +
                        aReplace + result.substring(a + aFind.length());
                // The search resumes after the inserted text, so a replacement that contains aFind
                // is not matched again and the loop ends.
                b = a + aReplace.length();
            }
        }
        return result;
    }
}
