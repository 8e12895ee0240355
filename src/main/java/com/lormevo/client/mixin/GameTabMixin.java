/*
 * Changes the value array that the game tab's constructor passes to the cycling-button builder,
 * adding the LormeVo mode at the end when that mode exists.
 */
package com.lormevo.client.mixin;

import com.lormevo.client.LormeVoClient;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8100;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Appends LormeVo mode to the values of the game-mode cycling button
 * built by the create-world screen's game tab.
 */
@Environment(EnvType.CLIENT)
@Mixin(targets = "net.minecraft.class_525$class_8093")
public abstract class GameTabMixin {

	@ModifyArg(
			method = "<init>",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/class_5676$class_5677;method_32624([Ljava/lang/Object;)Lnet/minecraft/class_5676$class_5677;"),
			index = 0
	)
	private Object[] lormevo$appendLormeVoMode(Object[] values) {
		class_8100.class_4539 lormeVo = LormeVoClient.LORMEVO_MODE;
		if (lormeVo == null) return values;
		// Only arrays of world-creator modes are extended; other arrays given to the same builder
		// call are returned unchanged.
		if (values.length == 0 || !(values[0] instanceof class_8100.class_4539)) return values;
		for (Object v : values) if (v == lormeVo) return values;
		// Reached only when the mode is not already present, so it is never added twice; the copy
		// is one slot longer, and the last slot takes the mode.
		Object[] result = Arrays.copyOf(values, values.length + 1);
		result[values.length] = lormeVo;
		return result;
	}
}
