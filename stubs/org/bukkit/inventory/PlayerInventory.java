// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

	/**
	 * Single hand slot only.
	 */
	final ItemStack itemInHand = new ItemStack(Material.AIR);

	public ItemStack getItemInHand() { return itemInHand; }
}
