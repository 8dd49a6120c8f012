// Stand-in for ProtocolLib's PacketType: the kind of a packet.
package com.comphenix.protocol;

public final class PacketType {

    private PacketType() {
    }

    public static final class Play {

        /** Packets a client sends to the server. */
        public static final class Client {

            /** The client asks the server to complete the text typed so far. */
            public static final PacketType TAB_COMPLETE = new PacketType();
        }
    }
}
