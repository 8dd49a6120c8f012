/*
 * Sets the plugin up when the server starts. It writes the default settings, registers the command
 * executor and the chat listener, and, when ProtocolLib is loaded and the setting allows, adds a
 * packet listener that cancels tab-completion requests from players without the bypass permission.
 * The static instance is assigned first because the listener and the command read it in their
 * field initialisers. Without ProtocolLib the plugin disables itself after the listener and
 * command are already registered, and the success message is skipped.
 */
package me.NorreLor.NoPlugin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.FieldAccessException;

import java.util.logging.Level;

import me.NorreLor.NoPlugin.backend.ConfigWriter;
import me.NorreLor.NoPlugin.commands.InformationCommand;
import me.NorreLor.NoPlugin.listeners.GeneralListener;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.plugin.java.JavaPlugin;

public class NoPlugins extends JavaPlugin {

	private ConfigWriter defcfg;
	
	/**
	 * Set at the very start of onEnable; getInstance returns null before then.
	 */
	private static NoPlugins plugin;

	@Override
	public void onEnable() {
		plugin = this;
		// Must run before the listener is built, since the listener caches message strings from
		// the config when it is constructed, and the defaults are only added and saved here.
		defcfg = new ConfigWriter(this);
		
		getServer().getPluginManager().registerEvents(new GeneralListener(), this);
		getCommand("noplugins").setExecutor(new InformationCommand());
		
		if (Bukkit.getPluginManager().getPlugin("ProtocolLib") != null) {
			// Read once at enable, so changing the setting later neither adds nor removes the
			// packet listener.
			if (getConfig().getBoolean("enable-tab-blocker")) {
				
				ProtocolManager manager = ProtocolLibrary.getProtocolManager();
				manager.addPacketListener(new PacketAdapter(this, ListenerPriority.NORMAL,
	                    PacketType.Play.Client.TAB_COMPLETE) {
					
					@EventHandler(priority = EventPriority.MONITOR)
					public void onPacketReceiving(final PacketEvent event) {
							
						if(event.getPacketType() == PacketType.Play.Client.TAB_COMPLETE) {		        	
                        	try {
                        		
                        		final PacketContainer packet = event.getPacket();
                        		
                        		// Takes the first String field of the packet, the text being
                        		// completed, and lowercases it so the checks below ignore case.
                        		String message = packet.getSpecificModifier(String.class).read(0).toLowerCase();
                        		
                        		if (!event.getPlayer().hasPermission("noplugin.bypass.tabblocker")) {
                        			
                        			// The list is reread for every packet. If it is empty the loop
                        			// body never runs and nothing is cancelled, even by the two
                        			// checks that don't use cmd.
                        			for (String cmd : NoPlugins.this.getConfig().getStringList("tab-blocked-commands")) {
                        		
                        				// Block completion of bare command names and of arguments to blocked commands
                        				if (message.startsWith("/") && !message.contains(" ")) {
                        					event.setCancelled(true);
                        				}
                        				else if (message.startsWith(cmd) && message.contains(" ")) {
                        					// With cmd "/ver", both "/ver a" and "/version a"
                        					// reach here, since the test is only a prefix match
                        					// plus any space in the text.
                        					event.setCancelled(true);
                        				}
				                      
                        				// Block namespaced command names such as "plugin:command"
                        				if (message.contains(":") && !message.contains(" ")) {
                        					event.setCancelled(true);
                        				}                		
                        			}
                        			
                        		}
                        		
				                      
				           } catch (final FieldAccessException e) {
				        	   NoPlugins.this.getLogger().log(Level.SEVERE, "Couldn't access field.", e);
				           }
						}
					}
            });          
         		
			}
		}
		else {
			getLogger().log(Level.SEVERE, "ProtocolLib not found. Plugin disabling..");
			// Returning right after disabling also skips the success log below.
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		
		getLogger().log(Level.INFO, "Successfully loaded.");
	}
	
	@Override
	public void onDisable() {
		getLogger().log(Level.INFO, "disabled.");
	}
	
	public static NoPlugins getInstance() {
		return plugin;
	}
	
}
