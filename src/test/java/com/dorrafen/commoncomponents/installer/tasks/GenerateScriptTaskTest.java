/*
 * Writes a build file with one target per case, loads it into an Ant Project rooted in a temporary
 * folder, and runs targets to check the shell script GenerateScriptTask writes or the
 * BuildException it throws. setUp creates the build file and the classpath jar before each test,
 * so every test starts with no script. script() reads bin/run.sh, the path produced from dir 'bin'
 * and fileName 'run'.
 */
package com.dorrafen.commoncomponents.installer.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs GenerateScriptTask as Ant does, from a build file in a temporary folder.
 */
public class GenerateScriptTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Project project;

    @Before
    public void setUp() throws Exception {
        final File buildFile = tmp.newFile("build.xml");
        Files.write(buildFile.toPath(), Arrays.asList(
                "<project name='scripts' basedir='.'>",
                "  <taskdef name='generatescript' classname='" + GenerateScriptTask.class.getName() + "'/>",
                "  <target name='script'>",
                "    <generatescript dir='bin' fileName='run' classname='app.Main'>",
                "      <comment>Starts the app.",
                "        Usage: run.sh step</comment>",
                "      <classpath path='app lib/app.jar'/>",
                "      <arg value='context.xml'/>",
                "      <arginput/>",
                "      <arginput/>",
                "    </generatescript>",
                "  </target>",
                "  <target name='keep'><generatescript dir='bin' fileName='run' classname='other.Main' overwrite='false'/></target>",
                "  <target name='noFileName'><generatescript dir='bin' classname='app.Main'/></target>",
                "  <target name='jarAndClassname'><generatescript fileName='x' jar='app.jar' classname='app.Main'/></target>",
                "</project>"), java.nio.charset.StandardCharsets.UTF_8);
        // Ant leaves classpath entries that do not exist out of the command.
        assertTrue(new File(tmp.newFolder("app lib"), "app.jar").createNewFile());
        // init loads Ant's default tasks and types before the build file is parsed.
        project = new Project();
        project.init();
        // Maven sets the system property basedir, which Ant would take over the build file's.
        project.setBasedir(tmp.getRoot().getPath());
        // Parses the build file and registers the taskdef, so generatescript is known inside the
        // targets.
        ProjectHelper.configureProject(project, buildFile);
    }

    @Test
    public void writesTheJavaCommandScript() throws Exception {
        project.executeTarget("script");
        final List<String> lines = script();
        // Shebang, two comment lines and the command: the two-line comment element gives one "#"
        // line per line, with its indentation dropped.
        assertEquals(4, lines.size());
        assertEquals("#! /bin/sh", lines.get(0));
        assertEquals("# Starts the app.", lines.get(1));
        assertEquals("# Usage: run.sh step", lines.get(2));
        // A part of the command with spaces is quoted, so the shell does not split it.
        final String jar = new File(tmp.getRoot(), "app lib/app.jar").getPath();
        // The fixed arg comes first, then one positional parameter per arginput in order, $1 then
        // $2.
        assertTrue(lines.get(3), lines.get(3).endsWith("java -classpath \"" + jar + "\" app.Main context.xml $1 $2"));
    }

    @Test
    public void keepsAnExistingScriptOrFailsTheBuild() throws Exception {
        project.executeTarget("script");
        // keep sets overwrite to false, so the script from "script" stays, naming app.Main rather
        // than other.Main.
        project.executeTarget("keep");
        assertTrue(script().get(3).contains(" app.Main "));
        // Only the start of each message is compared.
        assertBuildFails("noFileName", "fileName is required.");
        assertBuildFails("jarAndClassname", "Cannot use 'jar' and 'classname' attributes in same command");
    }

    private List<String> script() throws Exception {
        return Files.readAllLines(new File(tmp.getRoot(), "bin/run.sh").toPath());
    }

    private void assertBuildFails(String target, String message) {
        try {
            project.executeTarget(target);
            fail(target + " did not fail");
        } catch (BuildException e) {
            // The actual message is given as the assertion text, so a failure shows what Ant
            // reported.
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
