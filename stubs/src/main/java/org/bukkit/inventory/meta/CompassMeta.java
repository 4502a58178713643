// Stand-in for the Bukkit API: a compass's meta, with the lodestone it is bound to.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Location;

/**
 * Keeps its lodestone as a copy, and two metas are equal only with equal lodestones.
 */
public class CompassMeta extends ItemMeta {
    private Location lodestone;

    public boolean hasLodestone() {
        return lodestone != null;
    }

    public Location getLodestone() {
        return lodestone == null ? null : lodestone.clone();
    }

    public void setLodestone(Location lodestone) {
        this.lodestone = lodestone == null ? null : lodestone.clone();
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && Objects.equals(((CompassMeta) other).lodestone, lodestone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), lodestone);
    }
}
