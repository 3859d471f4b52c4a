/** Stand-in for Bukkit's Sign: a copy of a sign's lines, written back by update(). */
package org.bukkit.block;

public class Sign extends BlockState {

	private final Block block;
	private final String[] lines;

	Sign(final Block block) {
		this.block = block;
		this.lines = block.lines.clone();
	}

	public Block getBlock() {
		return block;
	}

	public String getLine(final int index) {
		return lines[index];
	}

	public void setLine(final int index, final String line) {
		lines[index] = line;
	}

	public void update() {
		System.arraycopy(lines, 0, block.lines, 0, lines.length);
	}
}
