// Stand-in for Minecraft's CreateWorldScreen, with its Game tab's game-mode button.
package net.minecraft;

public class class_525 extends class_437 {
	private final class_8100 worldCreator = new class_8100();

	public class_525() {
		super(class_2561.method_43471("selectWorld.create"));
	}

	public class_8100 method_48657() {
		return worldCreator;
	}

	@Override
	protected void method_25426() {
		new class_8093();
	}

	public class_1940 method_40213(boolean debugWorld) {
		return new class_1940(worldCreator.getWorldName(), worldCreator.method_48721().defaultGameMode, worldCreator.method_48723());
	}

	class class_8093 {
		class_8093() {
			method_37063(class_5676.<class_8100.class_4539>builder(mode -> mode.name)
					.method_32624(class_8100.class_4539.SURVIVAL, class_8100.class_4539.HARDCORE, class_8100.class_4539.CREATIVE)
					.build(field_22789 / 2 - 105, 50, 210, 20, class_2561.method_43471("selectWorld.gameMode"),
							(button, mode) -> worldCreator.setGameMode(mode)));
		}
	}
}
