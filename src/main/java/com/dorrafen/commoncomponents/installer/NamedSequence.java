package com.dorrafen.commoncomponents.installer;

import org.springframework.beans.factory.annotation.Required;

/**
 * As children of a Task object, a NamedSequence represents an ordered set of Actions. However, unlike
 * a plain Sequence, it also provides names and descriptions that can be used by the framework to describe the
 * current progress.
 */
public class NamedSequence extends Sequence {
    /**
     * Both fields hold resource codes for a Localizer, not display text.
     */
    private String nameResourceCode;
    private String descriptionResourceCode;

    /**
     * Sequences are visible unless configured otherwise.
     */
    private boolean isHidden = false;

    public NamedSequence() {
    }

    @Required
    public void setNameResourceCode(String nameResourceCode) {
        this.nameResourceCode = nameResourceCode;
    }

    public String getNameResourceCode() {
        return nameResourceCode;
    }

    @Required
    public void setDescriptionResourceCode(String descriptionResourceCode) {
        this.descriptionResourceCode = descriptionResourceCode;
    }

    public String getDescriptionResourceCode() {
        return descriptionResourceCode;
    }

    /**
     * @return Returns the isHidden.
     */
    public boolean isHidden() {
        return isHidden;
    }

    /**
     * @param hidden The isHidden to set.
     */
    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    /**
     * Called once the sequence has finished. It does nothing here; OrderedNamedSequence overrides
     * it to record its step number as completed.
     */
    public void completed() throws ActionRunnerException {
    }

}
