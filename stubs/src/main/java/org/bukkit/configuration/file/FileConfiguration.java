// Stand-in for the Bukkit API: top-level settings, with defaults under them.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public abstract class FileConfiguration {
    protected final Map<String, Object> values = new HashMap<>();
    private FileConfiguration defaults;

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public boolean getBoolean(String path) {
        Object value = values.containsKey(path) || defaults == null ? values.get(path) : defaults.values.get(path);
        return value instanceof Boolean flag && flag;
    }

    // A given default takes the place of the defaults, as in Bukkit.
    public int getInt(String path, int def) {
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }
}
