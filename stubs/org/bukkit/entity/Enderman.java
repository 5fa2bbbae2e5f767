// Stand-in for the Paper server API (not the real server): an enderman.
package org.bukkit.entity;

public class Enderman extends Mob {
}
