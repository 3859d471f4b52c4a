/** Stand-in for Bukkit's ChatColor: each prints as its chat colour code. */
package org.bukkit;

public enum ChatColor {
	RED('c'), BLUE('9'), YELLOW('e'), GOLD('6');

	private final char code;

	ChatColor(final char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
