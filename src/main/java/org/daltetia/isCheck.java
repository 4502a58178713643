/*
 * Static predicates that event handlers use to tell whether a right click involves a lodestone and
 * whether a main-hand compass or a clicked block is marked for home or warp. Marks are block
 * metadata named by LodeHomeTag and LodeWarpTag; a compass may also carry warpKey in its
 * persistent data. The constructor must run before the key fields or enableHomeOrWarp are used,
 * because it sets warpKey, homeKey and the static plugin reference. The home and warp variants
 * first call a combined tag check and then test for their own tag.
 */
package org.daltetia;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.persistence.PersistentDataType;

public class isCheck {
    static String LodeHomeTag = "HOME";
    static String LodeWarpTag = "WARP";
    /**
     * Null until an isCheck is constructed; isCompassHaveWarpTag and the listeners' has(warpKey)
     * calls depend on it.
     */
    static NamespacedKey warpKey;
    static NamespacedKey homeKey;
    private static BLW blw;

    public isCheck(BLW blw){
        this.blw = blw;
        // Both keys are namespaced by the plugin and use the tag names as their key names.
        warpKey = new NamespacedKey(blw, LodeWarpTag);
        homeKey = new NamespacedKey(blw, LodeHomeTag);
    }

    public NamespacedKey getWarpKey(){
        return warpKey;
    }

    public NamespacedKey getHomeKey() { return homeKey; }

    //此方法用于判断玩家主手按下右键
    public static boolean isAir(PlayerInteractEvent event){
        // Off-hand interactions fire their own event and are filtered out here.
        if(event.getHand() == EquipmentSlot.HAND){
            if(event.getAction() == Action.RIGHT_CLICK_AIR){
                return true;
            }
        }
        return false;
    }

    public static boolean isBlockLodestone(PlayerInteractEvent event){
        if(event.getHand() == EquipmentSlot.HAND) {
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null) {
                if(event.getClickedBlock().getType() == Material.LODESTONE) {
                    return true;
                }else{
                    return false;
                }
            }
        }
        // Reached for off-hand events, other actions, or a block click with no block, so only a
        // main-hand right click on a non-lodestone block yields false.
        return true;
    }

    /*判断能否进行传送*/
    public static boolean itBlockLodestoneHaveTag(PlayerInteractEvent event){
        final Player player = event.getPlayer();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        CompassMeta compassMeta = (CompassMeta) itemInHand.getItemMeta();
        // All four checks must pass, so an empty hand, a non-compass item or an unbound compass
        // gives false; otherwise the result depends on the lodestone block's WARP or HOME
        // metadata.
        if(isItemInHand(itemInHand) && isCompassInHand(itemInHand) && isCompassMeta(compassMeta) && isCompassHasLode(player,itemInHand, compassMeta)){
            if (compassMeta.getLodestone().getBlock().getState().hasMetadata(LodeWarpTag)){
                return true;
            } else if(compassMeta.getLodestone().getBlock().getState().hasMetadata(LodeHomeTag)){
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean haveLodestoneWarpTag(PlayerInteractEvent event, CompassMeta compassMeta){
        if(itBlockLodestoneHaveTag(event)){
            // The location comes from the compassMeta passed in, not from the held item that
            // itBlockLodestoneHaveTag inspected.
            final Location lodeLocation = compassMeta.getLodestone();
            if(lodeLocation.getBlock().getState().hasMetadata(LodeWarpTag)){
                return true;
            }
        }
        return false;
    }

    public static boolean haveLodestoneHomeTag(PlayerInteractEvent event, CompassMeta compassMeta){
        if(itBlockLodestoneHaveTag(event)){
            final Location lodeLocation = compassMeta.getLodestone();
            if(lodeLocation.getBlock().getState().hasMetadata(LodeHomeTag)){
                return true;
            }
        }
        return false;
    }

    /*判断设置Lodestone*/
    public static boolean isBlockLodestoneHaveTag(PlayerInteractEvent event) {
        final Player player = event.getPlayer();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        if(isItemInHand(itemInHand) && isCompassInHand(itemInHand)){
            // A click with no block, such as one in the air, returns false here.
            if(event.getClickedBlock() == null){
                return false;
            }
            BlockState blockState = event.getClickedBlock().getState();
            if (blockState.hasMetadata(LodeWarpTag)) {
                return true;
            }else if(blockState.hasMetadata(LodeHomeTag)){
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isLodestoneHomeTag(PlayerInteractEvent event){
        // getClickedBlock is non-null at this point because isBlockLodestoneHaveTag returns false
        // for a null block.
        if(isBlockLodestoneHaveTag(event)) {
            if (event.getClickedBlock().getState().hasMetadata(LodeHomeTag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLodestoneWarpTag(PlayerInteractEvent event){
        if(isBlockLodestoneHaveTag(event)) {
            if (event.getClickedBlock().getState().hasMetadata(LodeWarpTag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCompassHaveWarpTag(CompassMeta compassMeta){
        // Only a STRING value under warpKey counts, whereas the listener checks call has(warpKey)
        // without a type.
        if(compassMeta.getPersistentDataContainer().has(warpKey, PersistentDataType.STRING)){
            return true;
        }
        return false;
    }

    public static boolean isCompassHasLode(Player player,ItemStack itemInHand, CompassMeta compassMeta) {
        // Also false for an offline player, even when the compass is bound.
        if (isItemInHand(itemInHand) && player.isOnline() && itemInHand.getType() == Material.COMPASS && compassMeta != null && compassMeta.hasLodestone()){
            return true;
        }
        return false;
    }

    public static boolean isCompassMeta(CompassMeta compassMeta){
        if(compassMeta != null){
            return true;
        }
        return false;
    }

    public static boolean isItemInHand(ItemStack itemInHand){
        if(itemInHand != null){
            return true;
        }
        return false;
    }

    public static boolean isCompassInHand(ItemStack itemInHand){
        if(itemInHand.getType() == Material.COMPASS){
            return true;
        }
        return false;
    }

    public static boolean enableHomeOrWarp() {
        // True when at least one of the two features is switched on.
        if(blw.ONWarp || blw.ONHome){
            return true;
        }
        return false;
    }
}
