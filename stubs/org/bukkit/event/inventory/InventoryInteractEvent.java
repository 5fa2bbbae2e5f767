// Stand-in for the Paper server API (not the real server): a player acts on an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryInteractEvent extends Event {
    private final HumanEntity whoClicked;
    private final Inventory inventory;

    public InventoryInteractEvent(HumanEntity whoClicked, Inventory inventory) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    // The open container, not the player's own inventory.
    public Inventory getInventory() {
        return inventory;
    }
}
