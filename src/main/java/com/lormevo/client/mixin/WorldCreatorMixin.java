package com.lormevo.client.mixin;

import com.lormevo.client.LormeVoClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8100;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the world creator report the LormeVo mode as hardcore.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_8100.class)
public abstract class WorldCreatorMixin {

	@Shadow public abstract class_8100.class_4539 method_48721();

	@Inject(method = "method_48723", at = @At("RETURN"), cancellable = true)
	private void lormevo$treatLormeVoAsHardcore(CallbackInfoReturnable<Boolean> cir) {
		// Modes that are already hardcore are left alone; only the LormeVo mode is upgraded to
		// hardcore.
		if (cir.getReturnValueZ()) return;
		class_8100.class_4539 lormeVo = LormeVoClient.LORMEVO_MODE;
		if (lormeVo != null && method_48721() == lormeVo) cir.setReturnValue(true);
	}
}
