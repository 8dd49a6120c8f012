// Stand-in for ProtocolLib's ProtocolLibrary: access to the packet manager of the running server.
package com.comphenix.protocol;

public final class ProtocolLibrary {

    private static ProtocolManager manager;

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return manager;
    }

    /** Set by the stand-in server when it starts. */
    public static void setProtocolManager(ProtocolManager manager) {
        ProtocolLibrary.manager = manager;
    }
}
