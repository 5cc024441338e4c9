/*
 * Describes the service group named "default", taking its thread count from
 * SasConstants.WORKER_THREAD_NUM rather than a fixed number as the admin group does.
 */
package com.renmeno.superobject.config.servicegroup;

import com.renmeno.superobject.config.app.ServiceGroup;
import com.renmeno.superobject.config.app.ServiceGroupConfiguration;
import com.renmeno.superobject.constant.SasConstants;

public class DefaultServiceGroup implements ServiceGroupConfiguration {

	@Override
	public ServiceGroup config() {
		return ServiceGroup.builder()
				.name("default")
				.numThread(SasConstants.WORKER_THREAD_NUM)
				.build();
	}
}
