/*
 * HTTP response mapper that prints a line to standard output and otherwise returns exactly what a
 * new DefaultHttpResponseMapper makes from the body.
 */
package com.renmeno.superobject.example.mapper;

import com.renmeno.superobject.mapper.DefaultHttpResponseMapper;
import com.renmeno.superobject.mapper.HttpResponseMapper;
import com.renmeno.superobject.object.BodyObject;

import io.netty.handler.codec.http.FullHttpResponse;

public class ExampleResponseMapper implements HttpResponseMapper{

    public ExampleResponseMapper(){
    }

    @Override
    public FullHttpResponse map(BodyObject outDto) {
        System.out.println("response mapper of service C is called");
        return new DefaultHttpResponseMapper().map(outDto);
    }

    
}
