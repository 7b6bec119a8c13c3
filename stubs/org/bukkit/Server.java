// Stand-in Bukkit server: starts the plug-in that plugin.yml names and runs console lines.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	final Map<String, World> worlds = new LinkedHashMap<>();
	final Map<String, Player> players = new HashMap<>();
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	public final CommandSender consoleSender = new CommandSender("CONSOLE");
	public final JavaPlugin plugin;

	public Server(File folder, String... worldNames) throws ReflectiveOperationException {
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
		Bukkit.server = this;
		FileConfiguration yaml = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/plugin.yml")));
		PluginDescriptionFile description = new PluginDescriptionFile(yaml.getString("name"), yaml.getString("version"),
				yaml.getString("description"), yaml.getString("main"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
		plugin.init(description, this, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server(new File("."), args);
		Scanner input = new Scanner(System.in);
		while (input.hasNextLine()) {
			server.console(input.nextLine());
		}
		server.plugin.onDisable();
	}

	public List<World> getWorlds() { return List.copyOf(worlds.values()); }

	public PluginManager getPluginManager() { return pluginManager; }

	public BukkitScheduler getScheduler() { return scheduler; }

	/**
	 * Exact name ignoring case, unlike Bukkit, which also accepts a name prefix.
	 */
	public Player getPlayer(String name) { return players.get(name.toLowerCase()); }

	/**
	 * Scripted input with no Bukkit counterpart: "wait N" passes ticks; a slash sends a command,
	 * from the console when the line opens with it; else the second word picks a simulated event,
	 * and any other word prints status.
	 */
	public void console(String line) {
		String[] words = line.trim().split(" +");
		Player player = getPlayer(words[0]);
		if (words[0].equals("wait")) {
			scheduler.pass(Long.parseLong(words[1]));
			return;
		}
		if (line.contains("/")) {
			String[] command = line.substring(line.indexOf('/') + 1).split(" +");
			plugin.onCommand(line.startsWith("/") ? consoleSender : player, new Command(), command[0], Arrays.copyOfRange(command, 1, command.length));
			return;
		}
		switch (words.length > 1 ? words[1] : "") {
			case "join" -> {
				player = new Player(words[0], this, new Location(worlds.get(words[2])), line.endsWith(" op"));
				players.put(words[0].toLowerCase(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
			case "food" -> pluginManager.callEvent(new FoodLevelChangeEvent(player));
			case "drink" -> {
				player.getInventory().getItemInHand().setTypeId(Material.POTION.id);
				pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
			}
			case "respawn" -> {
				player.setHealth(20);
				pluginManager.callEvent(new PlayerRespawnEvent(player));
			}
			case "world" -> {
				player.location = new Location(worlds.get(words[2]));
				pluginManager.callEvent(new PlayerChangedWorldEvent(player));
			}
			case "mode" -> player.gameMode = GameMode.valueOf(words[2].toUpperCase());
			default -> System.out.println(player.getName() + ": world " + player.getLocation().getWorld().getName()
					+ ", level " + player.getLevel() + ", health " + player.getHealth());
		}
	}
}
