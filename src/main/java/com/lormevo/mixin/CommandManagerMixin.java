/*
 * Cancels the command-execution method at its head while LormeVoState reports the current server
 * as locked, but only when the source's method_9228 result is a class_3222; the lock is checked
 * first, so unlocked servers never inspect the source.
 */
package com.lormevo.mixin;

import com.lormevo.LormeVoState;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Disables Minecraft commands sent by players while LormeVo is locked. Commands
 * from non-player sources are untouched.
 */
@Mixin(class_2170.class)
public abstract class CommandManagerMixin {

    @Inject(method = "method_44252", at = @At("HEAD"), cancellable = true)
    private void lormevo$blockPlayerCommands(class_2168 source, String command, CallbackInfo ci) {
        if (!LormeVoState.isLocked(LormeVoState.currentServer)) {
            return;
        }
        // Any other source, including one whose method_9228 returns null, fails the instanceof
        // check and its command runs normally.
        if (source.method_9228() instanceof class_3222) {
            LormeVoState.LOGGER.info("LormeVo: blocked command from player: {}", command);
            ci.cancel();
        }
    }
}
