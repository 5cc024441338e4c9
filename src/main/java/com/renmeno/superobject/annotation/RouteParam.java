/*
 * Runtime-visible routing settings for a service: a rule name, a strategy that defaults to Modulo,
 * and a JSON path that defaults to the document root "$".
 */
package com.renmeno.superobject.annotation;

import com.renmeno.superobject.constant.SapConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RouteParam {
    String routingRule() default "Default";
    SapConstants.Strategy strategy() default SapConstants.Strategy.Modulo;
    String jsonPath() default "$";
}
