// Stand-in for the Bukkit API: static calls on the one running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static String getBukkitVersion() {
        // A fixed string in this stub, whereas Bukkit returns the running server's version.
        return "1.21-R0.1-STANDIN";
    }

    public static boolean hasWhitelist() {
        return server.hasWhitelist();
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer(server.whitelist.contains(name));
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
