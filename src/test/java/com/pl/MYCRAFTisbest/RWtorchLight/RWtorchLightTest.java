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
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/** The plugin's jobs, through the stand-in server as the example runs it. */
public class RWtorchLightTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();
	private final World world = new World();
	private Server server;
	private File config;

	@Before
	public void setUp() throws Exception {
		config = new File(folder.getRoot(), "RWtorchLight/config.yml");
		page("RWtorchLight 1.2 4");
		for (int x = 0; x < 4; x++) {
			world.getBlockAt(new Location(world, x, 63, 0)).setTypeId(1);
		}
	}

	/** Points the update check at a page on this machine. */
	private void page(final String text) throws Exception {
		final File page = new File(folder.getRoot(), "updates.txt");
		Files.write(page.toPath(), text.getBytes());
		System.setProperty("autoupdater.page", page.toURI().toString());
	}

	/** Writes config.yml where one is given, then loads the plugin. */
	private void load(final String yaml) throws Exception {
		if (yaml != null) {
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), yaml.getBytes());
		}
		server = new Server();
		server.load(config.getParentFile());
	}

	private Player join(final String name, final String... permissions) {
		final Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
		player.permissions.addAll(Arrays.asList(permissions));
		server.join(player);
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
		load("Light_Block: 35\n");
		assertEquals("Light_Block: 35\n",
				new String(Files.readAllBytes(config.toPath()), "UTF-8"));
	}

	@Test
	public void onlyPlayersWithInfoHearOfANewerRelease() throws Exception {
		page("RWtorchLight 1.2 5");
		load(null);
		final Player informed = join("Ann", "RWtl.info");
		assertEquals(3, informed.messages.size());
		assertTrue(informed.messages.get(0).contains("AN UPDATE"));
		assertTrue(join("Bob").messages.isEmpty());
		page("RWtorchLight 1.2 4");
		load(null);
		assertTrue(join("Cy", "RWtl.info").messages.isEmpty());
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
		final Player author = join("ExampleAuthor");
		assertEquals(Arrays.asList(
				"\u00A7e[RWtorchLight]\u00A76ExampleAuthor made RWtorchLight"),
				ann.messages);
		assertEquals(ann.messages, author.messages);
	}
}
