/*
 * Intercepts each command a player types, before the server runs it, and for players lacking the
 * bypass permission answers commands that reveal plugins or the server build with text from the
 * shared Settings configuration. The use-multi-lines flag, read on every event, picks between two
 * parallel if-else chains. One sends a configured string list through UtilMessage; the other sends
 * one string coloured at construction. In both chains the first matching test wins, the command is
 * cancelled and exactly one reply goes out, while anything matching no test passes through
 * unchanged.
 */
package me.NorreLor.NoPlugin.listeners;

import me.NorreLor.NoPlugin.utils.Settings;
import me.norrelor.noplugin.utils.UtilMessage;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Replaces plugin-revealing commands from players without noplugin.seeplugins with configured
 * messages, cancelling the original command.
 */
public class CommandListener implements Listener {

    /**
     * Settings.setupConfigFile must have run before this listener is constructed, or getConfig()
     * is still null here.
     */
    private Settings options = Settings.getInstance();
    /**
     * Single-line messages are read and coloured once, at construction; a later
     * Settings.reloadConfig does not change them, while the multi-line lists below are read again
     * on every command.
     */
    private String aboutMsg = options.getConfig().getString("aboutMessage").replace('&', '§');
   
    /**
     * Each key must yield a string, since replace is called on the result; converting '&' to '§'
     * turns a config value such as "&cNo" into the Minecraft colour-coded "§cNo".
     */
    private String bukkitMsg = options.getConfig().getString("bukkitMessage").replace('&', '§');
    private String icanhasbukkitMsg = options.getConfig().getString("iCanHasBukkitMessage").replace('&', '§');
    private String plMsg = options.getConfig().getString("plMessage").replace('&', '§');
    private String commandpluginsMsg = options.getConfig().getString("pluginsMessage").replace('&', '§');
    private String questionmarkMsg = options.getConfig().getString("questionMarkMessage").replace('&', '§');
    private String verMsg = options.getConfig().getString("verMessage").replace('&', '§');
    private String commandversionMsg = options.getConfig().getString("versionMessage").replace('&', '§');

    /**
     * MONITOR handlers run after all other priorities, and as ignoreCancelled is left false this
     * also runs for commands an earlier listener already cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onCommandProcess(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        
        // Players holding this permission get the real command output.
        if(e.getPlayer().hasPermission("noplugin.seeplugins")) return;

        //Multi-line messages
        if(options.getConfig().getBoolean("use-multi-lines")){
        // A prefix test, so it also catches "/bukkit:plugins" and any other command text starting
        // with "/bukkit".
        if(e.getMessage().toLowerCase().startsWith("/bukkit")){
        	// Cancelling stops the server from executing the real command, so the configured text
        	// is the only reply the player sees.
        	e.setCancelled(true);
        	// The list is fetched from the current configuration on each call, so a reloadConfig
        	// takes effect on the next command.
        	UtilMessage.message(p,options.getConfig().getStringList("bukkitMessageList"));
        }
        	else
            if(e.getMessage().toLowerCase().startsWith("/?")){
                e.setCancelled(true);
                UtilMessage.message(p,options.getConfig().getStringList("questionMarkMessageList"));
        }
            	else
                if(e.getMessage().toLowerCase().startsWith("/about")){
                e.setCancelled(true);
                UtilMessage.message(p,options.getConfig().getStringList("aboutMessageList"));
                	}
            		else             
            if(e.getMessage().toLowerCase().startsWith("/ver ")){
            // The trailing space matters: "/ver plugin" matches here, while "/version" does not
            // and reaches the version branch below, and "/verify" matches nothing and runs
            // normally.
            e.setCancelled(true);
            UtilMessage.message(p,options.getConfig().getStringList("verMessageList"));
                    }
                	else             
                if(e.getMessage().toLowerCase().equalsIgnoreCase("/ver")){
                // Bare "/ver" with no arguments has no trailing space, so the prefix test above
                // misses it and this exact comparison catches it.
                e.setCancelled(true);
                UtilMessage.message(p,options.getConfig().getStringList("verMessageList"));
                        }
                   else             
                    if(e.getMessage().toLowerCase().startsWith("/version")){
                    // A prefix test, so "/versions" is caught here too.
                    e.setCancelled(true);
                    UtilMessage.message(p,options.getConfig().getStringList("versionMessageList"));
                            }
                    	else             
                        if(e.getMessage().toLowerCase().startsWith("/icanhasbukkit")){
                        e.setCancelled(true);
                        UtilMessage.message(p,options.getConfig().getStringList("iCanHasBukkitMessageList"));
                                }
                        	else             
                            if(e.getMessage().toLowerCase().startsWith("/pl ")){
                            // As with /ver, the space plus the exact test below keep "/pl" from
                            // catching commands like "/players", which no branch here matches,
                            // while "/plugins" falls through to the last branch.
                            e.setCancelled(true);
                            UtilMessage.message(p,options.getConfig().getStringList("plMessageList"));
                            	}
                                else             
                            if(e.getMessage().toLowerCase().equalsIgnoreCase("/pl")){
                                    e.setCancelled(true);
                                    UtilMessage.message(p,options.getConfig().getStringList("plMessageList"));
                                    	}          
                                    else                               
                                if(e.getMessage().toLowerCase().startsWith("/plugins")){
                                        e.setCancelled(true);
                                        UtilMessage.message(p,options.getConfig().getStringList("pluginsMessageList"));
             
        }
           
        }else{
        	//This part is only checking if the plugin is set to use single lines
            if (e.getMessage().toLowerCase().startsWith("/bukkit")){
                // Same tests in the same order as the multi-line chain, but each replies with one
                // string fixed at construction, so a reloadConfig does not change what is sent
                // here.
                e.setCancelled(true);
                p.sendMessage(bukkitMsg);

            }else
                if (e.getMessage().toLowerCase().startsWith("/?")){
                e.setCancelled(true);
                p.sendMessage(questionmarkMsg);
            
            }
            	else
                    if (e.getMessage().toLowerCase().startsWith("/about")){
                    e.setCancelled(true);
                    p.sendMessage(aboutMsg);
            
            }
            	else
                    if (e.getMessage().toLowerCase().equalsIgnoreCase("/ver")){
                    // The exact and spaced /ver tests exclude each other, so their order here,
                    // reversed from the chain above, does not change which message is sent.
                    e.setCancelled(true);
                    p.sendMessage(verMsg);
            
            }
            	else
                        if (e.getMessage().toLowerCase().startsWith("/ver ")){
                        e.setCancelled(true);
                        p.sendMessage(verMsg);
            
            }
            	else
                        if (e.getMessage().toLowerCase().startsWith("/version")){
                        e.setCancelled(true);
                        p.sendMessage(commandversionMsg);
            
            }
            	else
                        if (e.getMessage().toLowerCase().startsWith("/icanhasbukkit")){
                        e.setCancelled(true);
                        p.sendMessage(icanhasbukkitMsg);
            
            }
            	else
                            if (e.getMessage().toLowerCase().equalsIgnoreCase("/pl")){
                            e.setCancelled(true);
                            p.sendMessage(plMsg);
            
            }
            	else
                            if (e.getMessage().toLowerCase().startsWith("/pl ")){
                            e.setCancelled(true);
                            p.sendMessage(plMsg);
            
            }
            	else
                          if (e.getMessage().toLowerCase().startsWith("/plugins")){
                          e.setCancelled(true);
                          // A command matching none of the tests above, such as "/help", is
                          // neither cancelled nor answered.
                          p.sendMessage(commandpluginsMsg);
         
         
         }
        }
    }

}
