// Stand-in for Minecraft's CommandManager, knowing two commands: "time add <ticks>" and "say <text>".
package net.minecraft;

public class class_2170 {
	public void method_44252(class_2168 source, String command) {
		String[] args = command.replaceFirst("^/", "").split(" ", 3);
		if (args[0].equals("say") && args.length > 1) {
			System.out.println("[" + source.name + "] " + command.replaceFirst("^/?say ", ""));
		} else if (args[0].equals("time") && args.length == 3 && args[1].equals("add")) {
			class_1937 world = source.server.method_30002();
			// Non-numeric ticks throw NumberFormatException here; the game instead reports a parse
			// error to the source.
			world.addTime(Long.parseLong(args[2]));
			System.out.println("Set the time to " + world.method_75260());
		} else {
			System.out.println("Unknown or incomplete command: " + command);
		}
	}
}
