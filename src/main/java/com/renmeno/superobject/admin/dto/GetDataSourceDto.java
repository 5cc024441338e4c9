/*
 * Wraps a list of DataSourceInDto items that is empty at construction; the setter replaces the
 * list reference, and no item is validated on the way in.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetDataSourceDto extends AbstractBodyObject {
	
	private List<DataSourceInDto> items = new ArrayList<>();

	public List<DataSourceInDto> getItems() {
		return items;
	}

	public void setItems(List<DataSourceInDto> items) {
		this.items = items;
	}
}
