/*
 * Takes the player out of warp mode by removing the BLW.TELEPORT_TAG scoreboard tag that
 * StartWarpMode adds, and refuses any sender that is not a player.
 */
package org.daltetia;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /removeteleporter, which takes the player out of warp mode.
 */
public class RemoveTeleportTagCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players!");
            // Returning true even on refusal keeps the command's usage line from being added.
            return true;
        }
        player.removeScoreboardTag(BLW.TELEPORT_TAG);
        player.sendMessage("You are no longer in warp mode!");
        return true;
    }
}
