// Stand-in for Minecraft's NbtCompound: named values, saved as plain text.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public class class_2487 {
	private final Map<String, String> values = new TreeMap<>();

	public void method_10556(String key, boolean value) {
		values.put(key, String.valueOf(value));
	}

	public void method_10582(String key, String value) {
		values.put(key, value);
	}

	public void method_10544(String key, long value) {
		values.put(key, String.valueOf(value));
	}

	public Map<String, String> asMap() {
		return values;
	}
}
