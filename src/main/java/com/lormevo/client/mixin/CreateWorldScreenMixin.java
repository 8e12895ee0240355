package com.lormevo.client.mixin;

import com.lormevo.LormeVoState;
import com.lormevo.client.LormeVoClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1940;
import net.minecraft.class_525;
import net.minecraft.class_8100;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Records in {@link LormeVoState#pendingLormeVo} whether the LormeVo mode
 * was selected when the world's creation settings are built.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_525.class)
public abstract class CreateWorldScreenMixin {

	@Shadow
	public abstract class_8100 method_48657();

	@Unique
	private boolean lormevo$isLormeVoSelected() {
		// This is false whenever the constant was not injected, so the usual creation path is left
		// unchanged.
		return LormeVoClient.LORMEVO_MODE != null
				&& method_48657().method_48721() == LormeVoClient.LORMEVO_MODE;
	}

	/**
	 * The check runs at the head, so the flag is set for every world created, not only LormeVo
	 * ones, and a stale true is cleared.
	 */
	@Inject(method = "method_40213", at = @At("HEAD"))
	private void lormevo$markPending(boolean debugWorld, CallbackInfoReturnable<class_1940> cir) {
		LormeVoState.pendingLormeVo = lormevo$isLormeVoSelected();
	}
}
