// Stand-in for the Paper server API (not the real server): an armour stand.
package org.bukkit.entity;

public class ArmorStand extends LivingEntity {
    public void setVisible(boolean visible) {
    }

    public void setBasePlate(boolean basePlate) {
    }

    public void setArms(boolean arms) {
    }

    public void setMarker(boolean marker) {
    }
}
