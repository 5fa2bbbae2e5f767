// Stand-in for the Paper server API (not the real server): an elder guardian.
package org.bukkit.entity;

public class ElderGuardian extends Guardian {
}
