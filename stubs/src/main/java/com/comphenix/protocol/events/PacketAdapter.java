// Stand-in for ProtocolLib's PacketAdapter: a plug-in's listener for packets of the given types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {

    private final Plugin plugin;
    private final ListenerPriority priority;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
        this.plugin = plugin;
        this.priority = priority;
        this.types = List.of(types);
    }

    /** Called for each packet of these types that a client sends. */
    public void onPacketReceiving(PacketEvent event) {
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public ListenerPriority getPriority() {
        return priority;
    }

    public List<PacketType> getTypes() {
        return types;
    }
}
