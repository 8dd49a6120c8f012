// Stand-in for the server API's PluginManager: listeners, plug-in lookup and disabling.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

    /** The loaded plug-in of that name, or null. */
    Plugin getPlugin(String name);

    void disablePlugin(Plugin plugin);
}
