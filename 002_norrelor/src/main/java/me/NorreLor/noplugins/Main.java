/*
 * Enables the plugin by preparing the shared settings, binding the noplugins command to the info
 * executor and registering the listener that filters player commands.
 */
package me.NorreLor.noplugins;

import java.util.logging.Logger;

import me.NorreLor.noplugins.cmds.InfoCmd;
import me.NorreLor.noplugins.events.Preprocess;
import me.NorreLor.noplugins.utils.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    SettingsManager settings = SettingsManager.getInstance();
    Logger log = Bukkit.getServer().getLogger();
    public String ver = " v2.0.0";
    public Plugin plugin = this;

    public void onEnable() {
        settings.setup(this);
        getCommand("noplugins").setExecutor(new InfoCmd());
        // The listener is created only after settings.setup, because it reads its messages from
        // the config while it is being constructed.
        Bukkit.getPluginManager().registerEvents(new Preprocess(), this);
        Bukkit.getLogger().info("[NoPlugins] Enabled.");

    }	}
