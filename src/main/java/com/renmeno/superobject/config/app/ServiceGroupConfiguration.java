/*
 * Narrows config() to return a ServiceGroup through a covariant override.
 */
package com.renmeno.superobject.config.app;

public interface ServiceGroupConfiguration extends Configuration {
    @Override
    ServiceGroup config();
}
