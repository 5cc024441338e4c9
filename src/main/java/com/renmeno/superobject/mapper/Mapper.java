package com.renmeno.superobject.mapper;

import com.renmeno.superobject.object.BodyObject;

/**
 * Interface for sending the contents of the received message to the target service after performing encoding and decoding.
 *
 */
public interface Mapper {
    /**
     * Returns nothing, so any result must be written into outputBody.
     */
    void map(BodyObject inputBody, BodyObject outputBody);
}
