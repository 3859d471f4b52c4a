/** Stand-in for Bukkit's Material: the kinds the plugin names, with their numeric ids. */
package org.bukkit;

public enum Material {
	AIR(0), WATER(8), REDSTONE_WIRE(55), TORCH(50), CHEST(54), SIGN_POST(63),
	LADDER(65), LEVER(69), REDSTONE_TORCH_OFF(75), REDSTONE_TORCH_ON(76),
	SNOW(78), FENCE(85), PUMPKIN(86), VINE(106), NETHER_FENCE(113),
	REDSTONE_LAMP_ON(124), SIGN(323), BED(355);

	private final int id;

	Material(final int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
