package com.dorrafen.commoncomponents.installer;

/**
 * Tasks is a simple container for common task names supported by the Actions bundled
 * with the installer.
 */
public interface Tasks {
    /**
     * Values are Ant task names; changing a value changes which Ant task is named.
     */
    String DELETE = "delete";
    String MKDIR = "mkdir";
    String ZIP = "zip";
    String JAR = "jar";
    String WAR = "war";
    String COPY = "copy";
    String UNJAR = "unjar";
    String UNZIP = "unzip";
    String UNWAR = "unwar";
    String JAVA = "java";
    String FIX_CRLF = "fixcrlf";
    String CHMOD = "chmod";
    String PROPERTY = "property";
    String ECHO_PROPERTIES = "echoproperties";
    String ANT = "ant";
}
