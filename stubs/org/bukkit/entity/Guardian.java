// Stand-in for the Paper server API (not the real server): a guardian.
package org.bukkit.entity;

public class Guardian extends Mob {
}
