// Stand-in for the Bukkit API: an event that the stand-in server fires. Any event here may be
// cancelled; the server then leaves out the game's part of it.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
