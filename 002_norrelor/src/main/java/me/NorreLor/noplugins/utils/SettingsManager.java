package me.NorreLor.noplugins.utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * One shared holder for the older Main's configuration.
 */
public class SettingsManager {

    FileConfiguration config;
    static SettingsManager instance = new SettingsManager();
    public static SettingsManager getInstance(){
    	return instance;
    }
    /**
     * Must run before getConfig, which stays null until then; saveDefaultConfig writes config.yml
     * only when it is missing.
     */
    public void setup(Plugin plugin){
    	config = plugin.getConfig();
    	plugin.saveDefaultConfig();
    }
    public FileConfiguration getConfig(){
    	return config;
    }
}
