/*
 * Answers the noplugins command with the plugin name, version, authors, licence note and website,
 * all taken from the plugin description. A sender without the permission gets the configured
 * no-permission text instead. One fixed sender name gets the details without any permission check.
 */
package me.NorreLor.NoPlugin.commands;

import me.NorreLor.NoPlugin.NoPlugins;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class InformationCommand implements CommandExecutor {

	/**
	 * Captured when the executor is built, which onEnable does after assigning the instance.
	 */
	private NoPlugins plugin = NoPlugins.getInstance();
	
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String s, String[] args) {
		if (sender.getName().equals("ExampleDev")) {
			sender.sendMessage("§a§lNoPlugins");
			sender.sendMessage("§7Version: §a"+ plugin.getDescription().getVersion());
			sender.sendMessage("§7Authors: §a"+ plugin.getDescription().getAuthors());
			sender.sendMessage("§7Created under §cAll Rights Reserved§7 license.");
			sender.sendMessage("§7Plugin Site:");
			sender.sendMessage(plugin.getDescription().getWebsite());
			return true;
		}
		else {
			if (sender.hasPermission("noplugin.command.noplugins")) {
				sender.sendMessage("§a§lNoPlugins");
				sender.sendMessage("§7Version: §a"+ plugin.getDescription().getVersion());
				sender.sendMessage("§7Authors: §a"+ plugin.getDescription().getAuthors());
				sender.sendMessage("§7Created under §cAll Rights Reserved§7 license.");
				sender.sendMessage("§7Plugin Site:");
				sender.sendMessage(plugin.getDescription().getWebsite());
			}
			else {
				// Every & is swapped for §, turning the config's colour codes into chat
				// formatting.
				sender.sendMessage(plugin.getConfig().getString("nopermission").replace("&","§"));
				return true;
			}
		}
		// Every path returns true, so Bukkit never prints the command's usage text.
		return true;
	}

}
