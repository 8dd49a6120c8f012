/*
 * Loads settings on enable, registers the listener and the info command, and, when ProtocolLib is
 * present, adds a packet listener that cancels player tab-complete packets according to the
 * configured rules. ConfigWriter has to run first because every flag read below comes from the
 * config it fills with defaults. The static instance is set at the very start of onEnable so that
 * InformationCommand, built a few lines later, can fetch it. The command list built at the end
 * merges configured custom commands with a fixed set of built-in ones.
 */
package me.norrelor.noplugin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.FieldAccessException;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.logging.Level;

import me.norrelor.noplugin.backend.ConfigWriter;
import me.norrelor.noplugin.commands.InformationCommand;
import me.norrelor.noplugin.listeners.GeneralListener;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.plugin.java.JavaPlugin;

public class NoPlugins extends JavaPlugin{
	
	/**
	 * Captured when the plugin object is constructed and used for every tab-complete log line.
	 */
	private ConsoleCommandSender console = Bukkit.getConsoleSender();
	/**
	 * Filled by fillCmds at the end of onEnable, so it stays empty until then and is never filled
	 * if ProtocolLib is missing.
	 */
	private List<String> cmds = Lists.newArrayList();
	public String Prefix = "§9NoPlugins> §7";
	
	private ConfigWriter defcfg;
	
	/**
	 * Set as the first step of onEnable, so getInstance returns null before that point.
	 */
	private static NoPlugins plugin;
	
	//Some booleans to use!
	private boolean blockEverything = false;
	private boolean customCommands = false;
	private boolean debug = false;

	public void onEnable(){
		plugin = this;
		this.defcfg = new ConfigWriter(this);
		// These flags are read only here and their setters are private, so config edits take
		// effect only on the next enable.
		this.setBlockEverything(getConfig().getBoolean("tab-block-everything"));
		this.setDebug(getConfig().getBoolean("debug"));
		this.setCustomCommands(getConfig().getBoolean("enable-custom-commands"));
		this.getServer().getPluginManager().registerEvents(new GeneralListener(), this);
		this.getCommand("noplugins").setExecutor(new InformationCommand());
		getLogger().info("Running version: " + getDescription().getVersion());
		// Without ProtocolLib the plugin disables itself and returns, skipping fillCmds. With
		// ProtocolLib but with enable-tab-blocker false, no listener is added, yet setup still
		// continues.
		if(Bukkit.getPluginManager().getPlugin("ProtocolLib") != null) {
			if(this.getConfig().getBoolean("enable-tab-blocker")) {
				ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
				protocolManager.addPacketListener(new PacketAdapter(this, ListenerPriority.HIGHEST, PacketType.Play.Client.TAB_COMPLETE) {
					@EventHandler(priority = EventPriority.HIGHEST)
					@Override
					public void onPacketReceiving(PacketEvent event) {
						if (event.getPacketType() == PacketType.Play.Client.TAB_COMPLETE) {
							try {
								PacketContainer packet = event.getPacket();
								// The packet's first String field holds the typed text. Because it
								// is lowercased, entries in tab-blocked-commands only match if
								// they are written in lowercase.
								String message = packet.getSpecificModifier(String.class).read(0).toLowerCase();
								// With block-opped-players on, only a non-op holding the bypass
								// permission may tab-complete. Ops are refused even when they have
								// the permission, and everyone else is refused too.
								if(getConfig().getBoolean("block-opped-players")){
									//Player has permission and is not opped
									if(event.getPlayer().hasPermission("noplugin.bypass.tabblocker") && !event.getPlayer().isOp()){
										if(isDebug()){
											getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tab completed §a"+message);
											return;
										}
										return;
									}
									//Player has permission and is opped
									if(event.getPlayer().hasPermission("noplugin.bypass.tabblocker") && event.getPlayer().isOp()){
										getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tried to tab complete §a"+message+"§7 as an opped player!");
										event.setCancelled(true);
										return;
									}
									//Player doesn't have permission just send message and set cancelled.
									getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tried to tab complete §a"+message);
									event.setCancelled(true);
									return;
								}
								//Checking if he's opped and if he has permission.
								if(event.getPlayer().hasPermission("noplugin.bypass.tabblocker") && event.getPlayer().isOp()){
									if(isDebug()){
										getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tab completed §a"+message);
										return;
									}
									return;
								}else{
									//Player has permission now
									if(event.getPlayer().hasPermission("noplugin.bypass.tabblocker")){
										//If we're blocking everything else!
										if(isBlockEverything()){
											if(message.startsWith("") && !message.contains(" ")){
												event.setCancelled(true);
												return;
											}else if(message.startsWith("") && message.contains(" ")){
												event.setCancelled(true);
												return;
											}
											return;
										}else{
											//Loop through the list if we're not blocking everything.
											for(String cmd : getConfig().getStringList("tab-blocked-commands")){
												//Check if we're blocking /
												if(message.startsWith("/") && !message.contains(" ")){
													event.setCancelled(true);
													return;
												}else{
													//Check if it has a space and starts with some command except / to block /plugins help ect.
													if(message.startsWith(cmd) && message.contains(" ")){
														event.setCancelled(true);
														return;
													}
													//End check if its a space
												}
												//Check if it has just a colon.
												if(message.contains(":") && !message.contains(" ")){
													event.setCancelled(true);
													return;
												}
												//End check if it has just a colon
											}
											//End loop
											return;
										}
									}
									getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tried to tab complete §a"+message);
									event.setCancelled(true);
									return;
								}
		                    } catch (FieldAccessException e) {
		                        getLogger().log(Level.SEVERE, "Couldn't access field.", e);
		                        return;
		                    }
						}
					}
				});
			}
		}else{
			this.getLogger().log(Level.SEVERE, "ProtocolLib not found. Plugin disabling..");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		this.fillCmds();
		this.getLogger().log(Level.INFO, "Successfully loaded.");
	}
	
	public void onDisable(){
		this.getLogger().log(Level.INFO, "disabled.");
	}
	
	/**
	 * Configured custom commands are appended first, then seven fixed entries; duplicates between
	 * the two are not removed.
	 */
	private void fillCmds(){
		for(String s : this.getConfig().getStringList("custom-commands"))getCmds().add(s);
		getCmds().add("/bukkit");
		getCmds().add("/?");
		getCmds().add("/plugins");
		getCmds().add("/pl");
		getCmds().add("/icanhasbukkit");
		getCmds().add("/about");
		getCmds().add("/version");
	}
	
	public static NoPlugins getInstance()
	{
		return plugin;
	}
	
	public ConfigWriter getDefcfg() {
		return defcfg;
	}

	public ConsoleCommandSender getConsole() {
		return console;
	}

	private boolean isBlockEverything() {
		return blockEverything;
	}

	private void setBlockEverything(boolean blockEverything) {
		this.blockEverything = blockEverything;
	}

	private boolean isDebug() {
		return debug;
	}

	private void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isCustomCommands() {
		return customCommands;
	}

	private void setCustomCommands(boolean customCommands) {
		this.customCommands = customCommands;
	}

	/**
	 * Returns the field itself rather than a copy, so callers that add to it change this plugin's
	 * list.
	 */
	public List<String> getCmds() {
		return cmds;
	}
}
