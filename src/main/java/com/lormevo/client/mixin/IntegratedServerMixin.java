package com.lormevo.client.mixin;

import com.lormevo.LormeVoState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1132;
import net.minecraft.class_1934;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks "Open to LAN" with cheats enabled whenever the world is LormeVo-locked,
 * returning false instead of opening.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1132.class)
public abstract class IntegratedServerMixin {

	@Inject(method = "method_3763", at = @At("HEAD"), cancellable = true)
	private void lormevo$blockCheatedLan(class_1934 gameMode, boolean allowCheats, int port,
	                                     CallbackInfoReturnable<Boolean> cir) {
		if (!allowCheats) return; // LAN without cheats is fine
		// Returning false reports that the LAN server failed to open, instead of opening it with
		// cheats on.
		if (LormeVoState.isLocked((MinecraftServer)(Object)this)) {
			LormeVoState.LOGGER.warn("LormeVo: blocked Open to LAN with cheats.");
			cir.setReturnValue(false);
		}
	}
}
