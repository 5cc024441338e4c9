package com.renmeno.superobject.object;

/**
 * Service object for controller service.
 *
 */
@Deprecated
public abstract class ControllerServiceObject extends AbstractServiceObject{

    /**
     * Deprecated with its class. Concrete subclasses must still implement it.
     */
    @Deprecated
    public abstract String getControllerClassName();
}
