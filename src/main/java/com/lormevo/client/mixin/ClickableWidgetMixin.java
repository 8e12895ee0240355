/*
 * Runs at the tail of the widget's render, so the glow is drawn over the finished widget. It
 * applies only when field_22764 is set and the widget is a cycling button whose value is the
 * injected LormeVo mode. The clock drives a pulse intensity from 0 to 1, which pushes two nested
 * outlines outward and raises their alpha.
 */
package com.lormevo.client.mixin;

import com.lormevo.client.LormeVoClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5676;
import net.minecraft.class_8100;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pulses a red glow around a cycling button whose value is the LormeVo mode
 * (raised-sine warning animation).
 */
@Environment(EnvType.CLIENT)
@Mixin(class_339.class)
public abstract class ClickableWidgetMixin {

	@Shadow protected boolean field_22764;

	@Shadow public abstract int method_46426();
	@Shadow public abstract int method_46427();
	@Shadow public abstract int method_25368();
	@Shadow public abstract int method_25364();

	@Inject(method = "method_25394", at = @At("TAIL"))
	private void lormevo$animateLormeVoOption(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if (!this.field_22764) return;

		if ((Object) this instanceof class_5676<?> btn) {
			class_8100.class_4539 lormeVo = LormeVoClient.LORMEVO_MODE;
			if (lormeVo != null && btn.method_32603() == lormeVo) {
				// Smooth pulse via raised-sine wave (0→1→0, ~1.1s period)
				long time = class_156.method_658();
				// phase wraps from 0 to 1 every 1100 ms, and 0.5 - 0.5·cos(2π·phase) gives 0 at
				// phase 0, 0.5 at 0.25 and 1 at 0.5.
				double phase = (time % 1100L) / 1100.0;
				float intensity = (float)(0.50 - 0.50 * Math.cos(phase * 2.0 * Math.PI));

				// Rounds intensity × 2, so the outlines move out by 0, 1 or 2 px; intensity 0.5
				// gives step 1.
				int step = Math.round(intensity * 2.0f);   // outward expansion px
				int x1 = method_46426();
				int y1 = method_46427();
				int x2 = x1 + method_25368();
				int y2 = y1 + method_25364();

				// The inner alpha runs from 110 to 240 and the outer from 25 to 80, each placed in
				// the top byte over a fixed RGB; intensity 1 gives a1 = 240, so the color is
				// 0xF0FF3344.
				int a1 = (int)(110.0f + 130.0f * intensity);
				lormevo$border(context, x1 - 1 - step, y1 - 1 - step, x2 + 1 + step, y2 + 1 + step, (a1 << 24) | 0x00FF3344);
				int a2 = (int)(25.0f + 55.0f * intensity);
				lormevo$border(context, x1 - 3 - step, y1 - 3 - step, x2 + 3 + step, y2 + 3 + step, (a2 << 24) | 0x00FF5566);
			}
		}
	}

	@Unique
	private void lormevo$border(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
		// Four 1-px fills along the inside of the box; the corners are covered twice, so they look
		// slightly denser with a translucent color.
		ctx.method_25294(x1,     y1,     x2,     y1+1, color); // top
		ctx.method_25294(x1,     y2-1,   x2,     y2,   color); // bottom
		ctx.method_25294(x1,     y1,     x1+1,   y2,   color); // left
		ctx.method_25294(x2-1,   y1,     x2,     y2,   color); // right
	}
}
