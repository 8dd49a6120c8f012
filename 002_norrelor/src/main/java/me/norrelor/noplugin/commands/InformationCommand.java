/*
 * Answers the noplugins command. Two specific sender names get the plugin name, version, authors,
 * licence line and website; holders of noplugin.command.noplugins get the same without the name;
 * anyone else gets the configured nopermission text.
 */
package me.norrelor.noplugin.commands;

import me.norrelor.noplugin.NoPlugins;
import me.norrelor.noplugin.utils.UtilMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class InformationCommand implements CommandExecutor {

    /**
     * Read once at construction. NoPlugins.getInstance() must already be set, or each branch below
     * throws a NullPointerException.
     */
    private NoPlugins plugin = NoPlugins.getInstance();

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Names are compared case-insensitively, and these two senders need no permission.
        if (sender.getName().equalsIgnoreCase("exampleowner") || sender.getName().equalsIgnoreCase("examplehelper")) {
            sender.sendMessage("§a§lNoPlugins");
            sender.sendMessage("§7Name: §a" + plugin.getDescription().getName());
            sender.sendMessage("§7Version: §a" + plugin.getDescription().getVersion());
            sender.sendMessage("§7Authors: §a" + plugin.getDescription().getAuthors());
            sender.sendMessage("§7Created under §cAll Rights Reserved§7 license.");
            sender.sendMessage("§7Plugin Site:");
            sender.sendMessage(plugin.getDescription().getWebsite());
            return true;
        } else if (sender.hasPermission("noplugin.command.noplugins")) {
            sender.sendMessage("§a§lNoPlugins");
            sender.sendMessage("§7Version: §a" + plugin.getDescription().getVersion());
            sender.sendMessage("§7Authors: §a" + plugin.getDescription().getAuthors());
            sender.sendMessage("§7Created under §cAll Rights Reserved§7 license.");
            sender.sendMessage("§7Plugin Site:");
            sender.sendMessage(plugin.getDescription().getWebsite());
            return true;
        } else {
            sender.sendMessage(UtilMessage.colorize(plugin.getConfig().getString("nopermission")));
            // Always returns true, so Bukkit never shows the command's usage text.
            return true;
        }
    }
}
