// Stand-in for Minecraft's DrawContext: each draw is printed with its position and colour.
package net.minecraft;

public class class_332 {
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		System.out.printf("fill %d,%d to %d,%d color %08x%n", x1, y1, x2, y2, color);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		System.out.printf("text \"%s\" centered at %d,%d color %08x%n", text.getString(), centerX, y, color);
	}

	public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		System.out.printf("text \"%s\" at %d,%d color %08x%n", text, x, y, color);
	}
}
