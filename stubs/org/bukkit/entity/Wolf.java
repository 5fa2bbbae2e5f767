// Stand-in for the Paper server API (not the real server): a wolf. Its owner and mood are taken and ignored.
package org.bukkit.entity;

public class Wolf extends Mob {
    public void setOwner(Player owner) {
    }

    public void setAdult() {
    }

    public void setAngry(boolean angry) {
    }
}
