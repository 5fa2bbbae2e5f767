// Stand-in for the Paper server API (not the real server): a player's inventory: 36 slots, then boots, leggings, chestplate,
// helmet and the off hand; he holds one of the first nine.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() {
        super(InventoryType.PLAYER);
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    public ItemStack getItemInMainHand() {
        return getItem(heldItemSlot);
    }

    public ItemStack getBoots() {
        return getItem(36);
    }

    public ItemStack getLeggings() {
        return getItem(37);
    }

    public ItemStack getChestplate() {
        return getItem(38);
    }

    public ItemStack getHelmet() {
        return getItem(39);
    }
}
