/*
 * Runtime-visible marker that gives a service a group name, which is "default" unless set.
 */
package com.renmeno.superobject.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceGroup {
    String name() default "default";
}
