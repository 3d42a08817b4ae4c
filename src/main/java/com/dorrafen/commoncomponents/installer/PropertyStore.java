package com.dorrafen.commoncomponents.installer;

/**
 * PropertyStore is a self-contained interface for storing key/value pairs that allows multiple Action
 * objects, including those executed in separate JVMs, to share information and to record the state of
 * the overall installation task.
 */
public interface PropertyStore {
    /**
     * Obtain the value associated with a key
     *
     * @param key the key to retrieve
     * @return the value associated with the specified key, null if it does not exist
     */
    public String getValue(String key);

    /**
     * Set the value associated with a key
     *
     * @param key   the key
     * @param value the value
     * @throws ActionRunnerException if the property file cannot be updated
     */
    public void setValue(String key, String value) throws ActionRunnerException;
}
