/*
 * Answers the noplugins command with a short credits message and a link to the plugin page.
 */
package me.NorreLor.noplugins.cmds;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class InfoCmd implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("noplugins")) {
			sender.sendMessage("§9§lNoPlugins §7by Alex previously BlockSmith.");
			sender.sendMessage("§7Plugin Site:");
			sender.sendMessage("§ohttps://plugins.example/resources/noplugins/");

		}
		// Returning true for every command keeps the server from printing the usage text.
		return true;
	}

}
