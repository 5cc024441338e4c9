/*
 * Example service that logs its class name and a call marker, then spins forever without setting a
 * reply, so service never returns.
 */
package com.renmeno.superobject.example;

import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import org.slf4j.Logger;

public class InfiniteLoop extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(InfiniteLoop.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        logger.info(InfiniteLoop.class.getName());
        logger.info("Service called");
        while(true){}
    }

    @Override
    public void completeService() {

    }
}
