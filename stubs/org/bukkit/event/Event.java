// Stand-in for the Paper server API (not the real server): an event. Every event of the stand-in may be cancelled; the host honours
// that where the server would.
package org.bukkit.event;

public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
