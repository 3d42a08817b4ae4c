/*
 * Starts the installer's main class in a separate JVM for each run, feeds answers on standard
 * input, reads stdout and stderr together, then checks the printed text, exit status, log, store
 * and installed files. setUp writes a properties file that points the installer at the example
 * messages and payload, and at log, store and target paths in the temporary folder. Tests call run
 * several times in a row, so a later run sees the store and files an earlier one left.
 */
package com.dorrafen.commoncomponents.installer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs CommandLineInstaller.main as a child java process on the example installer (with a hidden
 * step added by src/test/resources/resume-installer.xml), answers on its standard input.
 */
public class CommandLineInstallerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File properties;
    private File store;
    private File log;
    private File app;
    /**
     * Source folder for the resume step's later copy, passed through test.later and created only
     * in the failure test.
     */
    private File later;
    /**
     * Exit value of the latest run(), read by the assertions after each call.
     */
    private int exitStatus;

    @Before
    public void setUp() throws Exception {
        store = new File(tmp.getRoot(), "store.properties");
        log = new File(tmp.getRoot(), "installer.log");
        app = new File(tmp.getRoot(), "app");
        later = new File(tmp.getRoot(), "later");
        final Properties p = new Properties();
        // The working directory serves as installer home.
        p.setProperty("installer.home", new File("").getAbsolutePath());
        p.setProperty("installer.messages", "example/messages");
        p.setProperty("installer.payload", "example/payload");
        p.setProperty("installer.log", log.getPath());
        p.setProperty("installer.store", store.getPath());
        p.setProperty("test.later", later.getPath());
        properties = tmp.newFile("installer.properties");
        final OutputStream out = new FileOutputStream(properties);
        p.store(out, null);
        out.close();
    }

    @Test
    public void helpListsTheVisibleStepsOnce() throws Exception {
        final String out = run("", "-help");
        assertEquals(0, exitStatus);
        assertTrue(out.contains("Example installer"));
        assertTrue(out.contains("Version: 1.0"));
        assertTrue(out.contains("install - copies the application"));
        assertTrue(out.contains("uninstall - deletes the install directory"));
        // The hidden resume step is left out of the help.
        assertFalse(out.contains("resume"));
        // A single "Targets:" heading means the step list is printed once.
        assertEquals(out.indexOf("Targets:"), out.lastIndexOf("Targets:"));
    }

    @Test
    public void installCopiesThePayloadWithTypedAnswers() throws Exception {
        // Answers in order: yes to the confirmation, then the install directory.
        final String out = run("yes\n" + app + "\n", "install");
        assertEquals(0, exitStatus);
        assertTrue(out.contains("Proceed with the installation?"));
        assertTrue(out.contains("Copy files ... OK"));
        assertTrue(new File(app, "README.txt").isFile());
        assertTrue(log().contains("Starting step install"));
        assertTrue(log().contains("Copied the files of example/payload"));
        assertTrue(log().contains("Step install completed"));
    }

    @Test
    public void answeringNoVetoesThePlan() throws Exception {
        // After a no, the installer stops before asking for the directory, so app is never
        // created.
        final String out = run("no\n" + app + "\n", "install");
        assertTrue(out.contains("The step was not confirmed; nothing was done."));
        assertFalse(out.contains("Install directory"));
        assertFalse(app.exists());
        assertFalse(log().contains("Starting step"));
    }

    @Test
    public void unattendedUsesTheStoredAnswers() throws Exception {
        // Stored answers for the confirmation, install directory and port, read instead of
        // prompting.
        Files.write(store.toPath(), ("example.proceed=yes\nexample.installDir=" + app.getPath()
                + "\nexample.port=8080\n").getBytes("ISO-8859-1"));
        String out = run("", "-unattended", "install");
        assertEquals(0, exitStatus);
        // No "[" in the output means no prompt with a default was printed, as the prompt format at
        // the configure check shows.
        assertFalse(out.contains("["));
        assertTrue(new File(app, "README.txt").isFile());
        out = run("", "-unattended", "configure");
        assertFalse(out.contains("["));
        assertTrue(new String(Files.readAllBytes(new File(app, "app.properties").toPath()), "UTF-8").contains("port=8080"));
    }

    @Test
    public void nopromptTakesYesAndVerboseLogsAnt() throws Exception {
        // -noprompt answers the confirmation itself, so only the directory is fed.
        final String out = run(app + "\n", "-noprompt", "-verbose", "install");
        assertFalse(out.contains("Proceed"));
        assertTrue(out.contains("Install directory"));
        assertTrue(new File(app, "README.txt").isFile());
        // With -verbose, Ant's own messages such as this one reach the log.
        assertTrue(log().contains("Loading Environment myenv"));
    }

    @Test
    public void orderedStepsRunInOrderAndOnce() throws Exception {
        // configure is refused while install has not completed.
        assertTrue(run("\n\n", "configure").contains("The previous step has not been completed yet"));
        run("yes\n" + app + "\n", "install");
        // A second install of the completed step is refused.
        assertTrue(run("yes\n\n", "install").contains("This step has already been completed"));
        // The empty line accepts the offered install directory, the one stored by install, and
        // 9090 answers the port.
        final String out = run("\n9090\n", "configure");
        assertTrue(out.contains("Install directory[" + app + "]"));
        assertTrue(out.contains("Write port ... OK"));
    }

    @Test
    public void aFailingActionExitsWith1AndARerunResumes() throws Exception {
        // The resume step fails at a Copy files action while the later folder is absent, exiting
        // with 1.
        String out = run(app + "\n", "resume");
        assertEquals(1, exitStatus);
        assertTrue(out.contains("Copy files ... FAILED"));
        assertTrue(out.contains("See the log for details: " + log.getAbsolutePath()));
        assertTrue(log().contains("-->FAILED action Copy files"));

        // The first copy is not done again: its file stays deleted.
        assertTrue(new File(app, "README.txt").delete());
        assertTrue(later.mkdir());
        assertTrue(new File(later, "later.txt").createNewFile());
        out = run("\n", "resume");
        assertEquals(0, exitStatus);
        assertFalse(new File(app, "README.txt").exists());
        // later.txt shows the rerun did perform the copy that had failed.
        assertTrue(new File(app, "later.txt").exists());
    }

    //////////////////////////////////////////////////////////////////////
    // Helpers
    //////////////////////////////////////////////////////////////////////

    private String run(String input, String... args) throws Exception {
        // The same java binary and class path as the test, with the installer XML and the
        // properties file ahead of the test's arguments.
        final List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), CommandLineInstaller.class.getName(),
                "src/test/resources/resume-installer.xml", properties.getPath()));
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout leaves one stream to drain, so the child cannot stall on an
        // unread error pipe.
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final OutputStream stdin = process.getOutputStream();
        stdin.write(input.getBytes("UTF-8"));
        // Closing stdin gives the child end of input after the given answers.
        stdin.close();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final InputStream stdout = process.getInputStream();
        final byte[] buffer = new byte[4096];
        // Draining to end of stream before waitFor keeps the child from blocking on a full output
        // pipe.
        for (int n = stdout.read(buffer); n >= 0; n = stdout.read(buffer)) {
            out.write(buffer, 0, n);
        }
        // Fails the test if the child runs longer than 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        exitStatus = process.exitValue();
        return out.toString("UTF-8");
    }

    private String log() throws Exception {
        return new String(Files.readAllBytes(log.toPath()), "UTF-8");
    }
}
