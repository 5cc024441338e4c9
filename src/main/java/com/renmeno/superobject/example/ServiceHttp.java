/*
 * Example HTTP service routed at /hello/:name that waits one second, logs its call, and replies
 * with a TestOutDto carrying status 1 and "HTTP success".
 */
package com.renmeno.superobject.example;

import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.example.dto.TestOutDto;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import org.slf4j.Logger;

/**
 * outputClass names TestOutDto, the same type this service sets as its reply below.
 */
@ServiceParam(route = "/hello/:name", outputClass = TestOutDto.class)
public class ServiceHttp extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(ServiceHttp.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {

        // The one-second sleep delays the reply.
        Thread.sleep(1000);

        logger.info(ServiceHttp.class.getName());
        logger.info("HTTP service called");

        // outDto가 자동으로 wrapping되며 eventEntry 쪽으로 전송됨.
        TestOutDto outDto = new TestOutDto();
        outDto.setStatus(1);
        outDto.setResponse("HTTP success");

        setReply(outDto);
    }

    @Override
    public void completeService() {

    }
}
