/*
 * Keeps a lodestone's home or warp tag with it as it moves between item and block form. Placing a
 * tagged lodestone item marks the placed block through the loadLodestoneWarp handler. When that
 * block drops items, the tag is written back into the persistent data of a dropped item. In both
 * directions warp is checked before home.
 */
package org.daltetia;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class LodestoneEvents implements Listener {
    private BLW blw;
    public LodestoneEvents(BLW blw) {
        this.blw = blw;
    }
    @EventHandler
    public void onPlayerBlockPlaceLodestone(BlockPlaceEvent event) {
        NamespacedKey warpKey = blw.checker.getWarpKey();
        NamespacedKey homeKey = blw.checker.getHomeKey();
        Block blockPlaced = event.getBlockPlaced();
        if (event.getBlockPlaced().getType() == Material.LODESTONE) {
            // Blocks placed by players without the BLW.TELEPORT_TAG tag stay untagged.
            if (event.getPlayer().getScoreboardTags().contains(BLW.TELEPORT_TAG)) {
                if(event.getItemInHand().getType() == Material.LODESTONE){
                    ItemMeta itemMeta = event.getItemInHand().getItemMeta();
                    // If an item carries both keys, the warp key wins.
                    if (itemMeta.getPersistentDataContainer().has(warpKey, PersistentDataType.STRING)) {
                        blw.lodestoneWarpHandler.addBlockMetadata(blockPlaced, isCheck.LodeWarpTag);
                    }
                    else if (itemMeta.getPersistentDataContainer().has(homeKey, PersistentDataType.STRING)) {
                        blw.lodestoneWarpHandler.addBlockMetadata(blockPlaced, isCheck.LodeHomeTag);
                    }
                }
            }
        }
    }
    @EventHandler
    public void onLodestoneDropItems(BlockDropItemEvent event){
        // When nothing drops, the block's metadata is still cleared so the position keeps no stale
        // tag.
        if(event.getItems().isEmpty()){
            blw.lodestoneWarpHandler.removeBlockMetadata(event.getBlock());
            return;
        }
        if(event.getBlockState().getType().equals(Material.LODESTONE)){
            // Only the last dropped item receives the tag; any other drops are left as they are.
            ItemStack itemStack = event.getItems().get(event.getItems().size() - 1).getItemStack();
            ItemMeta itemMeta = itemStack.getItemMeta();
            if (event.getBlock().getState().hasMetadata(isCheck.LodeWarpTag)){
                addItemsTagWarp(itemStack, itemMeta);
                blw.lodestoneWarpHandler.removeBlockMetadata(event.getBlock());
            }
            else if (event.getBlock().getState().hasMetadata(isCheck.LodeHomeTag)){
                addItemsTagHome(itemStack, itemMeta);
                // Only the home path sends the breaking player a chat notice.
                event.getPlayer().sendMessage("add Home");
                blw.lodestoneWarpHandler.removeBlockMetadata(event.getBlock());
            }
        }
    }
    public void addItemsTagWarp(ItemStack itemStack, ItemMeta itemMeta) {
        PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
        dataContainer.set(isCheck.warpKey, PersistentDataType.STRING, isCheck.LodeWarpTag);
        // setItemMeta writes the changed copy back onto the stack, since getItemMeta returns a
        // copy.
        itemStack.setItemMeta(itemMeta);
    }
    public void addItemsTagHome(ItemStack itemStack, ItemMeta itemMeta) {
        PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
        dataContainer.set(isCheck.homeKey, PersistentDataType.STRING, isCheck.LodeHomeTag);
        itemStack.setItemMeta(itemMeta);
    }
}
