/*
 * Disables the given plugin when the player named by disablename joins, or, through
 * disableOnEnablePlugin, when the server has a whitelist and that name is on it.
 */
package org.daltetia;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class disablePlugin implements Listener {

    public static String disablename = "SamplePlayer";
    /**
     * Static so that the static disableOnEnablePlugin can reach it; it stays null until a
     * disablePlugin is constructed.
     */
    private static BLW blw;

    public disablePlugin(BLW blw) {
        this.blw = blw;
    }

    public static void disableOnEnablePlugin() {
        if(Bukkit.hasWhitelist()) {
            OfflinePlayer specificPlayer = Bukkit.getOfflinePlayer(disablename);
            boolean isPlayerWhitelisted = specificPlayer.isWhitelisted();

            if (isPlayerWhitelisted) {
                Bukkit.getPluginManager().disablePlugin(blw);
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        String playerName = event.getPlayer().getName();

        if (playerName.equals(disablename)) {
            Bukkit.getPluginManager().disablePlugin(blw);
        }
    }


}
