package org.daltetia;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /addteleporter, which puts the player into warp mode: the player gets the
 * BLW.TELEPORT_TAG scoreboard tag that /give and lodestone placing look for.
 */
public class StartWarpMode implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players!");
            return true;
        }
        player.addScoreboardTag(BLW.TELEPORT_TAG);
        player.sendMessage("You are in warp mode!");
        return true;
    }
}
