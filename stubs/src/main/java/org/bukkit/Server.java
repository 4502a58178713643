// Stand-in for a Minecraft server: one world, the whitelist, the online players, the loaded
// plug-ins and their tasks, run tick by tick. Not the real server; standin.StandInServer starts it.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final PrintStream out;
    private final File folder;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    final Set<String> whitelist = new HashSet<>();
    private final boolean whitelistOn;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    // Reads the whitelist from whitelist.txt in the folder, when that file exists.
    public Server(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        File list = new File(folder, "whitelist.txt");
        whitelistOn = list.exists();
        if (whitelistOn) {
            for (String name : Files.readAllLines(list.toPath())) {
                whitelist.add(name.trim());
            }
        }
        // Each new Server replaces the static one in this stub, which lets a test start again;
        // Bukkit itself refuses to set its server a second time.
        Bukkit.server = this;
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public String getVersion() {
        return "stand-in server (MC: 1.21)";
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public boolean hasWhitelist() {
        return whitelistOn;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    // Loads a plug-in jar or classes folder as a server does: plugin.yml's main class, made in a
    // class loader over it, then enabled.
    public JavaPlugin load(URL jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Class<?> main = loader.loadClass((String) description.get("main"));
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(this, description, loader);
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0, 64, 0), out);
        players.put(name, player);
        out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    // A command of an enabled plug-in, or null.
    public Command getCommand(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.isEnabled() && plugin.getCommand(name) != null) {
                return plugin.getCommand(name);
            }
        }
        return null;
    }

    /**
     * Returns nothing in this stub, while Bukkit's dispatchCommand returns whether a command was
     * found and run.
     */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public long getCurrentTick() {
        return currentTick;
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.runIfDue(currentTick)) {
                tasks.remove(task);
            }
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            pluginManager.disablePlugin(plugin);
        }
    }
}
