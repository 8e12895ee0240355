// Stand-in for DataFixerUpper's Dynamic: a level.dat read back as a map of key to plain text.
package com.mojang.serialization;

import java.util.Map;

public class Dynamic<T> {
	private final Map<String, String> values;

	/**
	 * Built here from a key-to-text map, unlike DataFixerUpper's Dynamic, which takes ops and a
	 * value.
	 */
	public Dynamic(Map<String, String> values) {
		this.values = values;
	}

	public OptionalDynamic<T> get(String key) {
		return new OptionalDynamic<>(values.get(key));
	}
}
