package com.renmeno.superobject.constant;

/**
 * Constants of the SAP(Super App Protocol)
 *
 * - MessageType : type of a message ('q', 'a', 'e' on the wire)
 * - SubProtocol : protocol carried in the binary part (its ordinal is the byte on the wire)
 * - StatusCode  : statusCode of the header json
 * - Strategy    : strategy of a content based routing rule
 */
public class SapConstants {

    public enum MessageType {
        REQUEST,
        RESPONSE,
        ERROR
    }

    public enum SubProtocol {
        None,
        HTTP1,
        HTTP2
    }

    public enum StatusCode {
        OK,
        ERROR,
        BAD_REQUEST,
        NOT_FOUND,
        INTERNAL_SERVER_ERROR,
        TIMEOUT
    }

    public enum Strategy {
        Mapping,
        Modulo;

        public static Strategy valueOfIgnoreCase(String name) {
            for (Strategy strategy : values()) {
                if (strategy.name().equalsIgnoreCase(name)) {
                    return strategy;
                }
            }
            throw new IllegalArgumentException("No strategy " + name);
        }

        public static Strategy valueOfOrNull(String name) {
            try {
                return valueOfIgnoreCase(name);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}
