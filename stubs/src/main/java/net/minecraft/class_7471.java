// Stand-in for Minecraft's SignedMessage.
package net.minecraft;

/**
 * Holds only the message text, while Minecraft's signed message also carries signature and link
 * data.
 */
public class class_7471 {
	private final class_2561 content;

	public class_7471(class_2561 content) {
		this.content = content;
	}

	public class_2561 method_46291() {
		return content;
	}
}
