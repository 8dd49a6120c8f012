// Stand-in for the server API's Entity: a thing in the world that can be sent messages.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
}
