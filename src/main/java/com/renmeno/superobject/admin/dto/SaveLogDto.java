/*
 * Adds no fields or methods to AbstractBodyObject, only the @CompiledJson marker.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class SaveLogDto extends AbstractBodyObject {
}
