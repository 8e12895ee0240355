/*
 * Full-screen notice for a LormeVo world flagged CHEATED: it draws fixed warning lines and the
 * optional reason, centred, and offers one button that opens the title screen.
 */
package com.lormevo.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

/**
 * Displayed when the client detects that a LormeVo world has been
 * flagged as CHEATED ({@link com.lormevo.LormeVoState#tamperTripped}).
 *
 * No reset button — the run is voided and must be started fresh.
 */
@Environment(EnvType.CLIENT)
public class CheatedScreen extends class_437 {

	private final String reason;

	public CheatedScreen(String reason) {
		super(class_2561.method_43470("LormeVo - CHEATED"));
		// A null reason becomes empty, so the isEmpty check in render can skip that line.
		this.reason = (reason == null) ? "" : reason;
	}

	@Override
	protected void method_25426() {
		int cx = this.field_22789 / 2;
		// The button is 200 px wide, centred on cx by starting at cx - 100, and sits 48 px above
		// the bottom edge.
		method_37063(class_4185.method_46430(
				class_2561.method_43470("Back to Title"),
				btn -> class_310.method_1551().method_1507(new class_442())
		).method_46434(cx - 100, this.field_22790 - 48, 200, 20).method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		int cx = this.field_22789 / 2;
		// Text rows start 50 px above centre at offsets 0, 24, 40 and 64; the row at 40 stays
		// blank when there is no reason.
		int y  = this.field_22790 / 2 - 50;
		context.method_27534(this.field_22793,
				class_2561.method_43470("!!  WORLD FLAGGED: CHEATED  !!"), cx, y, 0xFFFF3344);
		context.method_27534(this.field_22793,
				class_2561.method_43470("This LormeVo world failed its integrity check."), cx, y + 24, 0xFFFFFFFF);
		if (!reason.isEmpty()) {
			context.method_27534(this.field_22793,
					class_2561.method_43470(reason), cx, y + 40, 0xFFFFAAAA);
		}
		context.method_27534(this.field_22793,
				class_2561.method_43470("The run is no longer valid."), cx, y + 64, 0xFFBBBBBB);
	}

	@Override public boolean method_25422() { return false; }
}
