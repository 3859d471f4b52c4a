/** Stand-in for Bukkit's BlockState: a copy of a block. */
package org.bukkit.block;

public class BlockState {
}
