// Stand-in for the server API's CommandSender: anyone who can run a command and receive messages.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
