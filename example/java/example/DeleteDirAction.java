/*
 * Removes, when run, the directory named by the installDir resource's value. setInstallDir
 * registers that resource as required, so that its value is acquired before execute reads it.
 */
package example;

import com.dorrafen.commoncomponents.installer.Action;
import com.dorrafen.commoncomponents.installer.ActionRunnerException;
import com.dorrafen.commoncomponents.installer.StringResource;

import org.apache.tools.ant.BuildException;
import org.springframework.beans.factory.annotation.Required;

/**
 * Deletes the install directory.
 */
public class DeleteDirAction extends Action {
    private StringResource installDir;

    /**
     * The install directory, acquired before the action runs.
     */
    @Required
    public void setInstallDir(StringResource installDir) {
        this.installDir = installDir;
        addRequiredResource(installDir);
    }

    public String getNameResourceCode() {
        return "example.action.deleteDir.name";
    }

    public void execute() throws ActionRunnerException, BuildException {
        // The value is read here at run time and not in the setter, because the resource holds no
        // value until its editor sets it.
        deleteDir(installDir.getValue());
    }
}
