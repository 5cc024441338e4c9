package monapp;

import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Test application service for the monitoring tests: writes the "line" of its request to its service log. */
public class Logged extends AbstractServiceObject {
    private static final Logger logger = LoggerFactory.getLogger(Logged.class);

    @Override
    public void service(BodyObject message) {
        // The monitoring tests look for "logged <line>" in this service's log.
        logger.info("logged {}", message.getAsJsonObject().get("line").getAsString());
        setReply(new DefaultBodyObject());
    }

    @Override
    public void completeService() {
    }
}
