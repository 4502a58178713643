/*
 * Reacts to inventory and hand events that involve lodestone-bound compasses. While a player has
 * an entry in blw.teleportTasks, dropping such a compass or clicking it in an inventory passes the
 * player to blw.check_time_send with false. Separate swap, click and drag handlers cancel moving
 * such a compass into the off hand. Every handler reads blw.ONHome and blw.ONWarp. When both are
 * off, any lodestone compass qualifies. Otherwise the lodestone block must carry the HOME or WARP
 * metadata named in isCheck, and the off-hand checks mostly also require warpKey in the compass's
 * persistent data.
 */
package org.daltetia;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;

public class cancelTeleportPlayer implements Listener {
    /**
     * Shared plugin instance that supplies the teleportTasks map, the ONHome and ONWarp flags, and
     * check_time_send.
     */
    private BLW blw;

    public cancelTeleportPlayer(BLW blw){
        this.blw = blw;
    }


    @EventHandler
    public void onPlayerDropCompass(PlayerDropItemEvent event){
        // Only players with an entry in teleportTasks are affected, and the drop itself is never
        // cancelled here.
        if(blw.teleportTasks.containsKey(event.getPlayer())){
            if(event.getItemDrop().getItemStack().getType().equals(Material.COMPASS)){
                // The cast relies on Bukkit giving a COMPASS item a CompassMeta.
                CompassMeta compassMeta = (CompassMeta) event.getItemDrop().getItemStack().getItemMeta();
                if (compassMeta.hasLodestone()) {
                    // With home and warp both off, any lodestone compass counts; otherwise the
                    // lodestone block must carry the WARP or HOME metadata.
                    if (!blw.ONHome && !blw.ONWarp) {
                        blw.check_time_send(event.getPlayer(), false);
                    } else {
                        if (compassMeta.getLodestone().getBlock().getState().hasMetadata(isCheck.LodeWarpTag) || compassMeta.getLodestone().getBlock().getState().hasMetadata(isCheck.LodeHomeTag)) {
                            blw.check_time_send(event.getPlayer(), false);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void haveCompassInOffHand(PlayerSwapHandItemsEvent event){
        // The off-hand item is the one that will sit in the off hand after the swap, so this
        // checks the compass about to go there.
        ItemStack item = event.getOffHandItem();
        if(item != null){
            if(event.getOffHandItem().getType().equals(Material.COMPASS)){
                CompassMeta compasMeta = (CompassMeta) item.getItemMeta();
                if(compasMeta.hasLodestone()){
                    if(!blw.ONHome && !blw.ONWarp){
                        event.setCancelled(true);
                    } else {
                        // A HOME-tagged lodestone alone blocks the swap, while a WARP-tagged one
                        // also needs warpKey on the compass. For example, a compass bound to a
                        // WARP lodestone but lacking warpKey can still be swapped.
                        if(compasMeta.getLodestone().getBlock().getState().hasMetadata(isCheck.LodeHomeTag)) {
                            event.setCancelled(true);
                        } else if(compasMeta.getLodestone().getBlock().getState().hasMetadata(isCheck.LodeWarpTag)) {
                            if(compasMeta.getPersistentDataContainer().has(isCheck.warpKey)){
                                event.setCancelled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void ClickOnTeleportCompass(InventoryClickEvent event){
        // Non-player clickers are skipped before the cast two lines below.
        if(!(event.getWhoClicked() instanceof Player))return;
        if(blw.teleportTasks.containsKey(event.getWhoClicked())){
            Player player = (Player) event.getWhoClicked();
            // Only the item in the clicked slot is examined, not the cursor, and the click itself
            // is not cancelled.
            if(event.getCurrentItem() != null && event.getCurrentItem().getType().equals(Material.COMPASS)){
                CompassMeta compassMeta = (CompassMeta) event.getCurrentItem().getItemMeta();
                if(compassMeta.hasLodestone()) {
                    if (!blw.ONHome && !blw.ONWarp) {
                        blw.check_time_send(player, false);
                    } else {
                        if (compassMeta.getLodestone().getBlock().getState().hasMetadata(isCheck.LodeWarpTag) || compassMeta.getLodestone().getBlock().getState().hasMetadata(isCheck.LodeHomeTag)) {
                            blw.check_time_send(player, false);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        // Unlike ClickOnTeleportCompass, this handler examines the compass held on the cursor and
        // ignores teleportTasks, so it applies to every player.
        ItemStack cursorItem = event.getCursor();
        if (cursorItem != null && cursorItem.getType() == Material.COMPASS && cursorItem.hasItemMeta()) {
            CompassMeta compassMeta = (CompassMeta) cursorItem.getItemMeta();

            if(compassMeta.hasLodestone()){
                BlockState lodestoneBlockState = compassMeta.getLodestone().getBlock().getState();
                // Both branches guard slot 40 in the same way; they differ only in when a compass
                // qualifies. Any lodestone compass qualifies when home and warp are both off;
                // otherwise it needs a HOME- or WARP-tagged lodestone plus warpKey on the compass.
                if (!blw.ONHome && !blw.ONWarp) {
                    int OFFHAND_SLOT_INDEX = 40;
                    // Slot 40 is treated as the off-hand slot of the player inventory.
                    if (event.getSlot() == OFFHAND_SLOT_INDEX) {
                        event.setCancelled(true);

                        if (event.getWhoClicked() instanceof Player) {
                            Player player = (Player) event.getWhoClicked();
                            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacy("You cannot place this compass in the offhand slot."));
                        }

                        // Putting the compass back on the cursor keeps it with the player after
                        // the cancelled placement.
                        event.setCursor(cursorItem);
                    }
                } else if((lodestoneBlockState.hasMetadata(isCheck.LodeHomeTag) || lodestoneBlockState.hasMetadata(isCheck.LodeWarpTag)) && compassMeta.getPersistentDataContainer().has(isCheck.warpKey)) {
                    int OFFHAND_SLOT_INDEX = 40;
                    if (event.getSlot() == OFFHAND_SLOT_INDEX) {
                        event.setCancelled(true);

                        if (event.getWhoClicked() instanceof Player) {
                            Player player = (Player) event.getWhoClicked();
                            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacy("You cannot place this compass in the offhand slot."));
                        }

                        event.setCursor(cursorItem);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // Uses the same off-hand index as onInventoryClick, compared against the per-inventory
        // slot numbers from getInventorySlots.
        int OFFHAND_SLOT_INDEX = 40;

        ItemStack cursorItem = event.getOldCursor();
        // getOldCursor is the stack being spread by the drag; if any target slot is 40, the whole
        // drag is cancelled, not just that slot.
        if (cursorItem != null && event.getInventorySlots().contains(OFFHAND_SLOT_INDEX) && cursorItem.getType() == Material.COMPASS && cursorItem.hasItemMeta()) {
            CompassMeta compassMeta = (CompassMeta) cursorItem.getItemMeta();

            if(compassMeta.hasLodestone()){
                BlockState lodestoneBlockState = compassMeta.getLodestone().getBlock().getState();
                if (!blw.ONHome && !blw.ONWarp) {
                    event.setCancelled(true);
                    if (event.getWhoClicked() instanceof Player) {
                        Player player = (Player) event.getWhoClicked();
                        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacy("You cannot drag a compass into the offhand slot."));
                    }
                } else if((lodestoneBlockState.hasMetadata(isCheck.LodeHomeTag) || lodestoneBlockState.hasMetadata(isCheck.LodeWarpTag)) && compassMeta.getPersistentDataContainer().has(isCheck.warpKey)) {
                    // Requires a tagged lodestone plus warpKey on the compass, the same as the
                    // second condition in onInventoryClick.
                    event.setCancelled(true);
                    if (event.getWhoClicked() instanceof Player) {
                        Player player = (Player) event.getWhoClicked();
                        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacy("You cannot drag a compass into the offhand slot."));
                    }
                }
            }
        }
    }

}
