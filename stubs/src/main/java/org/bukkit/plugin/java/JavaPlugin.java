// Stand-in for the server API's JavaPlugin: the base class of a plug-in, set up by the stand-in
// server (standin.StandInServer) before it is enabled.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader loader;
    private Logger logger;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private boolean enabled;

    /** Called by the stand-in server once, after it builds the plug-in and before enabling it. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader loader,
            Logger logger) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = logger;
        description.getCommands().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** Marks the plug-in enabled or disabled and then calls onEnable or onDisable, on a change only. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    /** Loads config.yml from the data folder on first use. */
    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml anew into a fresh configuration. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile());
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile(), e);
        }
    }

    /** Copies the jar's config.yml into the data folder when the file is missing there. */
    @Override
    public void saveDefaultConfig() {
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            if (in != null && !configFile().exists()) {
                dataFolder.mkdirs();
                Files.copy(in, configFile().toPath());
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml to " + configFile(), e);
        }
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    /** The command of that name from plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
