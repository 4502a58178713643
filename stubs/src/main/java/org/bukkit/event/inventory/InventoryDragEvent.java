// Stand-in for the Bukkit API: a player drags the cursor stack over slots of the own inventory.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event {
    private final Player whoClicked;
    private final ItemStack oldCursor;
    private final Set<Integer> slots;

    public InventoryDragEvent(Player whoClicked, ItemStack oldCursor, Set<Integer> slots) {
        this.whoClicked = whoClicked;
        this.oldCursor = oldCursor;
        this.slots = slots;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getOldCursor() {
        return oldCursor;
    }

    public Set<Integer> getInventorySlots() {
        return slots;
    }
}
