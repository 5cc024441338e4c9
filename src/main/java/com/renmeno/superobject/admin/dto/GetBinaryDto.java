/*
 * Wraps a list of BinaryDto entries and a recursive flag for a JSON body; the list starts empty,
 * the flag starts false, and the setters replace each with the value passed in.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetBinaryDto extends AbstractBodyObject {
    private List<BinaryDto> binaryList = new ArrayList<>();
    private boolean recursive;

    public List<BinaryDto> getBinaryList() {
        return binaryList;
    }

    public void setBinaryList(final List<BinaryDto> binaryList) {
        this.binaryList = binaryList;
    }

    public boolean getRecursive() {
        return recursive;
    }

    public void setRecursive(final boolean recursive) {
        this.recursive = recursive;
    }
}
