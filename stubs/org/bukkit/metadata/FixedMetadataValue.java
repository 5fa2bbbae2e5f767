// Stand-in for the Paper server API (not the real server): a value that a plug-in hangs on an entity.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public record FixedMetadataValue(Plugin owningPlugin, Object value) {
}
