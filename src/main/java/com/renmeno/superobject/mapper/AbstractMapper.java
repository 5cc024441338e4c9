package com.renmeno.superobject.mapper;

/**
 * Abstract base class for mappers that pass the contents of a received message on to the target service after encoding and decoding.
 *
 */
public abstract class AbstractMapper implements Mapper {
}
