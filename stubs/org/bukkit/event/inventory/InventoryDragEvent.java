// Stand-in for the Paper server API (not the real server): a player dragged an item into an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private final ItemStack oldCursor;

    public InventoryDragEvent(HumanEntity whoClicked, Inventory inventory, ItemStack oldCursor) {
        super(whoClicked, inventory);
        this.oldCursor = oldCursor;
    }

    public ItemStack getOldCursor() {
        return oldCursor;
    }
}
