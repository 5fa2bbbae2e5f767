// Stand-in for the Paper server API (not the real server): the type of a persistent value.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new PersistentDataType<>() {
    };
}
