/** Stand-in for the MCStats statistics client: its server can't be had, so nothing is sent. */
package com.pl.MYCRAFTisbest.RWtorchLight;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(final JavaPlugin plugin) throws IOException {
	}

	/** Sends nothing: there is no statistics server to send to. */
	public boolean start() {
		return false;
	}
}
