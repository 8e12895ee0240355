// Stand-in for Minecraft's MutableText: a literal, or a translation key looked up in the
// assets/<namespace>/lang/en_us.json files on the class path (the game's and each mod's).
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5250 implements class_2561 {
	private static Map<String, String> language;

	private final String text;
	private final boolean translatable;

	class_5250(String text, boolean translatable) {
		this.text = text;
		this.translatable = translatable;
	}

	@Override
	public String getString() {
		// A missing key falls back to the key itself, but only en_us entries are known, read once
		// on first use and never reloaded.
		return translatable ? language().getOrDefault(text, text) : text;
	}

	private static synchronized Map<String, String> language() {
		if (language != null) return language;
		Map<String, String> entries = new HashMap<>();
		try {
			ClassLoader loader = class_5250.class.getClassLoader();
			List<String> namespaces = new ArrayList<>(List.of("minecraft"));
			for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
				namespaces.add(read(mod, r -> JsonParser.parseReader(r).getAsJsonObject().get("id").getAsString()));
			}
			for (String namespace : namespaces) {
				for (URL lang : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
					read(lang, r -> {
						JsonParser.parseReader(r).getAsJsonObject().entrySet()
								.forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
						return null;
					});
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return language = entries;
	}

	private interface ReaderFunction<T> {
		T apply(Reader reader) throws IOException;
	}

	private static <T> T read(URL url, ReaderFunction<T> function) throws IOException {
		try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return function.apply(reader);
		}
	}
}
