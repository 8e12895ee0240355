// Stand-in for Minecraft's LevelProperties: what level.dat holds.
package net.minecraft;

import com.mojang.serialization.Dynamic;
import com.mojang.serialization.Lifecycle;

public class class_31 implements class_5219 {
	private final class_1940 levelInfo;
	long time;

	public class_31(class_1940 levelInfo) {
		this.levelInfo = levelInfo;
	}

	public class_1940 getLevelInfo() {
		return levelInfo;
	}

	public class_2487 method_163(class_5455 registryManager, class_2487 playerNbt) {
		class_2487 nbt = new class_2487();
		nbt.method_10582("LevelName", levelInfo.getLevelName());
		nbt.method_10582("GameType", levelInfo.getGameMode().getId());
		nbt.method_10556("hardcore", levelInfo.isHardcore());
		nbt.method_10544("Time", time);
		return nbt;
	}

	public static class_31 method_29029(Dynamic<?> dynamic, class_1940 info, class_7729 specialProperty,
			class_5285 generatorOptions, Lifecycle lifecycle) {
		class_31 properties = new class_31(info);
		// Only Time is read from the data; info is used as given and the other arguments are
		// ignored.
		properties.time = dynamic.get("Time").asLong(0);
		return properties;
	}

	public enum class_7729 {
		NONE
	}
}
