/*
 * Builds the banner text the command-line installer prints above its help. The banner is a blank
 * line, a rule of '#' characters COLUMNS wide, the localized title, a version line, optional
 * build-number and build-date lines, a second rule and a closing blank line. COLUMNS comes from
 * InstallConstants through the UIHelper interface. Each value is fetched from the injected
 * localizer by a resource code set through a setter, and a code that the localizer returns
 * unchanged is shown as "unavailable".
 */
package com.dorrafen.commoncomponents.installer.ui;

import com.dorrafen.commoncomponents.installer.Localizer;
import com.dorrafen.commoncomponents.installer.StringHelper;

import org.springframework.beans.factory.annotation.Required;

/**
 * Provides installer header information
 *
 * <pre>
 * <bean id="cmd-uiHelper"
 * class="com.dorrafen.commoncomponents.installer.ui.UIHelperImpl">
 * <property name="localizer" ref="localizer"/>
 * <property name="titleResourceCode" value="installer.title"/>
 * <property name="versionValueResourceCode" value="installer.version.value"/>
 * <property name="buildNumberValueResourceCode" value="installer.buildnumber.value"/>
 * <property name="buildDateValueResourceCode" value="installer.builddate.value"/>
 * </bean>
 * </pre>
 */
public class UIHelperImpl implements UIHelper {
    /**
     * Uses the platform line separator, or "\n" when the property is not set.
     */
    private static final String NEWLINE = System.getProperty("line.separator", "\n");
    private Localizer localizer;
    private String versionValueResourceCode;
    /**
     * Optional: when left null, getHeader writes no build-number line.
     */
    private String buildNumberValueResourceCode;
    /**
     * Optional: when left null, getHeader writes no build-date line.
     */
    private String buildDateValueResourceCode;
    private String titleResourceCode;

    @Required
    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    @Required
    public void setVersionValueResourceCode(String versionValueResourceCode) {
        this.versionValueResourceCode = versionValueResourceCode;
    }

    public void setBuildNumberValueResourceCode(String buildNumberValueResourceCode) {
        this.buildNumberValueResourceCode = buildNumberValueResourceCode;
    }

    public void setBuildDateValueResourceCode(String buildDateValueResourceCode) {
        this.buildDateValueResourceCode = buildDateValueResourceCode;
    }

    @Required
    public void setTitleResourceCode(String titleResourceCode) {
        this.titleResourceCode = titleResourceCode;
    }


    ///////////////////////////////
    ///// UIHelper methods //////
    //////////////////////////////
    @Override
    public String getHeader() {
        StringBuffer sb = new StringBuffer();
        //buffer
        sb.append(NEWLINE);
        sb.append(StringHelper.repeat("#", COLUMNS)).append(NEWLINE);
        //put lines at the top and bottom
        sb.append(getLocalizer().getLocalizedMessage(titleResourceCode)).append(NEWLINE);
        // The version line is always written, even if its value resolves to "unavailable".
        sb.append(getLocalizer().getLocalizedMessage("installer.label.version")).append(" ").append(getVersion()).append(NEWLINE);
        if (buildNumberValueResourceCode != null) {
            sb.append(getLocalizer().getLocalizedMessage("installer.label.buildnumber")).append(" ").append(getBuildNumber()).append(NEWLINE);
        }
        if (buildDateValueResourceCode != null) {
            sb.append(getLocalizer().getLocalizedMessage("installer.label.buildDate")).append(" ").append(getBuildDate()).append(NEWLINE);
        }
        // Repeats the top rule so the text sits between two matching lines.
        sb.append(StringHelper.repeat("#", COLUMNS)).append(NEWLINE);
        //buffer
        sb.append(NEWLINE);
        return sb.toString();
    }


    ////////////////////////////////
    ///// private methods /////
    /////////////////////////////////
    private Localizer getLocalizer() {
        return localizer;
    }

    /**
     * A lookup that returns its own key is treated as a missing entry. For example, if the
     * localizer has no text for the version code and returns that code itself, the header shows
     * "unavailable" rather than the raw code.
     */
    private String getProperty(String name) {
        String s = localizer.getLocalizedMessage(name);
        if (s.equals(name)) {
            s = "unavailable";
        }
        return s;
    }

    /**
     * Only the version getter is called unconditionally, so the version code is the one value
     * getHeader always resolves.
     */
    private String getVersion() {
        return getProperty(versionValueResourceCode);
    }

    private String getBuildNumber() {
        return getProperty(buildNumberValueResourceCode);
    }

    private String getBuildDate() {
        return getProperty(buildDateValueResourceCode);
    }
}//end class UIHelperImpl
