// Stand-in for the Paper server API (not the real server): an iron golem.
package org.bukkit.entity;

public class IronGolem extends Mob {
    public void setPlayerCreated(boolean playerCreated) {
    }
}
