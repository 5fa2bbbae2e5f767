// Stand-in for the Paper server API (not the real server): the armour that a mob or armour stand wears.
package org.bukkit.inventory;

public class EntityEquipment {
    private final ItemStack[] armour = new ItemStack[4];

    public void setBoots(ItemStack boots) {
        armour[0] = boots;
    }

    public void setLeggings(ItemStack leggings) {
        armour[1] = leggings;
    }

    public void setChestplate(ItemStack chestplate) {
        armour[2] = chestplate;
    }

    public void setHelmet(ItemStack helmet) {
        armour[3] = helmet;
    }
}
