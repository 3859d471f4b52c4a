/** Stand-in for Bukkit's CommandSender: a name, permissions and the messages it was sent. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {

	private final String name;
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();

	public CommandSender(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(final String message) {
		System.out.println("[to " + name + "] " + message);
		messages.add(message);
	}

	/**
	 * Only the names added count here; Bukkit also grants permissions by default and to operators.
	 */
	public boolean hasPermission(final String permission) {
		return permissions.contains(permission);
	}
}
