// Stand-in for the Paper server API (not the real server): particle names; the stand-in renders none.
package org.bukkit;

public enum Particle {
    BLOCK, BUBBLE, BUBBLE_POP, CLOUD, CRIT, DRAGON_BREATH, ELECTRIC_SPARK, END_ROD, EXPLOSION, FLAME, HAPPY_VILLAGER,
    ITEM_SNOWBALL, LARGE_SMOKE, LAVA, SNEEZE, SNOWFLAKE, SONIC_BOOM, SOUL, SOUL_FIRE_FLAME, SPLASH
}
