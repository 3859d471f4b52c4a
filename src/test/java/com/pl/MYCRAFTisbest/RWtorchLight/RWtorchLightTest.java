/*
 * Runs the plugin end to end: each test may write a config.yml into a temporary folder, then loads
 * the plugin into a new Server. It then joins players with chosen permissions, dispatches /torch,
 * equips items and moves players block by block. Results are read from each Player's shown map,
 * which maps a block position "x,y,z" to the "id:data" his client was sent. They are also read
 * from chat messages, from commands the plugin hands to the game, and from the world's real
 * blocks. setUp runs before every test, so each one starts from release 1.2 4 on the update page
 * and a row of block id 1.
 */
package com.pl.MYCRAFTisbest.RWtorchLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/** The plugin's jobs, through the stand-in server as the example runs it. */
public class RWtorchLightTest {

	/**
	 * Light_Block and Meta_Deta_LB make the light show as 35:15, and the three item ids are the
	 * ones switchedOn equips, so with this config the torch, helmet and boots can each give light.
	 */
	private static final String LIGHT = "Light_Block: 35\nMeta_Deta_LB: 15\n"
			+ "Torch_Item: 50\nHelmet_Item: 314\nBoot_Item: 317\n";

	/**
	 * A fresh folder for each test holds both the update page and RWtorchLight/config.yml.
	 */
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();
	/**
	 * One world lasts for the whole test and survives each load, so blocks set before a reload
	 * stay.
	 */
	private final World world = new World();
	private Server server;
	private File config;

	@Before
	public void setUp() throws Exception {
		config = new File(folder.getRoot(), "RWtorchLight/config.yml");
		// System properties outlive a test, so this resets the page that
		// onlyPlayersWithInfoHearOfANewerRelease points elsewhere; with 1.2 4 named, joining
		// players get no update notice.
		page("RWtorchLight 1.2 4");
		// Block id 1 at y 63 under x 0 to 3 is the ground the players stand on at y 64, and the
		// block the light takes the place of.
		for (int x = 0; x < 4; x++) {
			block(x, 63).setTypeId(1);
		}
	}

	private Block block(final int x, final int y) {
		return world.getBlockAt(new Location(world, x, y, 0));
	}

	/** Points the update check at a page on this machine. */
	private void page(final String text) throws Exception {
		final File page = new File(folder.getRoot(), "updates.txt");
		Files.write(page.toPath(), text.getBytes());
		// AUCore reads this property in its constructor, so it must be set before load.
		System.setProperty("autoupdater.page", page.toURI().toString());
	}

