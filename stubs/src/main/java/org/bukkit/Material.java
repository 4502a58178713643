// Stand-in for the Bukkit API: the materials used here.
package org.bukkit;

public enum Material {
    AIR, STONE, LODESTONE, COMPASS;

    public boolean isBlock() {
        return this != AIR && this != COMPASS;
    }
}
