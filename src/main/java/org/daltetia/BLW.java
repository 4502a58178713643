/*
 * Runs a compass teleport feature: on enable it registers its listeners and commands, loads
 * config.yml and the stored lodestone tags, and on disable it saves block data through the
 * loadLodestoneWarp handler. A right-click with a lodestone-bound compass goes through
 * onPlayerGoingTeleport, which picks enableTags or disableTags, and either path may reach
 * startTeleport. startTeleport schedules a once-per-second countdown task, kept in teleportTasks,
 * that teleports the player to the compass's lodestone, removes one matching compass and stamps
 * compassCooldown. A second click or opening an inventory cancels the pending task through
 * check_time_send, and canUseCompass holds back new teleports until the configured cooldown has
 * passed.
 */
package org.daltetia;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class BLW extends JavaPlugin implements Listener {
    /**
     * Set from the compass each time a teleport starts, so it holds the target of the most
     * recently started teleport for any player.
     */
    public Location lodestoneLocation;
    /**
     * Holds one pending countdown task per player, and a key being present means a teleport is in
     * progress. The finished task and check_time_send both remove the entry.
     */
    final Map<Player, BukkitRunnable> teleportTasks = new HashMap<>(); // Хранит задачи телепортации
    /**
     * Holds the millisecond timestamp of each player's last completed teleport, written only when
     * a countdown finishes.
     */
    private final Map<Player, Long> compassCooldown = new HashMap<>();
    private File configFile;
    private FileConfiguration config;
    /**
     * Holds the remaining cooldown seconds from the last canUseCompass call that found a cooldown.
     * check_time_send reads it right after calling canUseCompass, so it reflects that call.
     */
    private int roundedTime;
    /**
     * A player must carry this scoreboard tag before the give command or block placement will tag
     * items or blocks.
     */
    static final String TELEPORT_TAG = "LODE";
    isCheck checker;
    loadLodestoneWarp lodestoneWarpHandler;
    public boolean ONWarp;
    public boolean ONHome;
    private static final String Enable_Warp = "Enable_Warp";
    private static final String Enable_Home = "Enable_Home";

    @Override
    public void onEnable() {
        getLogger().info("---by-example.dev---");
        Bukkit.getPluginManager().registerEvents(this,this);
        getServer().getPluginManager().registerEvents(new LodestoneEvents(this),this);
        getServer().getPluginManager().registerEvents(new cancelTeleportPlayer(this), this);
        getServer().getPluginManager().registerEvents(new disablePlugin(this), this);
        getCommand("removeteleporter").setExecutor(new RemoveTeleportTagCommand());
        getCommand("addteleporter").setExecutor(new StartWarpMode());
        Commands commands = new Commands(this);
        getCommand("give").setExecutor(commands);
        getCommand("give").setTabCompleter(commands);
        // The feature flags are read here, at enable time, through getConfig().
        ONWarp = getConfig().getBoolean(Enable_Warp);
        ONHome = getConfig().getBoolean(Enable_Home);
        // isCheck is built before loadLodestoneWarp because the handler takes it in its
        // constructor.
        checker = new isCheck(this);
        lodestoneWarpHandler = new loadLodestoneWarp(this, checker);
        getLogger().info(Bukkit.getBukkitVersion());
        getLogger().info(getServer().getVersion());
        //get config.yml
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        // This separate YAML copy of config.yml is what canUseCompass and the countdown task read.
        // saveResource with false writes the bundled file only when none exists.
        configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);
        lodestoneWarpHandler.loadLodestoneHomeTag();
        disablePlugin.disableOnEnablePlugin();
        }

    @Override
    public void onDisable() {
        // Persists lodestone block data before the plugin unloads.
        lodestoneWarpHandler.saveBlockData();
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        // Opening any inventory silently cancels a pending teleport. The cast assumes the one
        // opening it is a Player.
        check_time_send((Player) event.getPlayer(), true);
    }

    @EventHandler
    public void onPlayerGoingTeleport(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        if (isCheck.isCompassInHand(itemInHand)) {
            CompassMeta compassMeta = (CompassMeta) itemInHand.getItemMeta();
            if (isCheck.isCompassMeta(compassMeta)) {
                // Which branch runs depends only on isCheck.enableHomeOrWarp().
                if (isCheck.enableHomeOrWarp()) {
                    enableTags(compassMeta, event, player, itemInHand);
                } else {
                    disableTags(compassMeta, event, player, itemInHand);
                }
            }
        }
    }
    public void enableTags(CompassMeta compassMeta, PlayerInteractEvent event, Player player, ItemStack itemInHand) {
        // In this branch a click on a lodestone block never starts a teleport; it can only cancel
        // the interaction's default handling.
        if (!isCheck.isAir(event) && isCheck.isBlockLodestone(event)) {
            if(isCheck.isBlockLodestone(event)) {
                // On a warp-tagged lodestone the click is cancelled whenever the compass has a
                // lodestone, with or without a compass warp tag.
                if(isCheck.isLodestoneWarpTag(event)) {
                    if(isCheck.isCompassHasLode(player, itemInHand, compassMeta)) {
                        if(isCheck.isCompassHaveWarpTag(compassMeta)){
                            event.setCancelled(true);
                        }
                        else if (!isCheck.isCompassHaveWarpTag(compassMeta)) {
                            event.setCancelled(true);
                        }
                    }
                }else if(isCheck.isLodestoneHomeTag(event)){
                    if(isCheck.isCompassHaveWarpTag(compassMeta)) {
                        event.setCancelled(true);
                    }
                }
            }
        } else {
            // Clicks in the air or on other blocks go on to the warp and home checks.
            if (isCheck.isCompassHasLode(player, itemInHand, compassMeta)) {
                isWarpOrHome(compassMeta, event, player, itemInHand);
            }
        }
    }
    public void disableTags(CompassMeta compassMeta, PlayerInteractEvent event, Player player, ItemStack itemInHand) {
        // With no tag checks at all, any lodestone-bound compass teleports on an air click or on a
        // click at a non-lodestone block.
        if (isCheck.isCompassHasLode(player, itemInHand, compassMeta)) {
            if (isCheck.isAir(event) || !isCheck.isBlockLodestone(event)) {
                startTeleport(player, compassMeta, itemInHand);
            }
        }

    }
    public void isWarpOrHome(CompassMeta compassMeta, PlayerInteractEvent event, Player player, ItemStack itemInHand) {
        // A warp teleport needs a warp-tagged compass and ONWarp, while a home teleport needs only
        // ONHome. Warp is tested first, so a click matching both is treated as warp.
        if (isCheck.haveLodestoneWarpTag(event, compassMeta)) {
            if (isCheck.isCompassHaveWarpTag(compassMeta)) {
                if (ONWarp) {
                    startTeleport(player, compassMeta, itemInHand);
                }
            }
        } else if (isCheck.haveLodestoneHomeTag(event, compassMeta)) {
            if (ONHome) {
                startTeleport(player, compassMeta, itemInHand);
            }
        }
    }
    public void startTeleport(Player player, CompassMeta compassMeta, ItemStack itemInHand) {
        // A click while a countdown is running cancels it instead of starting a second one.
        if (teleportTasks.containsKey(player)) {
            check_time_send(player, false);
        } else if(canUseCompass(player)) {
            check_lodstone_position(player, compassMeta, itemInHand);
        }
    }
    /**
     * When silent is true no cancellation notice is sent. The cooldown notice is still sent while a
     * cooldown applies.
     */
    public void check_time_send(Player player, boolean silent) {
        BukkitRunnable task = teleportTasks.get(player);
        if (task != null) {
            task.cancel();
            teleportTasks.remove(player);
            player.removeMetadata("teleportTask", this); // Удаляем метадату
            // If the player is still under cooldown, canUseCompass sends its own action-bar notice
            // and refreshes roundedTime before this message is built.
            if (!canUseCompass(player)) {
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacy("Please wait before using the compass again. (" + roundedTime + " sec.)"));
            } else if (!silent){
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacy("Teleportation has been cancelled"));
            }
        }
    }
    public boolean canUseCompass(Player player) {
        // Players with no recorded teleport, or with no compass in the main hand, pass straight
        // away.
        if (!compassCooldown.containsKey(player)) {
            return true;
        }

        if (player.getInventory().getItemInMainHand().getType() != Material.COMPASS) {
            return true;
        }

        long lastUsedTime = compassCooldown.get(player);
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastUsedTime;
        if (elapsedTime >= (config.getInt("time_remaining_until_the_next_teleportation_is_possible", 5) * 1000L)) {
            return true;
        } else {
            // Worked example: with the default 5 s and 3200 ms elapsed, remaining is (5000 - 3200)
            // / 1000 = 1.8. It rounds to 2 and is kept in roundedTime.
            double remainingTime = ((config.getInt("time_remaining_until_the_next_teleportation_is_possible", 5) * 1000) - elapsedTime) / 1000.0;
            roundedTime = (int) Math.round(remainingTime);

            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    TextComponent.fromLegacy("Teleportation is available in ("+roundedTime+" sec)"));
            return false;
        }
    }
    public void check_lodstone_position(Player player, CompassMeta compassMeta, ItemStack Compass_save) {
        // The target is the compass's bound lodestone location, also stored in the shared
        // lodestoneLocation field.
        lodestoneLocation = compassMeta.getLodestone();
        change_player_position(player, lodestoneLocation, Compass_save);
    }
    public void change_player_position(Player player, Location lodestoneLocation, ItemStack Compass_save) {
        // Facing is captured when the teleport is scheduled and restored after the jump.
        float yaw = player.getLocation().getYaw();
        float pitch = player.getLocation().getPitch();

        BukkitRunnable task = new BukkitRunnable() {
            // The counter lives inside each task, so every teleport gets its own countdown read
            // from the config, defaulting to 3.
            int delayteleportation = config.getInt("delay_teleportation", 3);
            @Override
            public void run() {
                // With delay 3 the task shows 3, 2 and 1 at ticks 0, 20 and 40, then teleports at
                // tick 60, about three seconds after the click.
                if(delayteleportation > 0) {
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                            TextComponent.fromLegacy("Teleportation in " + delayteleportation + " sec. (RMB - cancel)"));
                    delayteleportation--;
                } else {
                    // Cancelling and unmapping come first so the task won't run again and
                    // check_time_send no longer finds it.
                    cancel();
                    teleportTasks.remove(player);
                    // The first teleport moves the player to the lodestone. The second puts back
                    // the saved yaw and pitch at that same spot.
                    player.teleport(lodestoneLocation);
                    Location newLocation = player.getLocation();
                    newLocation.setYaw(yaw);
                    newLocation.setPitch(pitch);
                    player.teleport(newLocation);
                    removeCompass(player, Compass_save);
                    // The cooldown counts from the moment the teleport completes, not from the
                    // click.
                    compassCooldown.put(player, System.currentTimeMillis());
                }
            }
        };

        // A delay of 0 with a period of 20 ticks runs the first step at once, then once per second
        // at the normal tick rate.
        task.runTaskTimer(this, 0L, 20L);
        // Storing the task here is what lets a second click or an inventory open cancel it.
        teleportTasks.put(player, task);
    }
    public void removeCompass(Player player, ItemStack Compass_save) {
        int amountToRemove = 1;
        // all() maps slot numbers to stacks of the compass's material. isSimilar below narrows
        // this to items with the same meta, whatever their amount.
        Map<Integer, ? extends ItemStack> compasses = player.getInventory().all(Compass_save.getType());
        for (Map.Entry<Integer, ? extends ItemStack> entry : compasses.entrySet()) {
            if (!entry.getValue().isSimilar(Compass_save)) {
                continue;
            }

            ItemStack item = entry.getValue();
            int amount = item.getAmount();

            // Trace: a single matching compass of amount 1 clears its slot and drops
            // amountToRemove to 0. Any later matching stack then takes this branch, keeps its
            // amount and ends the loop, so at most one item is removed.
            if (amount > amountToRemove) {
                item.setAmount(amount - amountToRemove);
                break;
            } else {
                player.getInventory().clear(entry.getKey());
                amountToRemove -= amount;
            }
        }
        // Sends the changed slots to the client.
        player.updateInventory();
    }

}
