// Stand-in for the Paper server API (not the real server): an item's name, lore, unbreakable flag and persistent data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * In Bukkit, ItemMeta is an interface that comes from an ItemStack or the item factory; this stub
 * makes it a class built with new.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;
    private PersistentDataContainer container = new PersistentDataContainer();

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.container = new PersistentDataContainer(container);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
            && unbreakable == m.unbreakable && container.equals(m.container);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, unbreakable);
    }
}
