/** Stand-in for Bukkit's Block: its type id and, for a sign, its lines. */
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

	private int typeId;
	final String[] lines = { "", "", "", "" };

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(final int typeId) {
		this.typeId = typeId;
	}

	/** No block of this world carries data. */
	public byte getData() {
		return 0;
	}

	/** The Material of the type id, or null where none is named. */
	public Material getType() {
		for (final Material material : Material.values()) {
			if (material.getId() == typeId) {
				return material;
			}
		}
		return null;
	}

	public BlockState getState() {
		if (typeId == 63 || typeId == 68) {
			return new Sign(this);
		}
		return new BlockState();
	}
}
