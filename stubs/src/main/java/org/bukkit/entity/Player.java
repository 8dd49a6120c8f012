// Stand-in for the server API's Player: a connected player.
package org.bukkit.entity;

public interface Player extends Entity {

    boolean isOp();
}
