/*
 * Narrows config() to return DbcpProperties through a covariant override.
 */
package com.renmeno.superobject.config.app;

public interface DbcpConfiguration extends Configuration {
    @Override
    DbcpProperties config();
}
