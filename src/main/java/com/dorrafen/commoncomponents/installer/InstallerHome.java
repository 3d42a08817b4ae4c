package com.dorrafen.commoncomponents.installer;

import java.io.File;

import org.apache.tools.ant.util.FileUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * The base directory for a installer.
 */


public class InstallerHome {
    private File homeDir;

    public InstallerHome() {
    }

    public File getHomeDir() {
        return homeDir;
    }

    /**
     * Spring checks at startup that this property is set.
     */
    @Required
    public void setHomeDir(File homeDir) {
        this.homeDir = homeDir;
    }

    /**
     * Resolve the supplied relative path to a File
     */
    public File resolveFile(String relativePath) {
        // An absolute path is returned normalised. A relative one is resolved against homeDir.
        return FileUtils.getFileUtils().resolveFile(homeDir, relativePath);
    }
}
