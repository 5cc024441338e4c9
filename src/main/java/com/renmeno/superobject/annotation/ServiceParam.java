/*
 * Runtime-visible settings for a service class: the BodyObject types it reads and replies with,
 * the mappers between HTTP requests and responses and those bodies, and its route.
 */
package com.renmeno.superobject.annotation;

import com.renmeno.superobject.mapper.DefaultHttpRequestMapper;
import com.renmeno.superobject.mapper.DefaultHttpResponseMapper;
import com.renmeno.superobject.mapper.HttpRequestMapper;
import com.renmeno.superobject.mapper.HttpResponseMapper;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceParam {
    /**
     * Services that don't set these get DefaultBodyObject; both SMS topic workers set them to
     * ServerMessageServiceDto.
     */
    Class<? extends BodyObject> inputClass() default DefaultBodyObject.class;
    Class<? extends BodyObject> outputClass() default DefaultBodyObject.class;
    Class<? extends HttpRequestMapper> httpRequestMapper() default DefaultHttpRequestMapper.class;
    Class<? extends HttpResponseMapper> httpResponseMapper() default DefaultHttpResponseMapper.class;
    /**
     * A service that sets no route gets "/default".
     */
    String route() default "/default";
}
