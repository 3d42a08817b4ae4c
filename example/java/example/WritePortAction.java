package example;

import com.dorrafen.commoncomponents.installer.Action;
import com.dorrafen.commoncomponents.installer.ActionRunnerException;
import com.dorrafen.commoncomponents.installer.StringResource;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.optional.PropertyFile;
import org.springframework.beans.factory.annotation.Required;

/**
 * Writes the port the user is asked for into a properties file in the install directory.
 */
public class WritePortAction extends Action {
    private StringResource installDir;
    private StringResource port;
    private String fileName;

    /**
     * The install directory, acquired before the action runs.
     */
    @Required
    public void setInstallDir(StringResource installDir) {
        this.installDir = installDir;
        addRequiredResource(installDir);
    }

    /**
     * The port, acquired before the action runs.
     */
    @Required
    public void setPort(StringResource port) {
        this.port = port;
        addRequiredResource(port);
    }

    /**
     * The properties file's name within the install directory.
     */
    @Required
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getNameResourceCode() {
        return "example.action.writePort.name";
    }

    public void execute() throws ActionRunnerException, BuildException {
        final PropertyFile propertyFile = (PropertyFile) newTask("propertyfile");
        propertyFile.setFile(resolveFile(installDir.getValue() + "/" + fileName));
        final PropertyFile.Entry entry = propertyFile.createEntry();
        entry.setKey("port");
        entry.setValue(port.getValue());
        runTask(propertyFile);
    }
}
