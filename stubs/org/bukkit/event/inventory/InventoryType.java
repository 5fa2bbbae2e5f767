// Stand-in for the Paper server API (not the real server): kinds of inventory and their sizes.
package org.bukkit.event.inventory;

public enum InventoryType {
    BARREL(27), CHEST(27), DISPENSER(9), DROPPER(9), ENDER_CHEST(27), HOPPER(5), PLAYER(41), SHULKER_BOX(27);

    private final int defaultSize;

    InventoryType(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getDefaultSize() {
        return defaultSize;
    }
}
