/*
 * Declares an admin-group service object whose service and completeService both throw
 * UnsupportedOperationException, so any call to either fails at once.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

@ServiceGroup(name = "admin")
public class MetricQueryService extends AbstractServiceObject{

    @Override
    public void service(BodyObject message) throws Exception {
        throw new UnsupportedOperationException("Unimplemented method 'service'");
    }

    @Override
    public void completeService() throws Exception {
        throw new UnsupportedOperationException("Unimplemented method 'completeService'");
    }

}
