package testapp;

import com.renmeno.superobject.config.app.ServiceGroup;
import com.renmeno.superobject.config.app.ServiceGroupConfiguration;

/** Test application service group "pool" with two threads. */
public class Pool implements ServiceGroupConfiguration {
    @Override
    public ServiceGroup config() {
        return ServiceGroup.builder().name("pool").numThread(2).build();
    }
}
