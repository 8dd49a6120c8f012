/*
 * Intercepts chat commands that would reveal server or plugin details and replaces them with
 * configured replies. Each command event is checked against a fixed chain of prefixes. The first
 * match cancels the command and sends either a cached single-line text or a list read from the
 * config, depending on enable-multi_line-messages. If no fixed prefix matches and custom commands
 * are enabled, the whole message is compared with the custom-commands list. Players holding the
 * seeplugins permission skip all of it.
 */
package me.NorreLor.NoPlugin.listeners;

import me.NorreLor.NoPlugin.NoPlugins;
import me.norrelor.noplugin.utils.UtilMessage;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class GeneralListener implements Listener {

	/**
	 * Taken from the static instance while the listener is constructed, so onEnable must assign
	 * the instance first. The strings below are read from the config at that same moment and are
	 * not refreshed afterwards; the multi-line lists, by contrast, are read on every event.
	 */
	private NoPlugins options = NoPlugins.getInstance();
	
	private String aboutMsg = options.getConfig().getString("aboutMessage");
	private String bukkitMsg = options.getConfig().getString("bukkitMessage");
	private String icanhasbukkitMsg = options.getConfig().getString("iCanHasBukkitMessage");
	private String plMsg = options.getConfig().getString("plMessage");
	private String commandpluginsMsg = options.getConfig().getString("pluginsMessage");
	private String questionmarkMsg = options.getConfig().getString("questionMarkMessage");
	private String verMsg = options.getConfig().getString("verMessage");
	private String commandversionMsg = options.getConfig().getString("versionMessage");
	
	/**
	 * MONITOR with ignoreCancelled means this runs after other listeners and skips commands they
	 * already cancelled.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onCommandProcess(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		if (e.getPlayer().hasPermission("noplugin.seeplugins")) {
			return;
		}
		// The order of the checks matters. For "/version", the "/ver " test fails for lack of the
		// space and the "/ver" test fails for lack of an exact match, so it reaches the "/version"
		// branch. "/plugins" passes the "/pl " and "/pl" tests the same way.
		if (options.getConfig().getBoolean("enable-multi_line-messages") == true) {
			// This is a plain prefix test, so "/bukkit:plugins" and "/bukkitanything" are caught
			// here too.
			if (e.getMessage().toLowerCase().startsWith("/bukkit")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("bukkitMessageList"));
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/?")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("questionMarkMessageList"));
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/about")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("aboutMessageList"));
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/ver ")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("verMessageList"));
			 }
			 else if (e.getMessage().equalsIgnoreCase("/ver")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("verMessageList"));
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/version")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("versionMessageList"));
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/icanhasbukkit")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("iCanHasBukkitMessageList"));
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/pl ")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("plMessageList"));
			 }
			 else if (e.getMessage().equalsIgnoreCase("/pl")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("plMessageList"));
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/plugins")) {
				e.setCancelled(true);
				UtilMessage.message(p, options.getConfig().getStringList("pluginsMessageList"));
			 }
			 else if (options.getConfig().getBoolean("enable-custom-commands")) {
			 	if (isCustomCommand(e.getMessage().toLowerCase())) {
			 		e.setCancelled(true);
			 		UtilMessage.message(p, options.getConfig().getString("custom-command-blocked"));
			 	}
			 }
		}
		else {
			 // Same chain as above, but it sends the single-line strings cached when the listener
			 // was built.
			 if (e.getMessage().toLowerCase().startsWith("/bukkit")) {
				e.setCancelled(true);
				UtilMessage.message(p, bukkitMsg);
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/?")) {
				e.setCancelled(true);
				UtilMessage.message(p, questionmarkMsg);
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/about")) {
				e.setCancelled(true);
				UtilMessage.message(p, aboutMsg);
			 }
			 else if (e.getMessage().equalsIgnoreCase("/ver")) {
				e.setCancelled(true);
				UtilMessage.message(p, verMsg);
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/ver ")) {
				e.setCancelled(true);
				UtilMessage.message(p, verMsg);
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/version")) {
				e.setCancelled(true);
				UtilMessage.message(p, commandversionMsg);
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/icanhasbukkit")) {
				e.setCancelled(true);
				UtilMessage.message(p, icanhasbukkitMsg);
			 }
			 else if (e.getMessage().equalsIgnoreCase("/pl")) {
				e.setCancelled(true);
				UtilMessage.message(p, plMsg);
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/pl ")) {
				e.setCancelled(true);
				UtilMessage.message(p, plMsg);
			 }
			 else if (e.getMessage().toLowerCase().startsWith("/plugins")) {
				e.setCancelled(true);
				UtilMessage.message(p, commandpluginsMsg);
			 }
			 else if (options.getConfig().getBoolean("enable-custom-commands")) {
			 	if (isCustomCommand(e.getMessage().toLowerCase())) {
			 		e.setCancelled(true);
			 		UtilMessage.message(p, options.getConfig().getString("custom-command-blocked"));
			 	}
			 }
		}

	}
	
	/**
	 * Greets one fixed player name on join; any other player gets nothing.
	 */
	@EventHandler(priority=EventPriority.LOWEST, ignoreCancelled=true)
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (p.getName().equals("ExampleDev")) {
			p.sendMessage("§9NoPlugins> §7This server uses NoPlugins! Welcome back my author!");
		}
	}	
	
	/**
	 * Returns true at the first entry equal to the message, ignoring case; with an empty list or
	 * no match it returns false. The whole message counts, arguments included.
	 */
	private boolean isCustomCommand(String message) {
		for (String s : options.getConfig().getStringList("custom-commands")) {
			if (s.equalsIgnoreCase(message)) {
				return true;
			}
		}
		return false;
	}

}
