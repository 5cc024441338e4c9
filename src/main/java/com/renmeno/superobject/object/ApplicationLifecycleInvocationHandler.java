package com.renmeno.superobject.object;

/**
 * Interface for registering handlers for application lifecycle.
 *
 */
public interface ApplicationLifecycleInvocationHandler {
    /**
     * Called after the application has been deployed.
     */
    void afterDeployment();
    /**
     * Called before the application terminates.
     */
    void beforeTermination();
}
