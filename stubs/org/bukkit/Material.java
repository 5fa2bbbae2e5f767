// Stand-in for the Paper server API (not the real server): the item and block types that the plug-in names.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, AMETHYST_SHARD, BEACON, BLUE_ICE, GRASS_BLOCK, NETHERITE_UPGRADE_SMITHING_TEMPLATE, OAK_LEAVES, SCULK,
    SCULK_CATALYST, SCULK_SENSOR, SCULK_SHRIEKER, WATER;

    public boolean isAir() {
        return this == AIR;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
