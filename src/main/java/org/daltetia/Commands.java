/*
 * Handles the give command for players by writing a HOME or WARP string into the persistent data
 * of the lodestone or compass held in the main hand, under keys namespaced to this plugin. Each
 * path checks, in order, the matching ONHome or ONWarp flag on BLW, the BLW.TELEPORT_TAG
 * scoreboard tag and the held item's material before tagging. Tab completion offers the same item
 * and type words the command accepts.
 */
package org.daltetia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class Commands implements CommandExecutor, TabCompleter {
    private BLW blw;
    public Commands(BLW blw) {
        this.blw = blw;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command-block senders are refused before the arguments are read, since
        // tagging needs an item in hand.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players!");
            return true;
        }

        // Returning false makes Bukkit also show the command's configured usage text.
        if (args.length != 2) {
            player.sendMessage("Usage: /give <lodestone|compass> <home|warp>");
            return false;
        }

        // Lowercasing both arguments lets mixed-case input such as "Lodestone HOME" match the
        // cases below.
        String item = args[0].toLowerCase();
        String type = args[1].toLowerCase();

        switch (item) {
            case "lodestone":
                if (type.equals("home") || type.equals("warp")) {
                    if(type.equals("home")) {
                        if (blw.ONHome) {
                            // Only players carrying the BLW.TELEPORT_TAG scoreboard tag may tag
                            // items.
                            if (player.getScoreboardTags().contains(BLW.TELEPORT_TAG)) {
                                ItemStack item_lodestone = player.getInventory().getItemInMainHand();
                                if(item_lodestone != null ) {
                                    if(item_lodestone.getType() == Material.LODESTONE) {
                                        ItemMeta lodeMeta = item_lodestone.getItemMeta();
                                        if (lodeMeta != null) {
                                            // The key is namespaced to this plugin. setItemMeta
                                            // must follow, because getItemMeta returns a copy and
                                            // changes to it don't reach the item by themselves.
                                            lodeMeta.getPersistentDataContainer().set(new NamespacedKey(blw, "HOME"), PersistentDataType.STRING, "HOME");
                                            item_lodestone.setItemMeta(lodeMeta);
                                            player.sendMessage("Lodestone get HOME tag!"); } }
                                    else { player.sendMessage("You should have a lodestone in your main hand!"); } }
                            } else { player.sendMessage("You are not in warp mode!"); } }
                        // This break leaves the switch once the home branch has run, so the warp
                        // check below is skipped.
                        break; }
                    if(type.equals("warp")) {
                        if (blw.ONWarp) {
                            if (player.getScoreboardTags().contains(BLW.TELEPORT_TAG)) {
                                ItemStack item_lodestone = player.getInventory().getItemInMainHand();
                                if(item_lodestone != null ) {
                                    if(item_lodestone.getType() == Material.LODESTONE) {
                                        ItemMeta lodeMeta = item_lodestone.getItemMeta();
                                        if (lodeMeta != null) {
                                            // The warp tag uses the same key-and-value scheme as
                                            // the home tag, with "WARP" in place of "HOME".
                                            lodeMeta.getPersistentDataContainer().set(new NamespacedKey(blw, "WARP"), PersistentDataType.STRING, "WARP");
                                            item_lodestone.setItemMeta(lodeMeta);
                                            player.sendMessage("Lodestone get WARP tag!"); } }
                                    else { player.sendMessage("You should have a lodestone in your main hand!"); } }
                            } else { player.sendMessage("You are not in warp mode!"); } }
                        else if(!blw.ONWarp) { player.sendMessage("You need to switch 'Warp_Enable = true' in config.yml on the server"); }
                        break; } }
                else {
                    player.sendMessage("Invalid type! Use 'home' or 'warp'.");
                    // Every path of the lodestone case ends in a break, so it never falls through
                    // into the compass case.
                    break; }
            case "compass":
                // A compass accepts only the warp type.
                if (type.equals("warp")) {
                    if (blw.ONWarp) {
                        if (player.getScoreboardTags().contains(BLW.TELEPORT_TAG)) {
                            ItemStack item_compass = player.getInventory().getItemInMainHand();
                            if (item_compass != null) {
                                if (item_compass.getType() == Material.COMPASS) {
                                    // Because the material check above confirmed a compass, its
                                    // meta is CompassMeta and the cast matches.
                                    CompassMeta compassMeta = (CompassMeta) item_compass.getItemMeta();
                                    compassMeta.getPersistentDataContainer().set(new NamespacedKey(blw, "WARP"), PersistentDataType.STRING, "WARP");
                                    item_compass.setItemMeta(compassMeta);
                                    player.sendMessage("Compass get WARP tag!");
                                } else {
                                    player.sendMessage("You should have a compass in your main hand!");
                                }
                            }
                        } else {
                            player.sendMessage("You are not in warp mode!");
                        } }
                    else if (!blw.ONWarp) { player.sendMessage("You need to switch 'Warp_Enable = true' in config.yml on the server"); }
                } else {
                    player.sendMessage("Invalid type for compass! Use 'warp'.");
                }
                break;
            default:
                player.sendMessage("Invalid item! Use 'lodestone' or 'compass'.");
                break;
        }
        // Every path after the argument-count check returns true, so Bukkit prints the usage text
        // only for a wrong number of arguments.
        return true;
    }
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The lists are returned whole and are not narrowed to what the player has typed so far.
        if (args.length == 1) {
            return Arrays.asList("lodestone", "compass");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("lodestone")) {
                return Arrays.asList("home", "warp");
            } else if (args[0].equalsIgnoreCase("compass")) {
                return Arrays.asList("warp");
            }
        }
        // Returns an empty list for a third argument or an unknown first word.
        return new ArrayList<>();
    }
    /**
     * Counts the online players who carry the given scoreboard tag.
     */
    private int countPlayersWithTag(String tag) {
        int count = 0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getScoreboardTags().contains(tag)) {
                count++; }
        }
        return count;
    }
}
