/*
 * Holds a list of ServerMessageServiceDto entries in a field whose name starts with capital
 * letters; the list starts empty and the setter swaps in the given list.
 */
package com.renmeno.superobject.admin.dto;

import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

public class GetSMSDto extends AbstractBodyObject {
    private List<ServerMessageServiceDto> SMSList = new ArrayList<>();
    
    public List<ServerMessageServiceDto> getSMSList() {
        return SMSList;
    }
    
    public void setSMSList(List<ServerMessageServiceDto> SMSList) {
        this.SMSList = SMSList;
    }
}
