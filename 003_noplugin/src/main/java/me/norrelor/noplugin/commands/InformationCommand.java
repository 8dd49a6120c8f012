/*
 * Handles the noplugins command by sending plugin information to the sender. Two specific sender
 * names, checked before any permission, get a longer block built from the plugin description.
 * Everyone else needs the noplugin.command.noplugins permission, or else receives the configured
 * nopermission message.
 */
package me.norrelor.noplugin.commands;

import me.norrelor.noplugin.NoPlugins;
import me.norrelor.noplugin.utils.UtilMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class InformationCommand implements CommandExecutor{

	/**
	 * Read when the executor is built, which NoPlugins does after setting its instance, so this is
	 * not null.
	 */
	private NoPlugins plugin = NoPlugins.getInstance();
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label,
			String[] args) {
		if(sender.getName().equalsIgnoreCase("devalpha") || sender.getName().equalsIgnoreCase("devbeta")){
			sender.sendMessage("§a§lNoPlugins");
			sender.sendMessage("§7Name: §a"+plugin.getDescription().getName());
			sender.sendMessage("§7Version: §a"+plugin.getDescription().getVersion());
			sender.sendMessage("§7Authors: §a"+plugin.getDescription().getAuthors());
			sender.sendMessage("§7Created under §cAll Rights Reserved§7 license.");
			sender.sendMessage("§7Plugin Site:");
			sender.sendMessage(plugin.getDescription().getWebsite());
			return true;
		}
		// Denied senders still get true back, so Bukkit does not also print the command's usage
		// text.
		if(!sender.hasPermission("noplugin.command.noplugins")){
			sender.sendMessage(UtilMessage.colorize(plugin.getConfig().getString("nopermission")));
			return true;
		}
		sender.sendMessage("§a§lNoPlugins");
		sender.sendMessage("§7Version: §a"+plugin.getDescription().getVersion());
		sender.sendMessage("§7Author: §aDevAlpha");
		sender.sendMessage("§7Created under §cAll Rights Reserved§7 license.");
		sender.sendMessage("§7Plugin Site: §a§nhttps://plugin-site.example/resources/tabshield/");
		return true;
	}
}
