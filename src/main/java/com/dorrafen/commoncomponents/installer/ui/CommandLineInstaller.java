package com.dorrafen.commoncomponents.installer.ui;

import com.dorrafen.commoncomponents.installer.ActionRunner;
import com.dorrafen.commoncomponents.installer.Localizer;
import com.dorrafen.commoncomponents.installer.NamedSequence;
import com.dorrafen.commoncomponents.installer.PlanVetoedException;
import com.dorrafen.commoncomponents.installer.PropertyStore;
import com.dorrafen.commoncomponents.installer.SeeLogMessage;
import com.dorrafen.commoncomponents.installer.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.FileSystemResource;

/**
 * Command line executable installer. The name of the Spring Context file and the property file associated with
 * the spring context file need to be provided.
 * <p/>
 * This installer is configured by injecting properties.
 * <pre>
 * <bean id="installer" class="com.dorrafen.commoncomponents.installer.ui.CommandLineInstaller">
 * <property name="steps">
 * <list>
 * <ref local="installFiles"/>
 * <ref local="pauseBeforePayloadInstall"/>
 * <ref local="uninstall"/>
 * </list>
 * </property>
 * <property name="localizer" ref="localizer"/>
 * <property name="actionRunner" ref="actionRunner"/>
 * <property name="optionParser" ref="optionParser"/>
 * <property name="uiHelper" ref="cmd-uiHelper"/>
 * </bean>
 * </pre>
 */
public class CommandLineInstaller {
    private ArrayList<NamedSequence> steps = new ArrayList<NamedSequence>();
    private OptionParser optionParser;
    private ActionRunner actionRunner;
    private Localizer localizer;
    private UIHelperImpl uiHelper;
    private static final String NEWLINE = System.getProperty("line.separator", "\n");
    private PropertyStore propertyStore;
    /**
     * Option definitions for options that apply to the class.
     */
    public static OptionDefinition optVerbose = new OptionDefinition("installer.ui.option.name.verbose", false);
    public static OptionDefinition optDebug = new OptionDefinition("installer.ui.option.name.debug", false);
    public static OptionDefinition optNoprompt = new OptionDefinition("installer.ui.option.name.noprompt", false);
    public static OptionDefinition optHelp = new OptionDefinition("installer.ui.option.name.help", false);
    public static OptionDefinition optUnattended = new OptionDefinition("installer.ui.option.name.unattended", false);

    /**
     * Command line executable installer. The name of the Spring Context file and the property file associated with
     * the spring context file need to be provided as the first two arguments.
     */
    public static void main(String[] args) throws IOException {
        // configure log4j with a basic console setup
        BasicConfigurator.configure();
        // only warnings and errors reach the console logger
        LogManager.getLoggerRepository().setThreshold(Level.WARN);
        ArrayList<String> theArgs = new ArrayList<String>();
        for (String s : args) {
            theArgs.add(s);
        }
        //usage: java CommandLineInstaller <SpringContext.xml> <properties file>..
        if (theArgs.size() < 2) {
            System.out.println("usage: java CommandLineInstaller <SpringContext.xml> <properties file> [options] [step]");
            System.exit(1);
        }
        String springContext = theArgs.remove(0);
        String contextPropertiesFile = theArgs.remove(0);
        Properties contextProperties = new Properties();
        try (FileInputStream in = new FileInputStream(new File(contextPropertiesFile))) {
            contextProperties.load(in);
        }
        // Values from the properties file fill the ${...} placeholders in the context XML. The
        // post-processor has to be registered before refresh() to take effect.
        PropertyPlaceholderConfigurer config = new PropertyPlaceholderConfigurer();
        config.setProperties(contextProperties);
        //create the spring context loaded from the provided spring context file
        GenericApplicationContext ctx = new GenericApplicationContext();
        ctx.addBeanFactoryPostProcessor(config);
        XmlBeanDefinitionReader xmlReader = new XmlBeanDefinitionReader(ctx);
        xmlReader.loadBeanDefinitions(new FileSystemResource(springContext));
        ctx.refresh();
        ctx.registerShutdownHook();
        // The context must define a bean named "installer" of this class.
        CommandLineInstaller inst = (CommandLineInstaller) ctx.getBean("installer");
        inst.execute(theArgs.toArray(new String[theArgs.size()]));
    }


    //////////////////////////////
    ///// setters/getters /////
    /////////////////////////////
    @Required
    public void setSteps(ArrayList<NamedSequence> l) {
        // Adds to the existing steps rather than replacing them.
        steps.addAll(l);
    }

    public ArrayList<NamedSequence> getSteps() {
        // Returns a copy, so callers cannot change the installer's own step list.
        ArrayList<NamedSequence> steps = new ArrayList<NamedSequence>();
        steps.addAll(this.steps);
        return steps;
    }

    @Required
    public void setOptionParser(OptionParser optionParser) {
        this.optionParser = optionParser;
    }

