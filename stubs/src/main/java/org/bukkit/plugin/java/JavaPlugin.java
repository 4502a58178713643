// Stand-in for the Bukkit API: the base of a plug-in's main class, set up by the stand-in server
// from the plug-in's plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The server must call init first, because it sets the server, the plugin.yml map and the class
 * loader that the name, data folder, commands, logger, config and resources all read from. Log
 * records go only to the server's output, tagged with their level and the plug-in's name.
 */
public abstract class JavaPlugin {
    private Server server;
    private Map<String, Object> description;
    private URLClassLoader loader;
    private File dataFolder;
    private final Map<String, Command> commands = new HashMap<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private FileConfiguration config;
    private boolean enabled;

    @SuppressWarnings("unchecked")
    public final void init(Server server, Map<String, Object> description, URLClassLoader loader) {
        this.server = server;
        this.description = description;
        this.loader = loader;
        dataFolder = new File(server.getFolder(), "plugins/" + getName());
        Map<String, Map<String, Object>> listed = (Map<String, Map<String, Object>>) description.get("commands");
        if (listed != null) {
            listed.forEach((name, info) -> commands.put(name, new Command(name, info == null ? null : (String) info.get("usage"))));
        }
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.out.println("[" + record.getLevel() + "] [" + getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    // Runs onEnable or onDisable once for each change.
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            logger.info((enabled ? "Enabling " : "Disabling ") + getName() + " v" + description.get("version"));
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public final String getName() {
        return (String) description.get("name");
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        return logger;
    }

    // The command of that name in plugin.yml, or null.
    public Command getCommand(String name) {
        // Only names listed under commands in plugin.yml are found, never their aliases, which
        // Bukkit's lookup also resolves.
        return commands.get(name.toLowerCase());
    }

    // The data folder's config.yml, over the jar's own config.yml as defaults.
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            URL defaults = loader.findResource("config.yml");
            if (defaults != null) {
                try (Reader reader = new InputStreamReader(defaults.openStream())) {
                    config.setDefaults(YamlConfiguration.loadConfiguration(reader));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return config;
    }

    // Copies a resource out of the jar into the data folder; with replace false, never over a file.
    public void saveResource(String resourcePath, boolean replace) {
        File target = new File(dataFolder, resourcePath);
        if (target.exists() && !replace) {
            // Bukkit logs a warning when it skips an existing file, but here the skip is silent.
            return;
        }
        URL resource = loader.findResource(resourcePath);
        if (resource == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        try (InputStream in = resource.openStream()) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
