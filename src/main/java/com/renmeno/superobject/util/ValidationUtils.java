package com.renmeno.superobject.util;

import java.util.regex.Pattern;

public class ValidationUtils {

	// resource name (application, binary group...) : starts with a letter, 3~20 characters of letters, digits, '.', '_', '-'
	private static final Pattern RESOURCE_NAME_PATTERN = Pattern.compile("^[A-Za-z][A-Za-z0-9._-]{2,19}$");

	private ValidationUtils() {
	}

	public static boolean isResourceNameValid(String name) {
		return name != null && RESOURCE_NAME_PATTERN.matcher(name).matches();
	}
}
