/*
 * Keeps each player's hydration both in the persisted data and in the experience level, reacting
 * to join, hunger changes, respawn, right-clicks, death and world changes. Every handler first
 * checks the world against plugin.enabled; outside those worlds it only sets the level to zero.
 * Hunger changes drain hydration by one per event and hurt the player once it reaches zero, while
 * right-clicking the held item refills it after a delay. Each change is written with
 * settings.saveData() right after it is set.
 */
package me.Talvotix.Dehydration;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class EventListener implements Listener {

	/**
	 * Static and set by the constructor; every handler reads the config and enabled list through
	 * it, so the constructor must run before any event fires.
	 */
	public static Dehydration plugin;
	SettingsManager settings = SettingsManager.getInstance();

	public EventListener(Dehydration instance) {
		plugin = instance;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Gets player object
		Player player = event.getPlayer();
		if(plugin.enabled.contains(player.getLocation().getWorld().getName())){
			// A first join seeds the stored value with Max-Hydration, so the read below always
			// finds a number.
			if (!settings.getData().contains(
					player.getName() + ".hydration")) {
				settings.getData().set(player.getName() + ".hydration",
						(double) plugin.getConfig().getInt("Max-Hydration"));
			}
			settings.saveData();
			int hydration = settings.getData().getInt(
					player.getName() + ".hydration");

			player.setLevel(hydration);
			String present = settings.getData().getString(player.getName());
			// When the bare player name reads as null, level and stored value are reset to
			// Max-Hydration.
			if (present == null) {
				player.setLevel(plugin.getConfig().getInt(
						"Max-Hydration"));
				settings.getData().set(player.getName() + ".hydration",
						plugin.getConfig().getInt("Max-Hydration"));
			}
			settings.saveData();
			// Scales the experience bar to the level: level 20 gives 20/100*5 = 1.0 (full), level
			// 10 gives 0.5.
			player.setExp(player.getLevel() / 100f * 5);
		}
	}

	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent event) {
		// Entity affected is a player
		Player player = (Player) event.getEntity();
		if(plugin.enabled.contains(player.getLocation().getWorld().getName())){
			// If not Creative
			if (event.getEntity().getGameMode().equals(GameMode.SURVIVAL)
					|| event.getEntity().getGameMode()
							.equals(GameMode.ADVENTURE)) {
				// Reads a double so the stored value may be an int or a double; a missing entry
				// reads as 0.
				Double hydration = settings.getData().getDouble(
						player.getName() + ".hydration");
				// Clamps a stored value above the configured maximum, e.g. stored 25 with max 20
				// becomes 20 and then 19 after the decrement.
				if (hydration > plugin.getConfig().getInt("Max-Hydration")) {
					hydration = (double) plugin.getConfig().getInt(
							"Max-Hydration");
				}
				// Any food level change, up or down, costs one hydration point.
				hydration = hydration - 1;
				// From a stored 0 the decrement gives -1, which is put back to 0 so the value
				// never goes negative.
				if (hydration == -1) {
					hydration = 0.0;
				}
				player.setLevel(hydration.intValue());
				// Store hyration value.
				settings.getData().set(player.getName() + ".hydration",
						hydration);
				settings.saveData();
				// Set messages
				if (hydration == 10) {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', plugin
									.getConfig()
									.getString("Hydration-10")
									.replaceAll("&p", player.getName())));
				} else if (hydration == 1) {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', plugin
									.getConfig()
									.getString("Hydration-1")
									.replaceAll("&p", player.getName())));
				}
				// At zero hydration each event costs 4 health; below 5 health the player dies, so
				// damage never leaves them at a health of zero or less without death.
				if (hydration < 1) {
					player.setLevel(0);
					if (player.getHealth() < 5) {
						player.setHealth(0);
					} else {
						player.setHealth(player.getHealth() - 4);
						player.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', plugin.getConfig().getString("Dying-Message")
										.replaceAll("&p", player.getName())));
					}
				}
			}
		}else{
			player.setLevel(0);
		}
	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		// Player object
		Player player = event.getPlayer();
		if(plugin.enabled.contains(player.getLocation().getWorld().getName())){
			// Respawning in an enabled world always restores full hydration, both visibly and in
			// storage.
			player.setLevel(plugin.getConfig().getInt("Max-Hydration"));
			settings.getData().set(player.getName() + ".hydration",
					plugin.getConfig().getInt("Max-Hydration"));
			settings.saveData();
		}else{
			player.setLevel(0);
		}
	}

	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent event) {
		// Player object
		Player player = event.getPlayer();
		if(plugin.enabled.contains(player.getLocation().getWorld().getName())){
			// If right click typed item bottle
			if (event.getAction().equals(Action.RIGHT_CLICK_AIR)
					|| event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				// Item bottle
				if (player.getInventory().getItemInHand().getType() == Material
						.getMaterial(373)) {
					// Runs 36 ticks later and checks the held item again, so switching items
					// during the delay cancels the refill.
					player.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
						if (player.getInventory().getItemInHand().getType() == Material
								.getMaterial(373)) {
							// Sets hydration
							player.setLevel(plugin.getConfig().getInt(
									"Max-Hydration"));
							// Sets in YML as hydration.
							settings.getData().set(player.getName() + ".hydration",
									plugin.getConfig().getInt("Max-Hydration"));
							settings.saveData();
							// Clears the experience bar that the join handler scaled from the
							// level.
							player.setExp(0);
							player.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', plugin.getConfig().getString("Rehydrate-Message")
											.replaceAll("&p", player.getName())));
							// Swaps the held item for another type so the same item cannot be used
							// to refill again.
							player.getInventory().getItemInHand().setTypeId(374);
						}
					}, 36L);
				}
			}
	}else{
		player.setLevel(0);
	}
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		// Keeping the level preserves the displayed hydration through death, and no experience is
		// dropped that could be mistaken for it.
		if(plugin.enabled.contains(event.getEntity().getLocation().getWorld().getName())){
				// Keep levels
				event.setKeepLevel(true);
				// Drop exp 0
				event.setDroppedExp(0);
				// The custom death message is used only when stored hydration is zero or less,
				// meaning dehydration caused the death.
				if (settings.getData().getInt(
						event.getEntity().getName() + ".hydration") <= 0) {
					event.setDeathMessage(ChatColor.translateAlternateColorCodes(
							'&',
							plugin.getConfig().getString("Death-Message").
							replaceAll("&p", event.getEntity().getName())));
				}
				}else{
					event.getEntity().setLevel(0);
				}
	}

	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent event) {
		// The check uses the destination world; entering an enabled world shows the stored
		// hydration again, entering another world hides it as zero.
		if(plugin.enabled.contains(event.getPlayer().getLocation().getWorld().getName())){
			// Restore stored hydration
			Double hydration = settings.getData().getDouble(
					event.getPlayer().getName() + ".hydration");
			event.getPlayer().setLevel(hydration.intValue());
		}else{
				event.getPlayer().setLevel(0);
			}
		}
	}
