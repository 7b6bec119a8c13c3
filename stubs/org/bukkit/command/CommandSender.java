// Bukkit API stand-in.
package org.bukkit.command;

public class CommandSender {

	final String name;
	/**
	 * Bukkit senders lack this field.
	 */
	public String lastMessage;

	public CommandSender(String name) { this.name = name; }

	public String getName() { return name; }

	public void sendMessage(String message) {
		lastMessage = message;
		System.out.println("[to " + name + "] " + message);
	}
}
