/*
 * Wraps a list of LibraryDto entries for a JSON body; the list is empty at construction, and the
 * setter stores whatever list it is given, including null.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetLibraryDto extends AbstractBodyObject {
    private List<LibraryDto> libraryList = new ArrayList<>();

    public List<LibraryDto> getLibraryList() {
        return libraryList;
    }

    public void setLibraryList(List<LibraryDto> libraryList) {
        this.libraryList = libraryList;
    }
}
