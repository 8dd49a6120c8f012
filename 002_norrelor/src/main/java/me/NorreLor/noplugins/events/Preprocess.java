/*
 * Stops players without the seeplugins permission from running commands that reveal the server
 * software or its plugins. Each matched command is cancelled and the player gets a configured
 * reply instead. The reply texts are read from the shared config once, when the listener is
 * constructed.
 */
package me.NorreLor.noplugins.events;

import me.NorreLor.noplugins.utils.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Preprocess implements Listener {
	SettingsManager settings = SettingsManager.getInstance();

	/**
	 * '&' is swapped for the section sign that prefixes chat formatting codes, so '&7Hidden'
	 * becomes '§7Hidden'. Config edits made after construction do not reach this instance.
	 */
	String bukkitMsg = settings.getConfig().getString("bukkitMessage").replace('&', '§');
	String pluginsMsg = settings.getConfig().getString("pluginsMessage").replace('&', '§');
	String plMsg = settings.getConfig().getString("plMessage").replace('&', '§');
	String verMsg = settings.getConfig().getString("verMessage").replace('&', '§');
	String versionMsg = settings.getConfig().getString("versionMessage").replace('&', '§');
	String aboutMsg = settings.getConfig().getString("aboutMessage").replace('&', '§');
	String icanhasbukkitMsg = settings.getConfig().getString("icanhasbukkitMessage").replace('&', '§');
	String questionMarkMsg = settings.getConfig().getString("questionMarkMessage").replace('&', '§');


	@EventHandler(priority = EventPriority.HIGHEST)
	public void seePlugins(PlayerCommandPreprocessEvent event) {
		// Players with this permission pass through untouched. For everyone else, only the first
		// matching branch below applies.
		if (event.getPlayer().hasPermission("noplugin.seeplugins"))
			return;

		// Checks are case-insensitive prefixes, so arguments after the command still match; "/pl" and
		// "/ver" match alone or followed by a space.
		if (event.getMessage().toLowerCase().startsWith("/bukkit")) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(bukkitMsg);
		} else if (event.getMessage().toLowerCase().startsWith("/?")) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(questionMarkMsg);
		} else if (event.getMessage().toLowerCase().startsWith("/plugins")) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(pluginsMsg);
		} else if (event.getMessage().toLowerCase().equals("/pl") || event.getMessage().toLowerCase().startsWith("/pl ")) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(plMsg);
		} else if (event.getMessage().toLowerCase().startsWith("/about")) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(aboutMsg);
		} else if (event.getMessage().toLowerCase().startsWith("/icanhasbukkit")) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(icanhasbukkitMsg);
		} else if (event.getMessage().toLowerCase().equals("/ver") || event.getMessage().toLowerCase().startsWith("/ver ")) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(verMsg);
		} else if (event.getMessage().toLowerCase().startsWith("/version")) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(versionMsg);
		}
	}
}
