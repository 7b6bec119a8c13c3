// Bukkit API stand-in.
package org.bukkit;

public enum Material {
	/**
	 * Just three Bukkit materials here.
	 */
	AIR(0), POTION(373), GLASS_BOTTLE(374);

	final int id;

	Material(int id) { this.id = id; }

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
