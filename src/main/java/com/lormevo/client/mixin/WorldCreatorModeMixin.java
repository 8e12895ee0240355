package com.lormevo.client.mixin;

import com.lormevo.client.LormeVoClient;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1934;
import net.minecraft.class_8100;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects a LormeVo entry into the world creator's mode enum.
 *
 * <p>The enum constructor is reached through an {@link Invoker @Invoker("<init>")}
 * and the new constant is appended to the enum's values array.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_8100.class_4539.class)
public abstract class WorldCreatorModeMixin {

	@Shadow
	@Final
	@Mutable
	private static class_8100.class_4539[] field_20630;

	/**
	 * Stub for the enum constructor; its body is replaced by Mixin.
	 */
	@Invoker("<init>")
	public static class_8100.class_4539 lormevo$new(String name, int ord, String key, class_1934 mode) {
		// This body never runs once Mixin has swapped in the real constructor call.
		throw new AssertionError("@Invoker stub — replaced by Mixin at load time");
	}

	@Inject(method = "<clinit>", at = @At("TAIL"))
	private static void lormevo$addLormeVoMode(CallbackInfo ci) {
		// Its ordinal equals the old array length, so it matches its index in the expanded values
		// array.
		class_8100.class_4539 lormeVo = lormevo$new(
				"LORMEVO", field_20630.length, "lormevo", class_1934.field_9215
		);

		class_8100.class_4539[] expanded = Arrays.copyOf(field_20630, field_20630.length + 1);
		expanded[field_20630.length] = lormeVo;
		// The field is final, so it is marked @Mutable to allow this reassignment.
		field_20630 = expanded;

		// This is published last, so readers only see the constant once it is part of the values
		// array.
		LormeVoClient.LORMEVO_MODE = lormeVo;
	}
}
