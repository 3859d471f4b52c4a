/** Stand-in for Bukkit's ItemStack: an item by its type id. */
package org.bukkit.inventory;

public class ItemStack {

	private final int typeId;

	public ItemStack(final int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}
}
