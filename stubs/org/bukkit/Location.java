/** Stand-in for Bukkit's Location: a point in a world. */
package org.bukkit;

public class Location {

	private final World world;
	private final double x;
	private double y;
	private final double z;

	public Location(final World world, final double x, final double y,
			final double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getY() {
		return y;
	}

	public void setY(final double y) {
		this.y = y;
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	/** The block position, coordinates rounded down: "x,y,z". */
	@Override
	public String toString() {
		// Bukkit's own Location prints its raw fields instead.
		return (int) Math.floor(x) + "," + (int) Math.floor(y) + ","
				+ (int) Math.floor(z);
	}
}
