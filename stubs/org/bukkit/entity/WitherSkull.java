// Stand-in for the Paper server API (not the real server): a wither skull.
package org.bukkit.entity;

public class WitherSkull extends Fireball {
    public void setCharged(boolean charged) {
    }
}
