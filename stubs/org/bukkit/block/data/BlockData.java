// Stand-in for the Paper server API (not the real server): the data of a block, here its material alone.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {
}