	/** Writes config.yml where one is given, then loads the plugin. */
	private void load(final String yaml) throws Exception {
		// With null no file is written, so the plugin finds none and writes its defaults, as the
		// first test checks.
		if (yaml != null) {
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), yaml.getBytes());
		}
		// A new Server becomes Bukkit.server and loads a fresh plugin, so players joined before a
		// reload are unknown to it.
		server = new Server();
		server.load(config.getParentFile());
	}

	private Player join(final String name, final String... permissions) {
		final Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
		player.permissions.addAll(Arrays.asList(permissions));
		server.join(player);
		return player;
	}

	/** Ann, who typed /torch, holds the torch and wears the helmet and boots. */
	private Player switchedOn(final String... permissions) {
		// /torch is typed before any item is held; the name Ann is what the cookie test expects in
		// the give command.
		final Player player = join("Ann", permissions);
		server.dispatchCommand(player, "torch");
		player.getInventory().setItemInHand(new ItemStack(50));
		player.getInventory().setHelmet(new ItemStack(314));
		player.getInventory().setBoots(new ItemStack(317));
		return player;
	}

	private Player walk(final Player player, final int x) {
		// x + 0.5 puts the player mid-block; Location.toString rounds down, so he stands on block
		// x,63,0.
		server.move(player, new Location(world, x + 0.5, 64, 0.5));
		return player;
	}

	@Test
	public void firstEnableWritesTheDefaultsAndKeepsAnEditedConfig()
			throws Exception {
		load(null);
		final Map<String, Object> values = new Yaml()
				.load(new String(Files.readAllBytes(config.toPath()), "UTF-8"));
		assertEquals(89, values.get("Light_Block"));
		assertEquals(50, values.get("Torch_Item"));
		assertEquals(false, values.get("Trick-or-Treat Mode"));
		// A config that already exists is left byte for byte, with no defaults added.
		load("Light_Block: 35\n");
		assertEquals("Light_Block: 35\n",
				new String(Files.readAllBytes(config.toPath()), "UTF-8"));
	}

	@Test
	public void onlyPlayersWithInfoHearOfANewerRelease() throws Exception {
		// 1.2 5 is newer than the running release, so only the player with RWtl.info gets the
		// three messages.
		page("RWtorchLight 1.2 5");
		load(null);
		final Player informed = join("Ann", "RWtl.info");
		assertEquals(3, informed.messages.size());
		assertTrue(informed.messages.get(0).contains("AN UPDATE"));
		assertTrue(join("Bob").messages.isEmpty());
		page("RWtorchLight 1.2 4");
		load(null);
		assertTrue(join("Cy", "RWtl.info").messages.isEmpty());
		// A missing page makes AUCore log a warning and keep checkVer true, so no one is told.
		System.setProperty("autoupdater.page",
				new File(folder.getRoot(), "missing.txt").toURI().toString());
		load(null);
		assertTrue(join("Di", "RWtl.info").messages.isEmpty());
	}

	@Test
	public void theAuthorsJoinIsBroadcastToEveryone() throws Exception {
		load(null);
		final Player ann = join("Ann");
		join("Bob");
		assertTrue(ann.messages.isEmpty());
		// Only this name's join is broadcast, and it reaches every joined player, the author
		// included; the joins of Ann and Bob send nothing.
		final Player author = join("ExampleAuthor");
		assertEquals(Arrays.asList(
				"\u00A7e[RWtorchLight]\u00A76ExampleAuthor made RWtorchLight"),
				ann.messages);
		assertEquals(ann.messages, author.messages);
	}

	@Test
	public void torchSwitchesThePlayersLight() throws Exception {
		load(null);
		final Player player = join("Ann", "RWtl.allow", "RWtl.torch");
		player.getInventory().setItemInHand(new ItemStack(50));
		// Holding the torch without /torch shows nothing.
		assertEquals("{}", walk(player, 1).shown.toString());
		server.dispatchCommand(player, "torch");
		// After /torch, the default light 89 with data 0 shows under him.
		assertEquals("{2,63,0=89:0}", walk(player, 2).shown.toString());
		server.dispatchCommand(player, "torch");
		// A second /torch switches the light off: walking on sends no block change, so the map
		// keeps the old entry.
		assertEquals("{2,63,0=89:0}", walk(player, 3).shown.toString());
	}

	@Test
	public void eachLightNeedsItsPermissionAndSetting() throws Exception {
		for (final String kind : new String[] { "Torch", "Helmet", "Boot" }) {
			final String permission = "RWtl." + kind.toLowerCase();
			load(LIGHT);
			// Walking to 1 shows the light there; walking to 2 sends id 1 back to 1,63,0 and shows
			// the light at 2,63,0, and the map keeps the last change for each position.
			assertEquals(kind, "{1,63,0=1:0, 2,63,0=35:15}", walk(walk(
					switchedOn("RWtl.allow", permission), 1), 2).shown.toString());
			// Setting <kind>_Use to false turns that light off even with the permission.
			load(LIGHT + kind + "_Use: false\n");
			assertEquals(kind, "{}", walk(switchedOn("RWtl.allow", permission),
					1).shown.toString());
		}
		// With RWtl.allow alone, no light shows.
		assertEquals("{}", walk(switchedOn("RWtl.allow"), 1).shown.toString());
	}

	@Test
	public void theLightPassesAirAndPassableBlocks() throws Exception {
		load(LIGHT);
		final int[] column = { 0, 8, 50, 37, 1 }; // air, water, torch, flower
		for (int i = 0; i < column.length; i++) {
			// i = 0 is y 63, so the column runs from air at 63 down to id 1 at 59.
			block(1, 63 - i).setTypeId(column[i]);
		}
		// The light lands on 1,59,0, the first block below the four listed ones.
		assertEquals("{1,59,0=35:15}", walk(switchedOn("RWtl.allow",
				"RWtl.torch"), 1).shown.toString());
	}

	@Test
	public void aSignUnderTheLightKeepsItsText() throws Exception {
		load(LIGHT);
		block(1, 63).setTypeId(63);
		final Sign sign = (Sign) block(1, 63).getState();
		sign.setLine(0, "Welcome");
		sign.update();
		final Player player = walk(walk(switchedOn("RWtl.allow", "RWtl.torch"),
				1), 2);
		assertEquals("{1,63,0=63:0, 2,63,0=35:15}", player.shown.toString());
		// The sign's line in the world is unchanged after the light has passed over it.
		assertEquals("Welcome", ((Sign) block(1, 63).getState()).getLine(0));
		player.getInventory().setItemInHand(null); // passes the sign unlit
		walk(player, 1).getInventory().setItemInHand(new ItemStack(50));
		// Going to 3 then 2 lights 3,63,0, sends back its id 1 and lights 2,63,0; 1,63,0 keeps its
		// earlier entry because the sign was passed unlit.
		assertEquals("{1,63,0=63:0, 2,63,0=35:15, 3,63,0=1:0}",
				walk(walk(player, 3), 2).shown.toString());
	}

	@Test
	public void pumpkinWearersGetADimLightAndCookiesByChance() throws Exception {
		for (final int chance : new int[] { 1, 0 }) {
			load("Trick-or-Treat Mode: true\nChance of Cookie: " + chance
					+ "\nNumber of Cookies: 4\n");
			final Player player = switchedOn("RWtl.allow", "RWtl.halloween");
			player.getInventory().setHelmet(new ItemStack(86));
			// A pumpkin helmet (86) with RWtl.halloween shows 124:0 instead of the configured
			// light.
			assertEquals("{1,63,0=124:0}", walk(player, 1).shown.toString());
			// Chance 1 gives one give command and one message, and chance 0 gives none; each load
			// makes a new Server, so the counts start from zero.
			assertEquals(chance, server.gameCommands.size());
			assertEquals(chance, player.messages.size());
			for (final String give : server.gameCommands) {
				// "give Ann 357 " is 13 characters long, so charAt(13) is the cookie count, 1 to 4
				// with Number of Cookies 4, and the message must name it.
				assertTrue(give, give.matches("give Ann 357 [1-4]"));
				assertTrue(player.messages.get(0).contains(give.charAt(13)
						+ "\u00A7c Cookies!"));
			}
		}
	}

	@Test
	public void quittingPutsBackTheBlockRecordedUnderTheLight() throws Exception {
		load(LIGHT);
		final Player lit = walk(switchedOn("RWtl.allow", "RWtl.torch"), 1);
		final Player other = walk(switchedOn("RWtl.allow", "RWtl.torch"), 2);
		lit.getInventory().setItemInHand(null);
		walk(lit, 3);
		// After the lights have moved, 1,63 and 3,63 are set to the light's id 35 and 2,63 to 5.
		block(1, 63).setTypeId(35);
		block(2, 63).setTypeId(5);
		block(3, 63).setTypeId(35);
		server.quit(lit);
		server.quit(other);
		// The test expects only 1,63,0, where lit was last lit and the light id now stands, to get
		// back the recorded id 1; 2,63,0 holding 5 and 3,63,0, which was never lit, keep theirs.
		assertEquals(1, block(1, 63).getTypeId());
		assertEquals(5, block(2, 63).getTypeId());
		assertEquals(35, block(3, 63).getTypeId());
	}
}
