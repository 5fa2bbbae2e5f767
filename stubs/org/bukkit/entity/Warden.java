// Stand-in for the Paper server API (not the real server): a warden.
package org.bukkit.entity;

public class Warden extends Mob {
}
