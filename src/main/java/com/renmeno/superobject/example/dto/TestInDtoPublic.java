/*
 * Plain data holder with three public mutable fields and no behaviour.
 */
package com.renmeno.superobject.example.dto;

public  class TestInDtoPublic{
    public String userName;
    public int userId;
    public String message;
}
