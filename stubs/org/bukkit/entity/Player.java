/** Stand-in for Bukkit's Player: where he stands, his inventory and what his client was shown. */
package org.bukkit.entity;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	private Location location;
	private final PlayerInventory inventory = new PlayerInventory();
	/** The block changes his client was shown, "id:data" by block position. */
	public final Map<String, String> shown = new TreeMap<String, String>();

	public Player(final String name, final Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void setLocation(final Location location) {
		this.location = location;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void sendBlockChange(final Location loc, final int typeId,
			final byte data) {
		shown.put(loc.toString(), typeId + ":" + data);
	}

	public void sendBlockChange(final Location loc, final Material material,
			final byte data) {
		sendBlockChange(loc, material.getId(), data);
	}
}
