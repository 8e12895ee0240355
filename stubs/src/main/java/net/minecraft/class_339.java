// Stand-in for Minecraft's ClickableWidget: a visible, pressable box with a label.
package net.minecraft;

public abstract class class_339 {
	protected boolean field_22764 = true;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int method_46426() { return x; }
	public int method_46427() { return y; }
	public int method_25368() { return width; }
	public int method_25364() { return height; }

	public class_2561 getMessage() {
		return message;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (!field_22764) return;
		// Only the label is drawn here; the game's widget also draws its background.
		context.method_27534(class_310.method_1551().field_1772, getMessage(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}

	public abstract void onPress();
}
