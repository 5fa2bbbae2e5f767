// Stand-in for the Paper server API (not the real server): a player clicked an item into an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final ItemStack currentItem;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, ItemStack currentItem) {
        super(whoClicked, inventory);
        this.currentItem = currentItem;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
