/*
 * Echo service: service sets the incoming body as the reply unchanged, and completeService does
 * nothing. @ServiceParam binds it to /example/serviceC, with the example mappers converting HTTP
 * requests and replies.
 */
package com.renmeno.superobject.example;

import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.example.mapper.ExampleRequestMapper;
import com.renmeno.superobject.example.mapper.ExampleResponseMapper;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

/**
 * Answers its input (called by {@link ServiceA}; over HTTP through the example mappers)
 */
@ServiceParam(route = "/example/serviceC", httpRequestMapper = ExampleRequestMapper.class, httpResponseMapper = ExampleResponseMapper.class)
public class ServiceC extends AbstractServiceObject {

    @Override
    public void service(BodyObject message) {
        setReply(message);
    }

    @Override
    public void completeService() {

    }
}
