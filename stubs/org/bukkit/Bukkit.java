/** Stand-in for Bukkit's static gateway: each call goes on to the running Server. */
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

	static Server server;

	public static void broadcastMessage(final String message) {
		server.broadcastMessage(message);
	}

	public static void dispatchCommand(final CommandSender sender,
			final String commandLine) {
		server.dispatchCommand(sender, commandLine);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}
}
