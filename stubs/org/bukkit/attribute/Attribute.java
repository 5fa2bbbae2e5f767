// Stand-in for the Paper server API (not the real server): the attributes that the plug-in reads.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
