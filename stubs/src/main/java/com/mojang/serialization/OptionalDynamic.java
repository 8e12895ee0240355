// Stand-in for DataFixerUpper's OptionalDynamic: one value, or the default when it is missing or malformed.
package com.mojang.serialization;

public class OptionalDynamic<T> {
	private final String value;

	OptionalDynamic(String value) {
		this.value = value;
	}

	public String asString(String defaultValue) {
		return value == null ? defaultValue : value;
	}

	public boolean asBoolean(boolean defaultValue) {
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public long asLong(long defaultValue) {
		try {
			return value == null ? defaultValue : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
