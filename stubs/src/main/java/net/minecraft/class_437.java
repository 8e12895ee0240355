// Stand-in for Minecraft's Screen: a title, widgets, and whether Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	private final class_2561 title;
	private final List<class_339> children = new ArrayList<>();
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	public class_2561 getTitle() {
		return title;
	}

	public List<class_339> children() {
		return children;
	}

	public void init(class_310 client, int width, int height) {
		this.field_22789 = width;
		this.field_22790 = height;
		this.field_22793 = client.field_1772;
		children.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_339> T method_37063(T child) {
		children.add(child);
		return child;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 child : children) child.method_25394(context, mouseX, mouseY, delta);
	}

	public boolean method_25422() {
		return true;
	}
}
