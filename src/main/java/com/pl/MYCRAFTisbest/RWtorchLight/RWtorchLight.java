/*
 * A Bukkit plugin that fakes a light source under a player's feet: while the player is toggled on
 * with the Torch command, each move finds the block under them and sends that player alone a block
 * change to a light block. The real block's type, data and location are stored in static
 * per-player maps. The next move sends that stored block back before lighting a new one, so each
 * player sees one lit block at a time. onEnable writes a default config, starts metrics and an
 * optional update check, and registers this class as its own listener.
 */
package com.pl.MYCRAFTisbest.RWtorchLight;

import couk.Adamki11s.AutoUpdater.AUCore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RWtorchLight extends JavaPlugin implements Listener {

	private static final Logger log = Logger.getLogger("RWtorchLight");

	// THIS IS FOR UPDATE CHECKING.
	AUCore core;
	/**
	 * Passed with currentSubVer to AUCore.checkVersion in onEnable.
	 */
	public double currentVer = 1.2;
	public double currentSubVer = 4;

	/**
	 * Players toggled on by the Torch command; onPlayerMove does nothing for players not in this
	 * list.
	 */
	public static final ArrayList<Player> RWtorchLightUsers = new ArrayList<Player>();
	/**
	 * Set to true for each joining player; onPlayerQuit reads it before restoring a lit block.
	 */
	public static HashMap<Player, Boolean> pluginEnabled = new HashMap<Player, Boolean>();
	/**
	 * The last location lit for each player, kept with previousBlock and previousBlockData so the
	 * next move or a quit can put back the real block.
	 */
	public static HashMap<Player, Location> previousLoc = new HashMap<Player, Location>();
	public static HashMap<Player, Integer> previousBlock = new HashMap<Player, Integer>();
	public static HashMap<Player, Byte> previousBlockData = new HashMap<Player, Byte>();
	/**
	 * Sign state saved when the block about to be lit is a sign, so its text can be copied back
	 * after the restore.
	 */
	public static HashMap<Player, Sign> signData = new HashMap<Player, Sign>();
	public static RWtorchLight plugin;

	// Set when the mod-IC2 plugin is loaded
	public boolean useTekkit;

	// Torch
	public int torchId;

	// Light block
	public int lightId;
	/**
	 * Cast to a byte when sent, and reloaded from Meta_Deta_LB on every move that reaches a
	 * lighting section.
	 */
	public int lightMeta;

	// Boots
	public int bootId;

	// Trick-or-Treat stuff
	public int ranNum;
	/**
	 * chance and cNumber are reloaded from the config on each move; ranNum and cookiesGiven are
	 * drawn from them.
	 */
	public int cookiesGiven;
	public int chance;
	public int cNumber;

	public int helmetId;

	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent evt) {
		pluginEnabled.put(evt.getPlayer(), true);
	}

	@EventHandler
	public void onPlayerQuit(final PlayerQuitEvent evt) {

		final Player p = evt.getPlayer();
		// Null when this player never had a block lit, which skips the restore.
		final Location lightLoc = previousLoc.get(p);
		// Restores only if the world block at the stored spot is the configured light block or a
		// lit redstone lamp.
		if (lightLoc != null
				&& (lightLoc.getWorld().getBlockAt(lightLoc).getTypeId() == lightId
				|| lightLoc.getWorld().getBlockAt(lightLoc).getTypeId() == Material.REDSTONE_LAMP_ON
						.getId())) {
			if (pluginEnabled.get(p)) {
				// Writes back only the stored type id into the world; the stored data value is not
				// applied here.
				lightLoc.getWorld().getBlockAt(lightLoc)
						.setTypeId(previousBlock.get(p));
			}
		}

	}

	public void onEnable() {

		// register this class as our Listener.
		this.getServer().getPluginManager().registerEvents(this, this);

		// This is just to create the config.yml the first time the plugin is
		// enabled.
		try {
			// Resolves to config.yml inside the plugin's data folder.
			final File file = new File(getDataFolder(), File.separator
					+ "config.yml");
			// Defaults are written only when no file exists, so a config the server owner edited
			// is left alone.
			if (!file.exists()) {
				getConfig().addDefault("RWtorchLight",
						"Version 1.2.4 made by ExampleAuthor");
				getConfig().addDefault("Vcheck", 124);
				getConfig().addDefault("indent1", "");
				getConfig().addDefault("NOTE",
						"The Meta data valuse is the number after the :");
				getConfig()
						.addDefault("For Example",
								"Black wool, put 35 in Light_Block and 15 in Meta Data");
				getConfig().addDefault("Light_Block", 89);
				getConfig().addDefault("Meta_Deta_LB", 0);
				getConfig().addDefault("IMPORTANT",
						"The torch and boots are not compatable with Meta Data yet");
				getConfig().addDefault("Torch_Item", 50);
				getConfig().addDefault("Helmet_Item", 314);
				getConfig().addDefault("Boot_Item", 317);
				getConfig().addDefault("indent2", "");
				getConfig().addDefault("Torch_Use", true);
				getConfig().addDefault("Helmet_Use", true);
				getConfig().addDefault("Boot_Use", true);
				getConfig().addDefault("T-or-T Mode",
						"Will create dim light when wearing pumpkin and all below features");
				getConfig().addDefault("Trick-or-Treat Mode", false);
				getConfig()
						.addDefault("C of C",
								"Chance of Cookie is the chance of how often trick-or-treaters get candy");
				getConfig().addDefault("Set to", "\"0\" for no chance");
				getConfig().addDefault("Chance of Cookie", 5000);
				getConfig()
						.addDefault("N of C",
								"Will randomly chose a number between 1 and # when Cookies are received");
				getConfig().addDefault("Number of Cookies", 4);
				getConfig().addDefault("Check for updates", true);
				// copyDefaults makes saveConfig write the defaults above into the file.
				getConfig().options().copyDefaults(true);
				saveConfig();
			}
		} catch (final NullPointerException e) {
		}

		// If the Metrics constructor throws, metrics stays null and start is skipped instead of
		// failing the enable.
		Metrics metrics = null;
		try {
			metrics = new Metrics(this);
		} catch (final IOException e1) {
			e1.printStackTrace();
		}

		if (metrics != null) {
			metrics.start();
		}

		log.info("[RWtorchLight]  Loaded");

		// to check for updates
		if (getConfig().getBoolean("Check for updates", true)) {
			// Created only when update checks are on; onPlayerJoinCheckUpdate reads core.checkVer
			// under the same config flag.
			core = new AUCore(
					"https://updates.example/downloads/index.html",
					log, "RWtorchLight");
			core.checkVersion(currentVer, currentSubVer, "RWtorchLight");
		}

		// Decided once at enable time, from whether a plugin with this name is loaded.
		if (getServer().getPluginManager().getPlugin("mod-IC2") != null) {
			useTekkit = true;
		} else {
			useTekkit = false;
		}

	}

	public void onDisable() {
		log.info("RWtorchLight disabled.");
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String commandLabel, final String[] args) {
		// Compares the alias typed, case-insensitively; true is returned for every command, so
		// Bukkit never prints usage text.
		if (commandLabel.equalsIgnoreCase("Torch")) {
			toggleRWtorchLight(sender);
		}
		return true;
	}

	/**
	 * Flips membership: a player not in the list is added, one already in it is removed.
	 */
	private void toggleRWtorchLight(final CommandSender sender) {
		if (!enabled((Player) sender)) {
			RWtorchLightUsers.add((Player) sender);
		} else {
			RWtorchLightUsers.remove(sender);
		}
	}

	public boolean enabled(final Player player) {
		return RWtorchLightUsers.contains(player);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinCheckUpdate(final PlayerJoinEvent event) {
		// Just for Update Checking
		if (getConfig().getBoolean("Check for updates", true)) {
			final Player p = event.getPlayer();
			// A false checkVer is taken as an update being available; only players with RWtl.info
			// see the message.
			if (!core.checkVer && p.hasPermission("RWtl.info")) {
				p.sendMessage(ChatColor.RED
						+ "AN UPDATE FOR \"RWtorchLight\" IS OUT!");
				p.sendMessage(ChatColor.RED
						+ "For more info, check the logs or go to");
				p.sendMessage(ChatColor.BLUE
						+ "http://dev.bukkit.org/server-mods/rwtc/");
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onAuthorJoin(final PlayerJoinEvent event) {
		final Player p = event.getPlayer();
		// Exact, case-sensitive name match; on a match the notice goes to every online player.
		if (p.getName().equals("ExampleAuthor")) {
			Bukkit.broadcastMessage(ChatColor.YELLOW
					+ "[RWtorchLight]"
					+ ChatColor.GOLD
					+ "ExampleAuthor made RWtorchLight");
		}
	}

	/**
	 * Skipped for moves another listener has already cancelled.
	 */
	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	public void onPlayerMove(final PlayerMoveEvent evt) {
		// loc is lowered in place below and later stored in previousLoc as the lit spot.
		final Location loc = evt.getPlayer().getLocation();
		final World w = loc.getWorld();
		final Player p = evt.getPlayer();
		if (p.hasPermission("RWtl.allow") && enabled(p)) {
			// Starting one block under the feet makes the block stood on the first candidate.
			loc.setY(loc.getY() - 1); // block below the player's feet
			// Descends through air until a non-air block or y below 0. Example: feet at y 70, air
			// at 69 and 68, stone at 67, so the search ends at 67.
			while (loc.getY() >= 0
					&& w.getBlockAt(loc).getType() == Material.AIR) {
				loc.setY(loc.getY() - 1);
			}
			// Each following loop skips a run of one type, in this fixed order; a type checked
			// earlier is not skipped again if it appears under a later one. Example: a torch on
			// top of a fence stops at the fence, because the fence loop has already run.
			while (w.getBlockAt(loc).getType() == Material.WATER) { // Water check
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 9) { // Water check
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 10) { // Lava check
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 11) { // Lava check
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.FENCE) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.NETHER_FENCE) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.BED) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.LEVER) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.REDSTONE_WIRE) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.TORCH) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.REDSTONE_TORCH_ON) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.REDSTONE_TORCH_OFF) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.CHEST) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.SNOW) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 37) { // Yellow
				// flower
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 38) { // Red
				// flower
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.LADDER) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getType() == Material.VINE) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 39) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 40) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 32) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 30) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 31) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 66) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 27) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 28) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 107) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 70) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 72) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 69) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 96) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 116) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 117) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 115) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 44) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 111) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 93) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 94) {
				loc.setY(loc.getY() - 1);
			}
			// When useTekkit is set, the move ends here, before any restore or lighting.
			if (useTekkit) {
				return;
			}
			// Tekkit Start
			while (w.getBlockAt(loc).getTypeId() == 139) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 30184) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 136) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 241) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 206) {
				loc.setY(loc.getY() - 1);
			}
			while (w.getBlockAt(loc).getTypeId() == 138) {
				loc.setY(loc.getY() - 1);
			}
			// END Tekkit
			try {
				// The old fake block is sent back before the air check, so stepping over air still
				// clears the old light.
				if (previousLoc.containsKey(p)) {
					// The saved sign applies only if it is the block at the previous lit spot.
					if (signData.containsKey(p)
							&& signData.get(p).getBlock()
									.equals(w.getBlockAt(previousLoc.get(p)))) {
						final Sign oldSign = signData.get(p);
						final Sign newSign = (Sign) w
								.getBlockAt(previousLoc.get(p)).getState();
						p.sendBlockChange(previousLoc.get(p),
								previousBlock.get(p),
								previousBlockData.get(p));
						for (int i = 0; i <= 3; i++) {
							newSign.setLine(i, oldSign.getLine(i));
							newSign.update();
						}
						// Dropped so later moves do not copy the sign text again.
						signData.remove(p);
					} else {
						p.sendBlockChange(previousLoc.get(p),
								previousBlock.get(p),
								previousBlockData.get(p));
					}
				}
			} catch (final ClassCastException e) {
			}
			// Nothing is lit over air or still water; previousLoc is kept, so the next move sends
			// the same restore again.
			if (w.getBlockAt(loc).getType() == Material.AIR
					|| w.getBlockAt(loc).getType() == Material.WATER) {
				return;
			}
			// The sign state is saved before any section below sends a fake block to this spot.
			if (w.getBlockAt(loc).getTypeId() == 323
					|| w.getBlockAt(loc).getTypeId() == 68
					|| w.getBlockAt(loc).getType() == Material.SIGN
					|| w.getBlockAt(loc).getType() == Material.SIGN_POST) {
				signData.put(p, (Sign) w.getBlockAt(loc).getState());
			}

			// The true fallback applies only if the key is missing; the generated config sets it
			// to false.
			if (getConfig().getBoolean("Trick-or-Treat Mode", true)
					&& p.hasPermission("RWtl.halloween")) {
				chance = getConfig().getInt("Chance of Cookie");
				cNumber = getConfig().getInt("Number of Cookies");
				try {
					// An empty helmet slot gives null, and the NullPointerException is caught, so
					// that section is skipped.
					if (p.getInventory().getHelmet().getTypeId() == Material.PUMPKIN
							.getId()) {
						// ranNum is uniform in 1 to chance, so with 5000 a cookie comes on about
						// one move in 5000; cookiesGiven is uniform in 1 to cNumber, so with 4 it
						// is 1 to 4.
						ranNum = 1 + (int) (Math.random() * (chance - 1 + 1));
						cookiesGiven = 1 + (int) (Math.random() * (cNumber - 1 + 1));
						// a chance of 0 means cookies are never given
						if (chance > 0 && ranNum == 1) {
							// Runs the give command as the console, so it does not depend on the
							// player's own permissions.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
									"give " + p.getName() + " 357 " + cookiesGiven);
							p.sendMessage(ChatColor.YELLOW + "[RWtorchLight]"
									+ ChatColor.RED + "Trick-or-Treat! "
									+ "Here, take " + ChatColor.BLUE + cookiesGiven
									+ ChatColor.RED + " Cookies!");
						}

						// Records the real block before the fake lamp is sent; only this player's
						// client sees the lamp.
						previousBlock.put(p, w.getBlockAt(loc).getTypeId());
						previousBlockData
								.put(p, w.getBlockAt(loc).getData());
						previousLoc.put(p, loc);
						p.sendBlockChange(loc,
								Material.REDSTONE_LAMP_ON, (byte) 0);
					}
				} catch (final NullPointerException e) {
				}

			}

			// The sections below can all match on one move; each records the same real block and
			// resends, so the torch section, which runs last, decides what the player sees.
			if (getConfig().getBoolean("Boot_Use", true)
					&& p.hasPermission("RWtl.boot")) {
				bootId = getConfig().getInt("Boot_Item");
				lightId = getConfig().getInt("Light_Block");
				lightMeta = getConfig().getInt("Meta_Deta_LB");
				try {
					// Empty boot slot gives null; the caught exception skips lighting.
					if (p.getInventory().getBoots().getTypeId() == bootId) {
						previousBlock.put(p, w.getBlockAt(loc).getTypeId());
						previousBlockData
								.put(p, w.getBlockAt(loc).getData());
						previousLoc.put(p, loc);
						// Uses the shared light block and its data value, reloaded just above.
						p.sendBlockChange(loc, lightId, (byte) lightMeta);
					}
				} catch (final NullPointerException e) {
				}

			}

			if (getConfig().getBoolean("Helmet_Use", true)
					&& p.hasPermission("RWtl.helmet")) {
				helmetId = getConfig().getInt("Helmet_Item");
				lightId = getConfig().getInt("Light_Block");
				lightMeta = getConfig().getInt("Meta_Deta_LB");
				try {
					// Shares Light_Block and Meta_Deta_LB with the boot and torch sections; only
					// the item checked differs.
					if (p.getInventory().getHelmet().getTypeId() == helmetId) {
						previousBlock.put(p, w.getBlockAt(loc).getTypeId());
						previousBlockData
								.put(p, w.getBlockAt(loc).getData());
						previousLoc.put(p, loc);
						p.sendBlockChange(loc, lightId, (byte) lightMeta);
					}
				} catch (final NullPointerException e) {
				}

			}

			if (getConfig().getBoolean("Torch_Use", true)
					&& p.hasPermission("RWtl.torch")) {
				torchId = getConfig().getInt("Torch_Item");
				lightId = getConfig().getInt("Light_Block");
				lightMeta = getConfig().getInt("Meta_Deta_LB");
				try {
					// Checks the held item against Torch_Item; an empty hand that yields null is
					// caught the same way.
					if (p.getInventory().getItemInHand().getTypeId() == torchId) {
						previousBlock.put(p, w.getBlockAt(loc).getTypeId());
						previousBlockData
								.put(p, w.getBlockAt(loc).getData());
						previousLoc.put(p, loc);
						p.sendBlockChange(loc, lightId, (byte) lightMeta);
					}
				} catch (final NullPointerException e) {
				}

			}

		}
	}

}
