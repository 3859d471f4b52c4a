/** Stand-in for Bukkit's World: its blocks by block position, air until set. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public Block getBlockAt(final Location loc) {
		return blocks.computeIfAbsent(loc.toString(), position -> new Block());
	}
}
