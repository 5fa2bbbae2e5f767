// Stand-in for the Paper server API (not the real server): values kept on an item under namespaced keys.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values;

    public PersistentDataContainer() {
        values = new HashMap<>();
    }

    public PersistentDataContainer(PersistentDataContainer other) {
        values = new HashMap<>(other.values);
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    public boolean has(NamespacedKey key, PersistentDataType<?, ?> type) {
        return values.containsKey(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PersistentDataContainer c && values.equals(c.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
