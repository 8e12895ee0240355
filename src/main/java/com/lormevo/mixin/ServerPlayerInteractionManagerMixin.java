/*
 * Forces the game-mode change method to return false before its body runs, when the requested mode
 * is field_9220 or field_9216 and LormeVoState reports the current server as locked.
 */
package com.lormevo.mixin;

import com.lormevo.LormeVoState;

import net.minecraft.class_1934;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops players from switching into the blocked game modes while LormeVo is
 * locked.
 */
@Mixin(class_3225.class)
public abstract class ServerPlayerInteractionManagerMixin {

    @Inject(method = "method_30118", at = @At("HEAD"), cancellable = true)
    private void lormevo$blockCheatModes(class_1934 gameMode, CallbackInfoReturnable<Boolean> cir) {
        if (gameMode != class_1934.field_9220 && gameMode != class_1934.field_9216) return;
        if (LormeVoState.isLocked(LormeVoState.currentServer)) {
            // Setting a return value on a cancellable injection also cancels the call, so the
            // original body is skipped and the caller gets false.
            cir.setReturnValue(false);
        }
    }
}
