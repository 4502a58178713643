// Stand-in for the Bukkit API: what the server knows of a player by name.
package org.bukkit;

public class OfflinePlayer {
    private final boolean whitelisted;

    public OfflinePlayer(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    public boolean isWhitelisted() {
        return whitelisted;
    }
}
