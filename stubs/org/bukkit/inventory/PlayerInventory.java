/** Stand-in for Bukkit's PlayerInventory: the item in hand, the helmet and the boots. */
package org.bukkit.inventory;

public class PlayerInventory {

	private ItemStack itemInHand;
	private ItemStack helmet;
	private ItemStack boots;

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(final ItemStack itemInHand) {
		this.itemInHand = itemInHand;
	}

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(final ItemStack helmet) {
		this.helmet = helmet;
	}

	public ItemStack getBoots() {
		return boots;
	}

	public void setBoots(final ItemStack boots) {
		this.boots = boots;
	}
}
