// Stand-in for the Paper server API (not the real server): a wolf, which may have an owner.
package org.bukkit.entity;

public class Wolf extends Mob {
    private Player owner;

    public Player getOwner() {
        return owner;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    public void setAdult() {
    }

    public void setAngry(boolean angry) {
    }
}
