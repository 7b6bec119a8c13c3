// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	final Server server;
	final boolean op;
	final PlayerInventory inventory = new PlayerInventory();
	public Location location;
	public GameMode gameMode = GameMode.SURVIVAL;
	int level;
	double health = 20;

	public Player(String name, Server server, Location location, boolean op) {
		super(name);
		this.server = server;
		this.location = location;
		this.op = op;
	}

	public Server getServer() { return server; }

	public boolean isOp() { return op; }

	/**
	 * Ignores the node, unlike Bukkit's permission check.
	 */
	public boolean hasPermission(String permission) { return op; }

	public Location getLocation() { return location; }

	public PlayerInventory getInventory() { return inventory; }

	public GameMode getGameMode() { return gameMode; }

	public int getLevel() { return level; }

	public void setLevel(int level) { this.level = level; }

	/**
	 * Ignored; Bukkit sets bar progress.
	 */
	public void setExp(float exp) { }

	public double getHealth() { return health; }

	public void setHealth(double health) {
		this.health = health;
		if (health <= 0) {
			PlayerDeathEvent event = new PlayerDeathEvent(this, getName() + " died");
			server.getPluginManager().callEvent(event);
			if (!event.keepLevel) {
				level = 0;
			}
			// Only the dying player sees it; Bukkit broadcasts.
			sendMessage(event.deathMessage);
		}
	}
}
