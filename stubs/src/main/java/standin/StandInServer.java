// The stand-in server's start, not a Minecraft server: it loads the plug-in jar named on the
// command line and, 20 ticks a second on one thread, carries out the lines read from standard
// input, the stand-in for game clients. Each player action fires the event that a game would,
// then does the game's part unless the event was cancelled.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Lines take the form "<player> <action> ...", with slot and block numbers as words, and a leading
 * slash instead runs a command as the console or as that player. A "wait" line keeps ticks running
 * but holds back further lines for the given seconds, so "wait 1.5" lets about 30 ticks pass
 * before the next action.
 */
public class StandInServer {
    private final Server server;
    private final PrintStream out;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("console: " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer(Server server) {
        this.server = server;
        this.out = server.out;
    }

    // Runs in the current folder with the plug-in jar given; `stop` or the end of input ends it.
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]).toURI().toURL());
        StandInServer console = new StandInServer(server);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis();
        long resumeAt = 0;
        while (true) {
            long now = System.currentTimeMillis();
            if (now >= nextTick) {
                server.tick();
                nextTick += 50;
            } else if (now < resumeAt) {
                Thread.sleep(nextTick - now);
            } else {
                String line = lines.poll(nextTick - now, TimeUnit.MILLISECONDS);
                if (line == null || line.isBlank()) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("stop")) {
                    break;
                } else if (line.startsWith("wait ")) {
                    resumeAt = now + (long) (Double.parseDouble(line.substring(5)) * 1000);
                } else {
                    console.handle(line);
                }
            }
        }
        server.stop();
    }

    // Carries out one line; a line that fails is reported and the server goes on.
    public void handle(String line) {
        try {
            perform(line.split(" ", -1), line);
        } catch (RuntimeException e) {
            out.println("Could not carry out: " + line);
            e.printStackTrace(out);
        }
    }

    private void perform(String[] words, String line) {
        if (words[0].startsWith("/")) {
            server.dispatchCommand(console, line.substring(1));
            return;
        }
        if (words[0].equals("join")) {
            server.join(words[1]);
            return;
        }
        Player player = server.getPlayer(words[0]);
        if (player == null) {
            out.println("No player " + words[0] + " is online");
            return;
        }
        String name = player.getName();
        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItemInMainHand();
        if (words[1].startsWith("/")) {
            server.dispatchCommand(player, line.substring(name.length() + 2));
            return;
        }
        switch (words[1]) {
            case "tab" -> {
                Command command = server.getCommand(words[2]);
                String[] args = Arrays.copyOfRange(words, 3, words.length);
                out.println(command == null ? "Unknown command" : name + " tab: " + command.tabComplete(player, words[2], args));
            }
            case "put" -> inventory.setItem(number(words[2]), new ItemStack(Material.valueOf(words[3]), words.length > 4 ? number(words[4]) : 1));
            case "select" -> inventory.setHeldItemSlot(number(words[2]));
            case "inv" -> {
                for (int slot = 0; slot <= 40; slot++) {
                    if (inventory.getItem(slot).getType() != Material.AIR) {
                        out.println(name + " slot " + slot + ": " + describe(inventory.getItem(slot)));
                    }
                }
                out.println(name + " cursor: " + describe(player.getItemOnCursor()));
            }
            case "place" -> {
                Block block = block(player, words);
                if (!held.getType().isBlock()) {
                    out.println(name + " holds no block");
                    return;
                }
                Material before = block.getType();
                block.setType(held.getType());
                if (call(new BlockPlaceEvent(block, player, held))) {
                    if (held.getAmount() > 1) {
                        held.setAmount(held.getAmount() - 1);
                    } else {
                        inventory.clear(inventory.getHeldItemSlot());
                    }
                } else {
                    block.setType(before);
                }
            }
            case "break" -> {
                Block block = block(player, words);
                BlockState state = block.getState();
                if (state.getType() == Material.AIR) {
                    out.println("There is no block to break");
                    return;
                }
                block.setType(Material.AIR);
                // With "nodrop", as by hand, nothing drops.
                List<Item> items = new ArrayList<>(words.length > 5 ? List.of() : List.of(new Item(new ItemStack(state.getType()))));
                if (call(new BlockDropItemEvent(block, state, player, items))) {
                    // The drops go straight into the breaker's inventory, unlike the game, where
                    // they fall into the world as item entities.
                    items.forEach(item -> inventory.addItem(item.getItemStack()));
                }
            }
            case "use" -> {
                Block block = words.length > 2 ? block(player, words) : null;
                Action action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
                if (call(new PlayerInteractEvent(player, action, block, EquipmentSlot.HAND)) && block != null
                        && block.getType() == Material.LODESTONE && held.getType() == Material.COMPASS) {
                    // The whole held stack is bound, whereas the game splits one compass off a
                    // stack of several.
                    CompassMeta meta = (CompassMeta) held.getItemMeta();
                    meta.setLodestone(block.getLocation());
                    held.setItemMeta(meta);
                    out.println(name + "'s compass is bound to the lodestone");
                }
            }
            case "step" -> call(new PlayerInteractEvent(player, Action.PHYSICAL, block(player, words), null));
            case "drop" -> {
                if (call(new PlayerDropItemEvent(player, new Item(held)))) {
                    // The whole held stack drops, as with the game's drop-stack key, not a single
                    // item.
                    inventory.clear(inventory.getHeldItemSlot());
                }
            }
            case "swap" -> {
                ItemStack offHand = inventory.getItem(40);
                if (call(new PlayerSwapHandItemsEvent(player, held))) {
                    inventory.setItem(40, held);
                    inventory.setItem(inventory.getHeldItemSlot(), offHand);
                }
            }
            case "open" -> call(new InventoryOpenEvent(player));
            case "click", "drag" -> {
                int slot = number(words[2]);
                ItemStack cursor = player.getItemOnCursor();
                Event event = words[1].equals("click") ? new InventoryClickEvent(player, slot)
                        : new InventoryDragEvent(player, cursor, Set.of(slot));
                if (call(event)) {
                    // The cursor and the slot only trade places, so similar stacks never merge and
                    // nothing is split, unlike in the game, and a drag touches just one slot.
                    player.setItemOnCursor(inventory.getItem(slot));
                    inventory.setItem(slot, cursor);
                }
            }
            case "look" -> {
                Location location = player.getLocation();
                location.setYaw(Float.parseFloat(words[2]));
                location.setPitch(Float.parseFloat(words[3]));
                player.teleport(location);
            }
            case "where" -> {
                Location at = player.getLocation();
                out.println(name + " is at " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " "
                        + at.getZ() + " " + at.getYaw() + " " + at.getPitch());
            }
            default -> out.println("Unknown action: " + line);
        }
    }

    // Fires the event; true when it was not cancelled.
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }

    private static Block block(Player player, String[] words) {
        return player.getLocation().getWorld().getBlockAt(number(words[2]), number(words[3]), number(words[4]));
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return "empty";
        }
        String text = item.getType() + " x" + item.getAmount();
        if (meta instanceof CompassMeta compass && compass.hasLodestone()) {
            Location at = compass.getLodestone();
            text += " lodestone " + (int) at.getX() + " " + (int) at.getY() + " " + (int) at.getZ();
        }
        return text + " tags " + meta.getPersistentDataContainer().getKeys();
    }
}
