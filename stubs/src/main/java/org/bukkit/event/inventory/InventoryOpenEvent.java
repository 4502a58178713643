// Stand-in for the Bukkit API: a player opens an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryOpenEvent extends Event {
    private final Player player;

    public InventoryOpenEvent(Player player) {
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
