// Stand-in for the Bukkit API: a player on the stand-in server. What the player is told is
// printed with the player's name, chat and action bar apart.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements HumanEntity {
    private final String name;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> scoreboardTags = new HashSet<>();
    private final Spigot spigot = new Spigot();
    private Location location;
    private ItemStack cursor = new ItemStack(Material.AIR);

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println(name + " (chat): " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Set<String> getScoreboardTags() {
        return scoreboardTags;
    }

    public boolean addScoreboardTag(String tag) {
        return scoreboardTags.add(tag);
    }

    public boolean removeScoreboardTag(String tag) {
        return scoreboardTags.remove(tag);
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    // Nothing here sets metadata on a player, so there is none to remove.
    public void removeMetadata(String key, JavaPlugin plugin) {
    }

    // There is no game client to send the inventory to.
    public void updateInventory() {
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            String where = position == ChatMessageType.ACTION_BAR ? "action bar" : "chat";
            out.println(name + " (" + where + "): " + component.toPlainText());
        }
    }
}
