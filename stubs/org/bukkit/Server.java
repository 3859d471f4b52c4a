/** Stand-in for the Bukkit game server: loads the plugin from plugin.yml and plays the host's part; main is the example. */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private static final Logger log = Logger.getLogger("Server");

	private final PluginManager pluginManager = new PluginManager();
	private final List<Player> players = new ArrayList<Player>();
	final CommandSender console = new CommandSender("CONSOLE");
	/** The game's own commands: logged, not carried out. */
	public final List<String> gameCommands = new ArrayList<String>();
	private JavaPlugin plugin;
	private Set<String> commands;

	public Server() {
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@SuppressWarnings("unchecked")
	public void load(final File dataFolder) throws ReflectiveOperationException {
		final Map<String, Object> description = new Yaml()
				.load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main"))
				.getDeclaredConstructor().newInstance();
		plugin.init(this, dataFolder);
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		pluginManager.plugins.put((String) description.get("name"), plugin);
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	public void join(final Player player) {
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public void move(final Player player, final Location to) {
		player.setLocation(to);
		pluginManager.callEvent(new PlayerMoveEvent(player));
	}

	public void quit(final Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player);
	}

	/**
	 * Only the lower-cased first word, matched against plugin.yml's command names, reaches the
	 * plugin, and nothing is returned; Bukkit also matches aliases and returns whether a command
	 * ran.
	 */
	public void dispatchCommand(final CommandSender sender,
			final String commandLine) {
		final String[] words = commandLine.split(" ");
		if (commands.contains(words[0].toLowerCase())) {
			plugin.onCommand(sender, new Command(), words[0],
					Arrays.copyOfRange(words, 1, words.length));
		} else {
			log.info(sender.getName() + " issued: " + commandLine);
			gameCommands.add(commandLine);
		}
	}

	/**
	 * Returns nothing, unlike Bukkit's broadcastMessage, which returns the number of recipients.
	 */
	public void broadcastMessage(final String message) {
		for (final Player player : players) {
			player.sendMessage(message);
		}
	}

	public static void main(final String[] args) throws Exception {
		final Server server = new Server();
		server.load(new File("plugins", "RWtorchLight"));
		final World world = new World();
		for (int x = 0; x < 5; x++) {
			world.getBlockAt(new Location(world, x, 63, 0)).setTypeId(1);
		}
		final Player steve = new Player("Steve", new Location(world, 0.5, 64, 0.5));
		steve.permissions.addAll(Arrays.asList("RWtl.allow", "RWtl.torch",
				"RWtl.info"));
		System.out.println("Steve joins, types /torch, takes a torch (50)");
		server.join(steve);
		server.dispatchCommand(steve, "torch");
		steve.getInventory().setItemInHand(new ItemStack(50));
		for (int x = 1; x < 5; x++) {
			server.move(steve, new Location(world, x + 0.5, 64, 0.5));
			System.out.println("Steve on " + x + ",63,0 is shown " + steve.shown);
		}
		server.quit(steve);
		server.disable();
	}
}
