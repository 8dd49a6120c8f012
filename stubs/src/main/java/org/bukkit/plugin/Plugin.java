// Stand-in for the server API's Plugin: the members the plug-ins call on a plug-in.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    FileConfiguration getConfig();

    File getDataFolder();

    void saveDefaultConfig();
}
