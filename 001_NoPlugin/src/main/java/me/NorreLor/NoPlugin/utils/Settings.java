/*
 * Keeps one shared handle on a plugin's config.yml; setupConfigFile must run before any save,
 * reload or read.
 */
package me.NorreLor.NoPlugin.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.NorreLor.NoPlugin.NoPlugins;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Settings {
	
	
    FileConfiguration config;
    File cfile;
    static Settings instance = new Settings();
    public static Settings getInstance(){
    	return instance;
    }
    public void setupConfigFile(Plugin plugin){
    	config = plugin.getConfig();
    	cfile = new File(plugin.getDataFolder(), "config.yml");
    	// Copies the bundled default config.yml into the data folder only when no file exists
    	// there yet.
    	plugin.saveDefaultConfig();
    }
    public void saveConfig(){
    	try{
    		config.save(cfile);
    	}catch (IOException e){
    		e.printStackTrace();
    		NoPlugins.getInstance().getLogger().log(Level.CONFIG, "[NoPlugins] Could not save the config.yml");
    	}
    }
    /**
     * Replaces the held object with a fresh load from disk, so it is no longer the one
     * plugin.getConfig returned.
     */
    public void reloadConfig(){
    	config = YamlConfiguration.loadConfiguration(cfile);
    }
    public FileConfiguration getConfig(){
    	return config;
    }
}
