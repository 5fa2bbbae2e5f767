// Stand-in for the Paper server API (not the real server): the potion effects that the plug-in names.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, DOLPHINS_GRACE, FIRE_RESISTANCE, INVISIBILITY, JUMP_BOOST, NAUSEA, REGENERATION, RESISTANCE, SLOWNESS,
    SPEED, STRENGTH, WEAKNESS, WITHER
}
