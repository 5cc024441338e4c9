/*
 * Runtime-visible timeout for a service. time has no default and is taken as milliseconds unless
 * timeUnit says otherwise.
 */
package com.renmeno.superobject.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceTimeout {
    int time();
    TimeUnit timeUnit() default  TimeUnit.MILLISECONDS;
}
