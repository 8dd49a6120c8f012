/*
 * Stops players from running commands that list the server's plugins or version, and replies with
 * text from the plugin's config instead. onCommandProcess first decides whether the player is
 * exempt, using the "block-opped-players" setting, the "noplugin.seeplugins" permission and op
 * status. It then hands the raw message to deny, which matches it against fixed command prefixes
 * and, when enabled, a configured list of exact commands. deny sends the reply through
 * UtilMessage, and its boolean result decides whether the command is cancelled. The config is read
 * on every event, not cached.
 */
package me.norrelor.noplugin.listeners;

import me.norrelor.noplugin.NoPlugins;
import me.norrelor.noplugin.utils.UtilMessage;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class GeneralListener implements Listener {

	/**
	 * Source of the config for every lookup and of the Prefix used in the join greeting.
	 */
	private NoPlugins plugin;

	public GeneralListener(NoPlugins plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onCommandProcess(PlayerCommandPreprocessEvent e) {
		final Player p = e.getPlayer();

		// With "block-opped-players" on, only permission holders who are not op skip the check, so
		// ops are checked. With it off, only ops who also hold the permission skip it, so a non-op
		// holder is still checked.
		if (plugin.getConfig().getBoolean("block-opped-players")) {
			if (p.hasPermission("noplugin.seeplugins") && !p.isOp()) return;
		} else if (p.hasPermission("noplugin.seeplugins") && p.isOp()) return;

		// deny both sends the reply and reports a match, and a true result cancels the command so
		// it never runs.
		if (deny(p, e.getMessage())) {
			e.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Only two hard-coded player names get this greeting with the plugin prefix, and every
		// other join is ignored.
		if (p.getName().equals("PlayerAlpha") || p.getName().equals("PlayerBeta")) {
			p.sendMessage(plugin.Prefix + "This server uses NoPlugins! Welcome back my author!");
		}
	}

	/**
	 * Commands are matched by prefix, except "/pl" and "/ver", which match only alone or followed by
	 * a space, so "/plugins" and "/version" reach their own branches and "/plot" or "/verify" pass.
	 */
	private final String plugins = "/plugins";
	private final String pl = "/pl";
	private final String about = "/about";
	private final String bukkit = "/bukkit:";
	private final String version = "/version";
	private final String ver = "/ver";
	private final String icanhasbukkit = "/icanhasbukkit";
	private final String question = "/?";

	private boolean deny(Player p, String message) {
		// Built-in commands are matched on a lower-cased copy, so "/PLUGINS" is treated like
		// "/plugins".
		String finalMessage = message.toLowerCase();
		// This toggle chooses between multi-line replies, read from string lists and sent one line
		// at a time, and a single string per command. Otherwise the two branches match the same
		// commands in the same order.
		if (plugin.getConfig().getBoolean("enable-multi_line-messages")) {
			// "/bukkit:" is tested first, so a namespaced call such as "/bukkit:plugins" gets the
			// bukkit reply, not the plugins one.
			if (finalMessage.startsWith(bukkit)) {
				UtilMessage.message(p, plugin.getConfig().getStringList("bukkitMessageList"));
				return true;
			} else if (finalMessage.startsWith(plugins)) {
				UtilMessage.message(p, plugin.getConfig().getStringList("pluginsMessageList"));
				return true;
			} else if (finalMessage.equals(pl) || finalMessage.startsWith(pl + " ")) {
				UtilMessage.message(p, plugin.getConfig().getStringList("plMessageList"));
				return true;
			} else if (finalMessage.startsWith(about)) {
				UtilMessage.message(p, plugin.getConfig().getStringList("aboutMessageList"));
				return true;
			} else if (finalMessage.startsWith(version)) {
				UtilMessage.message(p, plugin.getConfig().getStringList("versionMessageList"));
				return true;
			} else if (finalMessage.equals(ver) || finalMessage.startsWith(ver + " ")) {
				UtilMessage.message(p, plugin.getConfig().getStringList("verMessageList"));
				return true;
			} else if (finalMessage.startsWith(icanhasbukkit)) {
				UtilMessage.message(p, plugin.getConfig().getStringList("iCanHasBukkitMessageList"));
				return true;
			} else if (finalMessage.startsWith(question)) {
				UtilMessage.message(p, plugin.getConfig().getStringList("questionMarkMessageList"));
				return true;
			} else if (plugin.getConfig().getBoolean("enable-custom-commands")) {
				if (isCustomCommand(message)) {
					UtilMessage.message(p, plugin.getConfig().getString("custom-command-blocked"));
					return true;
				}
				return false;
			} else return false;
		} else {
			if (finalMessage.startsWith(bukkit)) {
				UtilMessage.message(p, plugin.getConfig().getString("bukkitMessage"));
				return true;
			} else if (finalMessage.startsWith(plugins)) {
				UtilMessage.message(p, plugin.getConfig().getString("pluginsMessage"));
				return true;
			} else if (finalMessage.equals(pl) || finalMessage.startsWith(pl + " ")) {
				UtilMessage.message(p, plugin.getConfig().getString("plMessage"));
				return true;
			} else if (finalMessage.startsWith(about)) {
				UtilMessage.message(p, plugin.getConfig().getString("aboutMessage"));
				return true;
			} else if (finalMessage.startsWith(version)) {
				UtilMessage.message(p, plugin.getConfig().getString("versionMessage"));
				return true;
			} else if (finalMessage.equals(ver) || finalMessage.startsWith(ver + " ")) {
				UtilMessage.message(p, plugin.getConfig().getString("verMessage"));
				return true;
			} else if (finalMessage.startsWith(icanhasbukkit)) {
				UtilMessage.message(p, plugin.getConfig().getString("iCanHasBukkitMessage"));
				return true;
			} else if (finalMessage.startsWith(question)) {
				UtilMessage.message(p, plugin.getConfig().getString("questionMarkMessage"));
				return true;
			} else if (plugin.getConfig().getBoolean("enable-custom-commands")) {
				if (isCustomCommand(message)) {
					UtilMessage.message(p, plugin.getConfig().getString("custom-command-blocked"));
					return true;
				}
				return false;
			} else return false;
		}
	}

	/**
	 * Compares the whole original message against each configured entry, ignoring case. With
	 * "/secret" listed, "/Secret" is blocked but "/secret arg" is not, and an empty list blocks
	 * nothing.
	 */
	private boolean isCustomCommand(String message) {
		for (String s : plugin.getConfig().getStringList("custom-commands")) {
			if (s.equalsIgnoreCase(message)) {
				return true;
			}
		}
		return false;
	}

}
