package example;

import java.io.Serializable;

import com.dorrafen.commoncomponents.installer.Action;
import com.dorrafen.commoncomponents.installer.ActionRunnerException;
import com.dorrafen.commoncomponents.installer.ProgressMessage;
import com.dorrafen.commoncomponents.installer.StringResource;
import com.dorrafen.commoncomponents.installer.Tasks;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.Copy;
import org.apache.tools.ant.types.FileSet;
import org.springframework.beans.factory.annotation.Required;

/**
 * Copies the files of a folder into the install directory, which the user is asked for.
 */
public class CopyFilesAction extends Action {
    private StringResource installDir;
    private String from;

    /**
     * The install directory, acquired before the action runs.
     */
    @Required
    public void setInstallDir(StringResource installDir) {
        this.installDir = installDir;
        addRequiredResource(installDir);
    }

    /**
     * The folder whose files are copied, relative to the installer home.
     */
    @Required
    public void setFrom(String from) {
        this.from = from;
    }

    public String getNameResourceCode() {
        return "example.action.copyFiles.name";
    }

    public void execute() throws ActionRunnerException, BuildException {
        final Copy copy = (Copy) newTask(Tasks.COPY);
        copy.setTodir(resolveFile(installDir.getValue()));
        final FileSet files = newFileSet();
        files.setDir(resolveFile(from));
        copy.addFileset(files);
        runTask(copy);
        updateProgress(new ProgressMessage("example.message.copied",
                new Serializable[]{from, resolveFile(installDir.getValue()).getPath()}));
    }
}
