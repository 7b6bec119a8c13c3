// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {

	final Player entity;
	public String deathMessage;
	public boolean keepLevel;

	public PlayerDeathEvent(Player entity, String deathMessage) {
		this.entity = entity;
		this.deathMessage = deathMessage;
	}

	public Player getEntity() { return entity; }

	public void setKeepLevel(boolean keepLevel) { this.keepLevel = keepLevel; }

	/**
	 * Ignored; Bukkit sets the experience dropped.
	 */
	public void setDroppedExp(int droppedExp) { }

	public void setDeathMessage(String deathMessage) { this.deathMessage = deathMessage; }
}
