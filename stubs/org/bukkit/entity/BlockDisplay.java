// Stand-in for the Paper server API (not the real server): an entity that shows a block. The stand-in renders
// nothing, so the block is taken and ignored.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public class BlockDisplay extends Entity {
    public void setBlock(BlockData block) {
    }
}
