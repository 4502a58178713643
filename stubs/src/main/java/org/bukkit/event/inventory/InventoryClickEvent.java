// Stand-in for the Bukkit API: a player clicks a slot of the own inventory with the cursor.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final int slot;

    public InventoryClickEvent(Player whoClicked, int slot) {
        this.whoClicked = whoClicked;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getSlot() {
        return slot;
    }

    // Null for an empty slot, as on a server.
    public ItemStack getCurrentItem() {
        ItemStack item = whoClicked.getInventory().getItem(slot);
        return item.getType() == Material.AIR ? null : item;
    }

    public ItemStack getCursor() {
        return whoClicked.getItemOnCursor();
    }

    public void setCursor(ItemStack item) {
        whoClicked.setItemOnCursor(item);
    }
}
