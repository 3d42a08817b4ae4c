package com.dorrafen.commoncomponents.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Required;

/**
 * PropertyStoreImpl is a PropertyStore implementation that stores properties in a Java properties
 * file.
 */
public class PropertyStoreImpl implements PropertyStore {
    private String propertyFile;
    private Properties properties;

    public PropertyStoreImpl() {
    }

    @Required
    public void setPropertyFile(String propertyFile) throws ActionRunnerException {
        this.propertyFile = propertyFile;

        File file = new File(propertyFile);
        try {
            // Creates an empty file on first use so the load below succeeds and later stores have
            // a target.
            if (!file.exists()) file.createNewFile();
            properties = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            }

        } catch (IOException e) {
            throw new ActionRunnerException(e);
        }
    }

    public String getValue(String key) {
        // A null key returns null instead of reaching Properties.
        if (key == null) return null;
        return properties.getProperty(key);
    }

    public void setValue(String key, String value) throws ActionRunnerException {
        // Properties rejects a null key or value with NullPointerException.
        properties.setProperty(key, value);
        try (FileOutputStream out = new FileOutputStream(new File(propertyFile))) {
            // The whole file is rewritten and closed on every set, so recorded progress persists
            // once this call returns.
            properties.store(out, null);
        } catch (IOException e) {
            throw new ActionRunnerException(e);
        }
    }
}
