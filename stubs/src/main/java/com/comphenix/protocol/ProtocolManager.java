// Stand-in for ProtocolLib's ProtocolManager: keeps packet listeners and hands each client packet
// to the listeners of its type, in ListenerPriority order.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ProtocolManager {

    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(PacketAdapter::getPriority));
    }

    public void removePacketListeners(Plugin plugin) {
        listeners.removeIf(listener -> listener.getPlugin() == plugin);
    }

    /** Runs the packet from the player's client through the listeners; the event tells if it was cancelled. */
    public PacketEvent receiveClientPacket(Player player, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, player);
        for (PacketAdapter listener : List.copyOf(listeners)) {
            if (listener.getTypes().contains(packet.getType())) {
                listener.onPacketReceiving(event);
            }
        }
        return event;
    }
}
