/*
 * Sends chat text to entities after translating '&' colour codes into Minecraft colours. The list
 * overload sends each line in turn, and null or non-player recipients get nothing.
 */
package me.norrelor.noplugin.utils;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class UtilMessage {
	public static void message(Entity client, List<String> messageList) {
		for (String curMessage : messageList) {
			message(client, colorize(curMessage));
		}
	}

	public static void message(Entity client, String message) {
		if (client == null) {
			return;
		}
		if (!(client instanceof Player)) {
			return;
		}
		client.sendMessage(colorize(message));
	}

	public static String colorize(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}
}
