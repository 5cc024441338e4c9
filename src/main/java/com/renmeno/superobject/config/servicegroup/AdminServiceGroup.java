/*
 * Describes a service group named "admin" with a thread count of 1, assembled through
 * ServiceGroup's builder in config().
 */
package com.renmeno.superobject.config.servicegroup;

import com.renmeno.superobject.config.app.ServiceGroup;
import com.renmeno.superobject.config.app.ServiceGroupConfiguration;

public class AdminServiceGroup implements ServiceGroupConfiguration {

	@Override
	public ServiceGroup config() {
		return ServiceGroup.builder()
				.name("admin")
				.numThread(1)
				.build();
	}
}
