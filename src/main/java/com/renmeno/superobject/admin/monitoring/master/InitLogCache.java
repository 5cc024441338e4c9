/*
 * Service object whose service and completeService methods are both empty, so running it has no
 * effect; its only member with content is the class logger.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import org.slf4j.Logger;

public class InitLogCache extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(InitLogCache.class.getName());

    @Override
    public void service(final BodyObject msg) throws Exception {

    }

    @Override
    public void completeService() throws Exception {

    }
}
