// Stand-in for the Bukkit API: a player's slots 0-35 and 40 (the off hand), and the held hotbar
// slot. An empty slot reads as an AIR stack.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[41];
    private int heldItemSlot;

    public ItemStack getItem(int slot) {
        return slots[slot] == null ? new ItemStack(Material.AIR) : slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public void clear(int slot) {
        slots[slot] = null;
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    // The live stack, so that a change to it changes the inventory.
    public ItemStack getItemInMainHand() {
        return getItem(heldItemSlot);
    }

    public HashMap<Integer, ItemStack> all(Material type) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null && slots[slot].getType() == type) {
                found.put(slot, slots[slot]);
            }
        }
        return found;
    }

    // Onto a similar stack with room, else into the first empty slot of 0-35.
    public void addItem(ItemStack item) {
        for (ItemStack stack : slots) {
            if (stack != null && stack.isSimilar(item) && stack.getAmount() + item.getAmount() <= 64) {
                stack.setAmount(stack.getAmount() + item.getAmount());
                return;
            }
        }
        for (int slot = 0; slot < 36; slot++) {
            if (slots[slot] == null) {
                slots[slot] = item;
                return;
            }
        }
    }
}
