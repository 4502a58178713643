// Stand-in for the Bukkit API: an item's meta, here its persistent data.
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * Clones and compares only the persistent data, and metas of different classes are never equal.
 */
public class ItemMeta implements Cloneable {
    private PersistentDataContainer data = new PersistentDataContainer();

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((ItemMeta) other).data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }
}
