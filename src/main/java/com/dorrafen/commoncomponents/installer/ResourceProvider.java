package com.dorrafen.commoncomponents.installer;

import java.util.List;

/**
 * ResourceProvider will acquire the value of Resources, typically using ResourceEditor objects.
 */
public interface ResourceProvider {
    public void acquireResource(Resource r) throws ResourceValidationException, ActionRunnerException;

    /**
     * List form of acquireResource.
     */
    public void acquireResources(List<Resource> resources) throws ResourceValidationException, ActionRunnerException;
    
}
