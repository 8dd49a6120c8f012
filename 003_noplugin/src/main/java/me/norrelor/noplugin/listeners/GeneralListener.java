/*
 * Intercepts player commands and, for commands that would reveal the server's plugins or version,
 * cancels them and sends a configured reply instead. onCommandProcess first lets permitted players
 * through, then passes the lowercased message to deny, whose boolean decides the cancellation.
 * deny checks the "/pl" and "/ver" forms first, then the fixed names listed by getCmds, then every
 * getCmds entry if custom commands are enabled. Multi-line replies are read from the config on
 * each command, while single-line replies are cached in fields.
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
	 * Field initializers run when the listener is constructed, so NoPlugins.getInstance() must
	 * already return the loaded plugin at that point.
	 */
	private NoPlugins plugin = NoPlugins.getInstance();
	/**
	 * These single-line messages are read once here. Changing the config afterwards does not
	 * affect them until a new listener is built, unlike the list messages that deny reads on each
	 * call.
	 */
	private String aboutMsg = plugin.getConfig().getString("aboutMessage");
    private String bukkitMsg = plugin.getConfig().getString("bukkitMessage");
    private String icanhasbukkitMsg = plugin.getConfig().getString("iCanHasBukkitMessage");
    private String plMsg = plugin.getConfig().getString("plMessage");
    private String commandpluginsMsg = plugin.getConfig().getString("pluginsMessage");
    private String questionmarkMsg = plugin.getConfig().getString("questionMarkMessage");
    private String verMsg = plugin.getConfig().getString("verMessage");
    private String commandversionMsg = plugin.getConfig().getString("versionMessage");
    
	/**
	 * ignoreCancelled skips commands another listener has already cancelled, so no reply is sent
	 * for them.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCommandProcess(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		// The bypass permission only counts for non-ops or for ops, depending on the config
		if (plugin.getConfig().getBoolean("block-opped-players")) {
			if (p.hasPermission("noplugin.seeplugins") && !p.isOp()) {
				return;		
			}
		} else {
			if (p.hasPermission("noplugin.seeplugins") && p.isOp()) {
				return;		
			}	
		}
		// Cancelling stops the command from running. The player only sees the replacement message.
		// Lowercased, as the server matches command names ignoring case.
		if (deny(p, e.getMessage().toLowerCase()))
			e.setCancelled(true);
	}

	/**
	 * Greets two fixed player names on join with the plugin prefix. No other player gets a message
	 * from this handler.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (p.getName().equals("SampleAuthor") || p.getName().equals("OtherAuthor")) {
			p.sendMessage(plugin.Prefix + "This server uses NoPlugins! Welcome back my author!");
		}
	}
	
	 /**
	  * Returns true when a reply was sent and the command should be cancelled, and false to let it
	  * run. Checks stop at the first match, so the order of the blocks decides which message wins.
	  */
	 private boolean deny(Player p, String message) {
		if (plugin.getConfig().getBoolean("enable-multi_line-messages")) {
			// Matches only the exact "/pl". Together with the "/pl " check below, this keeps longer
			// commands such as "/plugins" out of this branch.
			if (message.startsWith("/pl") && message.equalsIgnoreCase("/pl")) {
				UtilMessage.message(p, plugin.getConfig().getStringList("plMessageList"));
				return true;
			}
			// The trailing space catches "/pl" with arguments, such as "/pl x", while "/plugins"
			// passes on to the loop below.
			if (message.startsWith("/pl ")) {
				UtilMessage.message(p, plugin.getConfig().getStringList("plMessageList"));
				return true;
			}
			// "/version" starts with "/ver" but is neither "/ver" nor "/ver ...", so it reaches
			// the loop and gets the version list only if getCmds holds "/version".
			if (message.startsWith("/ver") && message.equalsIgnoreCase("/ver")) {
				UtilMessage.message(p, plugin.getConfig().getStringList("verMessageList"));
				return true;
			}
			if (message.startsWith("/ver ")) {
				UtilMessage.message(p, plugin.getConfig().getStringList("verMessageList"));
				return true;
			}
			for (String s : plugin.getCmds()) {
				// The message arrives lowercased, while the entry is compared to the fixed names
				// ignoring case. A named command is only answered if it appears in getCmds(). The
				// first matching entry wins.
				if (message.startsWith(s) && s.equalsIgnoreCase("/bukkit")) {
					UtilMessage.message(p, plugin.getConfig().getStringList("bukkitMessageList"));
					return true;		
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/about")) {
					UtilMessage.message(p, plugin.getConfig().getStringList("aboutMessageList"));
					return true;		
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/version")) {
					UtilMessage.message(p, plugin.getConfig().getStringList("versionMessageList"));
					return true;		
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/plugins")) {
					UtilMessage.message(p, plugin.getConfig().getStringList("pluginsMessageList"));
					return true;		
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/icanhasbukkit")) {
					UtilMessage.message(p, plugin.getConfig().getStringList("iCanHasBukkitMessageList"));
					return true;		
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/?")) {
					UtilMessage.message(p, plugin.getConfig().getStringList("questionMarkMessageList"));
					return true;		
				}
			}
			// Matches on the prefix of each lowercased entry, so an entry "/foo" also blocks
			// "/foobar". An entry written with capitals, such as "/Bukkit", misses the loop above
			// because the message is lowercased, and so gets the custom-command reply here.
			if (plugin.isCustomCommands())
				for (String s : plugin.getCmds()) {
					if (message.startsWith(s.toLowerCase())) {
						UtilMessage.message(p, plugin.getConfig().getString("custom-command-blocked"));
						return true;
					}
				}
		} else {
			// Runs the same checks in the same order as the multi-line branch, but replies with
			// the cached single-line strings.
			if (message.startsWith("/pl") && message.equalsIgnoreCase("/pl")) {
				UtilMessage.message(p, plMsg);
				return true;
			}
			if (message.startsWith("/pl ")) {
				UtilMessage.message(p, plMsg);
				return true;
			}
			if (message.startsWith("/ver") && message.equalsIgnoreCase("/ver")) {
				UtilMessage.message(p, verMsg);
				return true;
			}
			if (message.startsWith("/ver ")) {
				UtilMessage.message(p, verMsg);
				return true;
			}
			for (String s : plugin.getCmds()) {
				if (message.startsWith(s) && s.equalsIgnoreCase("/bukkit")) {
					UtilMessage.message(p, bukkitMsg);
					return true;
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/about")) {
					UtilMessage.message(p, aboutMsg);
					return true;
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/version")) {
					UtilMessage.message(p, commandversionMsg);
					return true;
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/plugins")) {
					UtilMessage.message(p, commandpluginsMsg);
					return true;
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/icanhasbukkit")) {
					UtilMessage.message(p, icanhasbukkitMsg);
					return true;
				}else if (message.startsWith(s) && s.equalsIgnoreCase("/?")) {
					UtilMessage.message(p, questionmarkMsg);
					return true;
				}
			}
			if (plugin.isCustomCommands())
				for (String s : plugin.getCmds()) {
					if (message.startsWith(s.toLowerCase())) {
						UtilMessage.message(p, plugin.getConfig().getString("custom-command-blocked"));
						return true;
					}
				}
		}
		// Nothing matched, so the command is left to run.
		return false;
	}
}
