// Stand-in for the Paper server API (not the real server): an entity that shows a block.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public class BlockDisplay extends Entity {
    private BlockData block;

    public BlockData getBlock() {
        return block;
    }

    public void setBlock(BlockData block) {
        this.block = block;
    }
}
