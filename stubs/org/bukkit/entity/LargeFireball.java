// Stand-in for the Paper server API (not the real server): a large fireball.
package org.bukkit.entity;

public class LargeFireball extends Fireball {
}
