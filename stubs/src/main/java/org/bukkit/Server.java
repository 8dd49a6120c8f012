// Stand-in for the server API's Server: the members the plug-ins call.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    Logger getLogger();

    ConsoleCommandSender getConsoleSender();
}
