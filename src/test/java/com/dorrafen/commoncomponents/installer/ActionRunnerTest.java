/*
 * Drives ActionRunner through sequences of recording actions, using a real LogPrinterImpl,
 * PropertyStoreImpl and LocalizerImpl rooted in a per-test temporary folder, then checks run
 * order, log text and stored checkpoints. Recorded appends its name to the shared ran list and can
 * throw a BuildException. The anonymous NamedSequence from sequence() sets completed when the
 * runner calls its completed method. setUp rebuilds every collaborator before each test, so ran,
 * completed and the files start empty. Resources, validators, verifications and serial
 * prerequisites are exercised with the small editor and validator classes at the end.
 */
package com.dorrafen.commoncomponents.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Runs sequences through ActionRunner on the framework's own parts, in a temporary folder.
 */
public class ActionRunnerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActionRunner runner;
    private LogPrinterImpl logPrinter;
    private PropertyStoreImpl store;
    private LocalizerImpl localizer;
    /**
     * Names of Recorded actions in the order their execute ran; every Recorded of a test appends
     * here because Recorded is an inner class.
     */
    private List<String> ran = new ArrayList<String>();
    /**
     * Set only by the sequence built in sequence(), when the runner calls its completed method.
     */
    private boolean completed;

    @Before
    public void setUp() throws Exception {
        final ResourceBundleMessageSource messages = new ResourceBundleMessageSource();
        messages.setBasename("com/dorrafen/commoncomponents/installer/messages");
        localizer = new LocalizerImpl();
        localizer.setMessageSource(messages);
        final InstallerHome home = new InstallerHome();
        home.setHomeDir(tmp.getRoot());
        logPrinter = new LogPrinterImpl();
        // The install.log that log() reads back for the assertions.
        logPrinter.setLogFile(new File(tmp.getRoot(), "install.log"));
        store = new PropertyStoreImpl();
        // Store file holding the checkpoints and step numbers used by the SerialPrequisite and
        // OrderedNamedSequence tests.
        store.setPropertyFile(new File(tmp.getRoot(), "store.properties").getPath());
        runner = new ActionRunner();
        runner.setInstallerHome(home);
        runner.setLocalizer(localizer);
        runner.setLogPrinter(logPrinter);
        final ProgressLoggingListener progress = new ProgressLoggingListener();
        progress.setLocalizer(localizer);
        progress.setLogPrinter(logPrinter);
        // The only listener registered; it shares the localizer and log printer with the runner.
        runner.setListeners(new ArrayList<ActionRunnerListener>(Arrays.<ActionRunnerListener>asList(progress)));
    }

    @Test
    public void actionsRunInOrderAndStopAtTheFirstFailure() throws Exception {
        // b throws, so c never runs and ran stops at a and b.
        runner.runSequence(sequence(new Recorded("a"), new Recorded("b", true), new Recorded("c")));
        assertEquals(Arrays.asList("a", "b"), ran);
        assertTrue(runner.hasActionFailures());
        assertTrue(log().contains("Step test ended with errors"));
        assertTrue(log().contains("-->FAILED action b"));
        // The log holds b's stack trace right after its message: a line separator, then a tab and
        // "at ".
        assertTrue(log().contains("broken b" + System.getProperty("line.separator") + "\tat "));
        // A failed run does not reach the sequence's completed callback.
        assertFalse(completed);

        // The failure state belongs to one run only.
        runner.runSequence(sequence(new Recorded("c")));
        assertFalse(runner.hasActionFailures());
        assertTrue(completed);
        assertTrue(log().contains("Step test completed"));
    }

    @Test
    public void skipDuplicateActionsKeepsTheFirstOccurrence() throws Exception {
        final Recorded a = new Recorded("a");
        // Recorded does not override equals, so the repeat skipped here is the very same object a.
        runner.setSkipDuplicateActions(true);
        runner.runSequence(sequence(a, new Recorded("b"), a));
        assertEquals(Arrays.asList("a", "b"), ran);
    }

    @Test
    public void aResourceNeededByTwoActionsIsAcquiredOnce() throws Exception {
        final CountingEditor editor = new CountingEditor();
        final StringResource dir = resource(editor);
        final Recorded a = new Recorded("a");
        final Recorded b = new Recorded("b");
        a.addRequiredResource(dir);
        b.addRequiredResource(dir);
        runner.runSequence(sequence(a, b));
        // Both actions require the same StringResource object, and an edit count of 1 shows it is
        // acquired once for the whole sequence.
        assertEquals(1, editor.edits);
        assertEquals(Arrays.asList("a", "b"), ran);
    }

    @Test
    public void aRejectedResourceStopsTheRunBeforeAnyAction() throws Exception {
        final StringResource dir = resource(new CountingEditor());
        // Resource.validate asks each validator whether it supports the resource's class: the
        // first supports only BooleanResource and is passed over, and the second supports
        // StringResource and throws with code "rejected".
        dir.setValidators(new ArrayList<ResourceValidator>(Arrays.asList(
                new Rejecting(BooleanResource.class, "not.applied"), new Rejecting(StringResource.class, "rejected"))));
        final Recorded a = new Recorded("a");
        a.addRequiredResource(dir);
        try {
            runner.runSequence(sequence(a));
            fail("validation passed");
        } catch (ResourceValidationException e) {
            assertEquals("rejected", e.getResourceCode());
        }
        // The validation error leaves runSequence before any action executes.
        assertTrue(ran.isEmpty());
    }

    @Test
    public void aFalseVerificationVetoesThePlan() throws Exception {
        final BooleanResource proceed = new BooleanResource();
        // Answers false without asking anyone, as a user declining would.
        proceed.setEditor(new ResourceEditor<BooleanResource>() {
            public void edit(BooleanResource resource, boolean useDefaultsAutomatically) {
                resource.setValue(false);
            }
        });
        final NamedSequence seq = sequence(new Recorded("a"));
        // A verification is a BooleanResource checked before the plan runs; its false value vetoes
        // the plan.
        seq.setVerifications(new ArrayList<BooleanResource>(Arrays.asList(proceed)));
        try {
            runner.runSequence(seq);
            fail("not vetoed");
        } catch (PlanVetoedException e) {
            assertEquals("actionrunner.planVetoed.generic", e.getReason().getResourceCode());
        }
        assertTrue(ran.isEmpty());
        // A vetoed plan writes nothing to the log, not even the step start line.
        assertEquals("", log());
    }

    @Test
    public void serialPrerequisiteRunsOnlyTheNextStep() throws Exception {
        // Step 1 passes with no ns.lastCompleted key in the store; step 2 passes once that key is
        // 1.
        new SerialPrequisite(store, "ns", 1).check(null);
        store.setValue("ns.lastCompleted", "1");
        new SerialPrequisite(store, "ns", 2).check(null);
        // With lastCompleted at 1, step 3 would skip step 2 and step 1 is already done, so each is
        // vetoed with its own reason code.
        assertVetoed(new SerialPrequisite(store, "ns", 3), "actionrunner.planVetoed.PreviousStepNotCompleted");
        assertVetoed(new SerialPrequisite(store, "ns", 1), "actionrunner.planVetoed.StepAlreadyCompleted");
    }

    @Test
    public void orderedSequenceResumesAfterTheLastCheckpoint() throws Exception {
        final Recorded b = new Recorded("b", true);
        final OrderedNamedSequence seq = new OrderedNamedSequence();
        seq.setNameResourceCode("test");
        seq.setNamespace("ns");
        seq.setStepNumber(1);
        seq.setPropertyStore(store);
        // b fails at index 1, so only index 0 gets checkpointed on the first run.
        seq.setSteps(new ArrayList<Step>(Arrays.asList(new Recorded("a"), b, new Recorded("c"))));

        runner.runSequence(seq);
        // lastIndex holds the index of the last action that succeeded, 0 for a; lastCompleted
        // stays unset because the step did not finish.
        assertEquals("0", store.getValue("ns.stepNumber.1.lastIndex"));
        assertNull(store.getValue("ns.lastCompleted"));

        // The inner class's fields are reachable from the test, so b can be made to pass for the
        // rerun.
        b.fails = false;
        ran.clear();
        runner.runSequence(seq);
        // The rerun starts at index 1, so a is not run again, and finishing the step records 1 as
        // lastCompleted.
        assertEquals(Arrays.asList("b", "c"), ran);
        assertEquals("1", store.getValue("ns.lastCompleted"));

        // Each checkpoint closes the store's file again.
        final int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 10; i++) {
            store.setValue("ns.stepNumber.1.lastIndex", String.valueOf(i));
        }
        assertEquals(open, new File("/proc/self/fd").list().length);
    }

    //////////////////////////////////////////////////////////////////////
    // Helpers
    //////////////////////////////////////////////////////////////////////

    private NamedSequence sequence(Step... steps) {
        // Anonymous subclass, so the test can observe the completed callback through the completed
        // field.
        final NamedSequence seq = new NamedSequence() {
            public void completed() {
                completed = true;
            }
        };
        // "test" is the name code that shows up in the log lines checked above, as in "Step test
        // completed".
        seq.setNameResourceCode("test");
        seq.setSteps(new ArrayList<Step>(Arrays.asList(steps)));
        return seq;
    }

    private StringResource resource(CountingEditor editor) {
        final StringResource r = new StringResource();
        r.setEditor(editor);
        return r;
    }

    private String log() throws Exception {
        // Reads the whole file again on each call, so it includes everything written since the
        // previous read.
        return new String(Files.readAllBytes(logPrinter.getLogFile().toPath()), "UTF-8");
    }

    private void assertVetoed(SerialPrequisite prerequisite, String reason) {
        try {
            prerequisite.check(null);
            fail("not vetoed");
        } catch (PlanVetoedException e) {
            assertEquals(reason, e.getReason().getResourceCode());
        }
    }

    /**
     * Action whose name code is its plain name, so the ran entries and log lines show that name.
     */
    private class Recorded extends Action {
        private String name;
        private boolean fails;

        private Recorded(String name) {
            this(name, false);
        }

        private Recorded(String name, boolean fails) {
            this.name = name;
            this.fails = fails;
        }

        public String getNameResourceCode() {
            return name;
        }

        public void execute() {
            ran.add(name);
            if (fails) {
                // The runner treats this as the action's failure; its message and stack trace end
                // up in the log.
                throw new BuildException("broken " + name);
            }
        }
    }

    /**
     * Counts edit calls and always sets "value", whatever useDefaultsAutomatically is.
     */
    private static class CountingEditor extends ResourceEditor<StringResource> {
        private int edits;

        public void edit(StringResource resource, boolean useDefaultsAutomatically) {
            edits++;
            resource.setValue("value");
        }
    }

    /**
     * Supports exactly one class, compared with equals, and rejects every resource it is handed,
     * using its code.
     */
    private static class Rejecting implements ResourceValidator {
        private Class supported;
        private String code;

        private Rejecting(Class supported, String code) {
            this.supported = supported;
            this.code = code;
        }

        public boolean supports(Class clazz) {
            return supported.equals(clazz);
        }

        public void validate(Object resource) throws ResourceValidationException {
            throw new ResourceValidationException(code);
        }
    }
}
