/*
 * Cancels players' tab-completion requests through a ProtocolLib packet listener, with the rules
 * taken from the plugin config. On enable it stores itself as the static instance and builds
 * ConfigWriter so every default key exists. It then caches the debug and block-everything flags
 * and registers the listener and the noplugins command. Last it attaches the packet filter. The
 * other settings are read again from getConfig() on each packet, while the two cached flags change
 * only on the next enable.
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

import java.util.logging.Level;

import me.norrelor.noplugin.backend.ConfigWriter;
import me.norrelor.noplugin.commands.InformationCommand;
import me.norrelor.noplugin.listeners.GeneralListener;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.plugin.java.JavaPlugin;

public class NoPlugins extends JavaPlugin {

    private ConsoleCommandSender console = Bukkit.getConsoleSender();
    public String Prefix = "§9NoPlugins> §7";
    private ConfigWriter defcfg;
    /**
     * Set in onEnable and read through getInstance(); null until then.
     */
    private static NoPlugins plugin;
    private boolean blockEverything = false,
            debug = false;

    public void onEnable() {
        // Must run before the command executor is built below, because InformationCommand
        // reads getInstance() in its field initializer and would otherwise hold null.
        plugin = this;
        // Building ConfigWriter registers the defaults, then saves and reloads the config, so the
        // getConfig() reads on the next lines already see every default key.
        defcfg = new ConfigWriter(this);
        setBlockEverything(getConfig().getBoolean("tab-block-everything"));
        setDebug(getConfig().getBoolean("debug"));
        getServer().getPluginManager().registerEvents(new GeneralListener(this), this);
        getCommand("noplugins").setExecutor(new InformationCommand());
        getLogger().info("Running version: " + getDescription().getVersion());
        getLogger().info("Update log: ");
        getLogger().info("The weird bug that appeared in some blocked commands.");
        // ProtocolLib is required even when enable-tab-blocker is false; without it the plugin
        // disables itself and returns before the success log.
        if (Bukkit.getPluginManager().getPlugin("ProtocolLib") != null) {
            if (getConfig().getBoolean("enable-tab-blocker")) {
                ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
                // A single HIGHEST-priority adapter that receives only client TAB_COMPLETE
                // packets; cancelling the event drops the request before the server answers it.
                protocolManager.addPacketListener(
                        new PacketAdapter(this, ListenerPriority.HIGHEST, new PacketType[] { PacketType.Play.Client.TAB_COMPLETE }) {
                            @EventHandler(priority = EventPriority.HIGHEST)

                            public void onPacketReceiving(PacketEvent event) {
                                if (event.getPacketType() == PacketType.Play.Client.TAB_COMPLETE)

                                    try {
                                        PacketContainer packet = event.getPacket();
                                        // The first String field holds the typed text. It is
                                        // lowercased, so config entries only match if they are
                                        // written in lowercase: '/Ver x' becomes '/ver x' and
                                        // matches '/ver'.
                                        String message = packet.getSpecificModifier(String.class).read(0);
                                        message = message.toLowerCase();
                                        // With block-opped-players on, only a non-op holding
                                        // noplugin.bypass.tabblocker returns early, while ops with
                                        // it and everyone else are logged and go on to the
                                        // filters. With it off, an op with the permission returns,
                                        // players without it are logged, and a non-op holder
                                        // reaches the filters unlogged.
                                        if (NoPlugins.this.getConfig().getBoolean("block-opped-players")) if (event.getPlayer().hasPermission("noplugin.bypass.tabblocker") && !event.getPlayer().isOp()) {
                                            if (isDebug())
                                                getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tab completed §a" + message);
                                            return;
                                        } else if (event.getPlayer().hasPermission("noplugin.bypass.tabblocker") && event.getPlayer().isOp()) getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tried to tab complete §a" + message + "§7 as an opped player!");
                                        else
                                            getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tried to tab complete §a" + message);
                                        else if (event.getPlayer().hasPermission("noplugin.bypass.tabblocker") && event.getPlayer().isOp()) {
                                            if (isDebug())
                                                getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tab completed §a" + message);
                                            return;
                                        } else if (!event.getPlayer().hasPermission("noplugin.bypass.tabblocker")) getConsole().sendMessage(Prefix + "§a" + event.getPlayer().getName() + " §7tried to tab complete §a" + message);
                                        // Both branches cancel, one for text without a space and
                                        // one for text with a space, so every packet is dropped
                                        // and the list below is never read.
                                        if (isBlockEverything()) {
                                            if (message.startsWith("") && !message.contains(" ")) {
                                                event.setCancelled(true);
                                                return;
                                            }
                                            if (message.startsWith("") && message.contains(" ")) event.setCancelled(true);
                                            return;
                                        }
                                        // Each entry runs three tests: a lone word starting with
                                        // '/' is cancelled, text starting with the entry and
                                        // containing a space is cancelled, and a lone word
                                        // containing ':' is cancelled. '/pl' and '/ver x' are
                                        // cancelled; 'hello' is not; an empty list cancels
                                        // nothing.
                                        for (String cmd : NoPlugins.this.getConfig().getStringList("tab-blocked-commands")) {
                                            if (message.startsWith("/") && !message.contains(" ")) event.setCancelled(true);
                                            else if (message.startsWith(cmd) && message.contains(" ")) event.setCancelled(true);
                                            if (message.contains(":") && !message.contains(" ")) event.setCancelled(true);
                                        }


                                    } catch (FieldAccessException e) {
                                        // When the read fails the packet stays uncancelled and
                                        // passes through.
                                        NoPlugins.this.getLogger().log(Level.SEVERE, "Couldn't access field.", e);
                                    }
                            }
                        });
            }
        } else {
            getLogger().log(Level.SEVERE, "ProtocolLib not found. Plugin disabling..");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        getLogger().log(Level.INFO, "Successfully loaded.");
    }

    public void onDisable() {
        getLogger().log(Level.INFO, "disabled.");
    }

    public static NoPlugins getInstance() {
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

}
