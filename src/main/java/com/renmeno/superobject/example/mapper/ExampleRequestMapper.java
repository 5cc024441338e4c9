/*
 * HTTP request mapper that prints a line to standard output and then hands the request to a fresh
 * DefaultHttpRequestMapper, returning its body unchanged.
 */
package com.renmeno.superobject.example.mapper;

import com.renmeno.superobject.mapper.DefaultHttpRequestMapper;
import com.renmeno.superobject.mapper.HttpRequestMapper;
import com.renmeno.superobject.object.BodyObject;

import io.netty.handler.codec.http.FullHttpRequest;

public class ExampleRequestMapper implements HttpRequestMapper{

    public ExampleRequestMapper(){

    }

    @Override
    public BodyObject map(FullHttpRequest httpRequest) {
        System.out.println("http request mapper of service C is called");
        // A new default mapper is built on every call.
        DefaultHttpRequestMapper mapper = new DefaultHttpRequestMapper();
        return mapper.map(httpRequest);
    }

    
}
