/*
 * Implements a hydration mechanic for a Bukkit server, using the player's experience level as the
 * visible hydration value. onEnable registers the listeners, prepares the config and the persisted
 * data, then builds the list of enabled worlds, which both this class and EventListener check
 * before acting. onCommand handles the dehydration and drink/heal commands, which refill hydration
 * to Max-Hydration and store it through the SettingsManager singleton. The join handler here only
 * tells operators about an update reported by the Updater.
 */
package me.Talvotix.Dehydration;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Dehydration extends JavaPlugin implements Listener {

	public final Logger logger = Logger.getLogger("Minecraft");
	public static Dehydration plugin;
	/**
	 * The listener gets this instance so that its handlers can read enabled and the config; it is
	 * registered in onEnable alongside this class.
	 */
	public final EventListener listener = new EventListener(this);
	SettingsManager settings = SettingsManager.getInstance();
	/**
	 * Holds the default entries for Disabled-Worlds; it only takes effect when the config has no
	 * such key yet.
	 */
	List<String> defaultDisabled = new ArrayList<String>();
	/**
	 * Names of worlds where hydration applies, filled once in onEnable; every command and event
	 * checks membership before changing hydration.
	 */
	List<String> enabled = new ArrayList<String>();
	//Updater
	private Updater updater;

	@Override
	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " v" + pdfFile.getVersion()
				+ " has been enabled!");
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(listener, this);
		getServer().getPluginManager().registerEvents(this, this);
		//Updater
		this.updater = new Updater(this, 93640, this.getFile(),
				Updater.UpdateType.DEFAULT, true);
		// Data storage must be set up before any event or command reads hydration through
		// settings.getData().
		settings.setup(this);

		// Config
		FileConfiguration config = this.getConfig();
			
		// copyDefaults makes saveConfig write the Disabled-Worlds default into the file when it is
		// missing, so the list below is never read from an empty config.
		config.options().copyDefaults(true); 
		this.defaultDisabled.add("world_nether");
		this.defaultDisabled.add("world_the_end");
		this.getConfig().addDefault("Disabled-Worlds", this.defaultDisabled);
		this.saveConfig();
		// Only worlds already loaded when this runs are considered; a world loaded later never
		// enters enabled.
		String[] worldNames = new String[Bukkit.getServer().getWorlds().size()]; 
		int count = 0;
		for (World w : Bukkit.getServer().getWorlds()) {
		    worldNames[count] = w.getName();
		    count ++;
		} 
		// Example: with worlds world, world_nether and world_the_end and the default list, enabled
		// ends up holding only world.
		for(String s:worldNames){
			if(!this.getConfig().getStringList("Disabled-Worlds").contains(s)){
				this.enabled.add(s);
			}
		}
	}

	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " has been disabled!");
	}

	@Override
	public boolean onCommand(CommandSender sender,
			Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED
					+ "This plugin is for players only!");
			return true;
		}
		Player player = (Player) sender;
		// Outside an enabled world every command falls through to the else branch, which also
		// zeroes the displayed level.
		if(this.enabled.contains(player.getLocation().getWorld().getName())){
			if (commandLabel.equalsIgnoreCase("dehydration")) {
				if (args.length == 1){
					if (args[0].equalsIgnoreCase("reload")) {
	               
	                    if (player.isOp()) {
	                        // Reloading rereads the config file but leaves enabled as it was built
	                        // at startup.
	                        this.reloadConfig();
	            	        this.saveConfig();
	            	        player.sendMessage(ChatColor.DARK_GREEN + "Plugin reloaded!");
	                    }else{
	                        player.sendMessage(ChatColor.DARK_RED
	    						+ "Unknown command!");
	                    }
	                }else{
	                    player.sendMessage(ChatColor.DARK_RED
	    					+ "Unknown command!");
	                }
				}else{
				player.sendMessage(ChatColor.GRAY + "/dehydration reload");
				}
			} else if (commandLabel.equalsIgnoreCase("drink")|| commandLabel.equalsIgnoreCase("heal")) {
				// With no arguments the sender refills their own hydration; one argument is either
				// info/i or a target player's name, so a player literally named info cannot be
				// targeted.
				if (args.length == 0){
					// Drink self
					if(player.hasPermission("dehydration.drink")){
					player.setLevel(this.getConfig().getInt("Max-Hydration"));
					settings.getData().set(player.getName() + ".hydration",
							this.getConfig().getInt("Max-Hydration"));
					player.sendMessage(ChatColor.AQUA + "You are now rehydrated!");
					} else{
						player.sendMessage(ChatColor.DARK_RED
							+ "You do not have access to that command.");
					}
				}
				else if (args.length == 1) {
					// Plugin Informations
					if (args[0].equalsIgnoreCase("info")|| args[0].equalsIgnoreCase("i"))
					{		PluginDescriptionFile pdfFile = this.getDescription();
						player.sendMessage(ChatColor.GOLD + "[Dehydration] "
							+ ChatColor.GREEN
							+ pdfFile.getDescription());
					}
					//Drink others
					else if (player.hasPermission("dehydration.drink.other")){
						// getPlayer returns null when no online player matches, which is handled
						// below.
						Player targetPlayer = player.getServer().getPlayer(args[0]);
						if(targetPlayer != null){
							targetPlayer.setLevel(this.getConfig().getInt("Max-Hydration"));
							// Sets in YML as hydration.
							settings.getData().set(targetPlayer.getName() + ".hydration",
									this.getConfig().getInt("Max-Hydration"));
							// If target is another player
							if (player != targetPlayer){
								// Sends messages
								player.sendMessage(ChatColor.AQUA + "You have rehydrated " + targetPlayer.getName()+ "!");
								targetPlayer.sendMessage(ChatColor.AQUA + "You have been rehydrated by " + player.getName()+ "!");
							} else{
								player.sendMessage(ChatColor.AQUA+ "You have now rehydrated!");
							}
						}else{
							player.sendMessage(ChatColor.DARK_RED
								+ "Player not online.");
						}	
					}else{
						player.sendMessage(ChatColor.DARK_RED
							+ "You do not have access to that command.");	
					}
				}else if(args.length == 3){
					// admin reset works on a stored name, so it also resets players who are
					// offline; it changes only the stored value, not any visible level.
					if(args[0].equalsIgnoreCase("admin") && player.isOp()){
						if(args[1].equalsIgnoreCase("reset")){
							settings.getData().set(args[2] + ".hydration",
									this.getConfig().getInt("Max-Hydration"));
							settings.saveData();
						}
					}
				}
				// Reached by every drink/heal branch, so refills done above are written to disk
				// here.
				settings.saveData();
			}
	}else{
		player.sendMessage(ChatColor.DARK_RED
					+ "Not valid in current world!");
		player.setLevel(0);
	}
	return true;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		Player player = event.getPlayer();
		// Operators are told about an update both when one is available and when it has already
		// been downloaded.
		if (player.isOp()
				&& ((this.updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) || 
					(this.updater.getResult() == Updater.UpdateResult.SUCCESS)))  
		{
			player.sendMessage(ChatColor.RED + "New update: " +this.updater.getLatestName());
		}
	}
}
