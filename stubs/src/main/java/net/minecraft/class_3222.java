// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

public class class_3222 extends class_1309 {
	public final class_3225 field_13974;

	public class_3222(String name, class_1934 savedMode) {
		super(name);
		this.field_13974 = new class_3225(this, savedMode);
	}
}
