// Stand-in for the Paper server API (not the real server): an inventory of slots. addItem fills similar stacks, then empty
// slots, among the first 36.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] slots;

    public Inventory(InventoryType type) {
        this.type = type;
        this.slots = new ItemStack[type.getDefaultSize()];
    }

    public InventoryType getType() {
        return type;
    }

    public ItemStack getItem(int slot) {
        ItemStack item = slots[slot];
        return item == null || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int empty = -1;
            boolean stacked = false;
            // Bukkit tops up partial stacks and splits items by their material's maximum stack
            // size; this stub merges only when the whole amount fits within 64, else fills the
            // first empty slot.
            for (int slot = 0; slot < Math.min(slots.length, 36) && !stacked; slot++) {
                ItemStack there = getItem(slot);
                if (there == null && empty < 0) {
                    empty = slot;
                } else if (there != null && there.isSimilar(items[i]) && there.getAmount() + items[i].getAmount() <= 64) {
                    there.setAmount(there.getAmount() + items[i].getAmount());
                    stacked = true;
                }
            }
            if (!stacked && empty >= 0) {
                slots[empty] = items[i];
            } else if (!stacked) {
                leftOver.put(i, items[i]);
            }
        }
        return leftOver;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }
}