    public OptionParser getOptionParser() {
        return optionParser;
    }

    @Required
    public void setActionRunner(ActionRunner runner) {
        this.actionRunner = runner;
    }

    @Required
    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    @Required
    public void setUiHelper(UIHelperImpl uiHelper) {
        this.uiHelper = uiHelper;
    }

    public PropertyStore getPropertyStore() {
        return propertyStore;
    }

    public void setPropertyStore(PropertyStore propertyStore) {
        this.propertyStore = propertyStore;
    }

    ///////////////////
    ///// public methods //////
    //////////////////
    /**
     * Parses the options and runs the step named by the single remaining argument; otherwise prints the help.
     */
    public void execute(String[] args) {
        // Exactly one leftover argument selects a step by its localized name. No argument, several
        // arguments or an unknown name all end in the help text and exit status 0.
        String[] remaining = parseAndSetOptions(args);
        //run the steps
        if (remaining.length == 1) {
            NamedSequence step = getStepForLocalizedName(remaining[0]);
            executeStep(step);
        } else {
            executeStep(null);
        }
    }

    /**
     * Parses the options and passes the resulting values into the action runner.
     *
     * @return a list of remaining arguments that were not a known options
     */
    public String[] parseAndSetOptions(String[] args) {
        // Help is printed once, by executeStep(null), which then exits with status 0.
        ParseResult result = optionParser.parseOptions(getDefinedOptions(), args);
        if (result.isOptionSet(optHelp)) {
            executeStep(null);
        }
        if (result.isOptionSet(optVerbose)) {
            actionRunner.setVerbose();
        }
        if (result.isOptionSet(optDebug)) {
            actionRunner.setDebug();
        }
        if (result.isOptionSet(optNoprompt)) {
            actionRunner.setPromptForBoolean(false);
        }
        if (result.isOptionSet(optUnattended)) {
            //add the unattended properties
            actionRunner.setDoUnattendedInstall(true);
        }
        return result.getRemainingArgs();
    }

    /**
     * Exit status 1 means a step threw or an action failed; 0 is used only for the help case. A
     * vetoed plan prints its reason and then still goes through the failure check below.
     */
    public void executeStep(NamedSequence step) {
        //if unknown step, get it out of here.
        if (step == null) {
            System.out.println(getHelp());
            System.exit(0);
        }
        try {
            actionRunner.runSequence(step);
        } catch (PlanVetoedException e) {
            // just print the reason, no stacktrace
            System.out.println(localizer.getLocalizedMessage(e.getReason()));
        } catch (Throwable t) {
            outputException(t);
            //tell our caller that we failed
            System.exit(1);
        }

        // Failures the runner recorded without throwing also give exit status 1, along with a
        // pointer to the log file.
        if (actionRunner.hasActionFailures()) {
            //tell our caller that we failed
            System.out.println(localizer.getLocalizedMessage(new SeeLogMessage(actionRunner.getLogPrinter().getLogFile())));
            System.exit(1);
        }
    }


    //////////////////////////////
    /////// protected methods ////////
    //////////////////////////////
    protected NamedSequence getStepForLocalizedName(String name) {
        for (NamedSequence seq : steps) {
            if (localizer.getLocalizedMessage(seq.getNameResourceCode()).equals(name)) {
                return seq;
            }
        }
        return null;
    }

    /**
     * The stack trace goes only to the log; the console gets the message and the log file
     * location.
     */
    protected void outputException(Throwable t) {
        String msg = localizer.getLocalizedMessage(t);
        actionRunner.getLogPrinter().log(msg);
        actionRunner.getLogPrinter().log(StringHelper.stackTraceToString(t));
        System.out.println(msg);
        System.out.println(localizer.getLocalizedMessage(new SeeLogMessage(actionRunner.getLogPrinter().getLogFile())));
    }

    protected String getHelp() {
        StringBuffer sb = new StringBuffer();
        sb.append(uiHelper.getHeader());
        ArrayList<NamedSequence> steps = getSteps();
        sb.append("  Targets:").append(NEWLINE);
        for (NamedSequence step : steps) {
            // Hidden steps are left out of the help listing only.
            if (!step.isHidden()) {
                sb.append("     ").append(localizer.getLocalizedMessage(step.getNameResourceCode())).append(" - ");
                sb.append(localizer.getLocalizedMessage(step.getDescriptionResourceCode())).append(NEWLINE);
            }
        }
        sb.append(NEWLINE);
        return sb.toString();
    }


    //////////////////////////
    ///// private methods /////
    //////////////////////////
    private ArrayList<OptionDefinition> getDefinedOptions() {
        ArrayList<OptionDefinition> l = new ArrayList<OptionDefinition>();
        l.add(optDebug);
        l.add(optHelp);
        l.add(optNoprompt);
        l.add(optVerbose);
        l.add(optUnattended);
        return l;
    }
}//end class CommandLineInstaller
