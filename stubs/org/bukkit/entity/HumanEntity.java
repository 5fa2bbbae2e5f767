// Stand-in for the Paper server API (not the real server): a human, who clicks in inventories.
package org.bukkit.entity;

public class HumanEntity extends LivingEntity {
}
