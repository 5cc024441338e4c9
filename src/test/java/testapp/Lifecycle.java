/*
 * Sets a volatile flag once the application's deployment finishes, so Counter can report it from
 * service threads; termination does nothing.
 */
package testapp;

import com.renmeno.superobject.object.ApplicationLifecycleInvocationHandler;

/** Test application lifecycle handler. */
public class Lifecycle implements ApplicationLifecycleInvocationHandler {
    static volatile boolean deployed;

    @Override
    public void afterDeployment() {
        deployed = true;
    }

    @Override
    public void beforeTermination() {
    }
}
