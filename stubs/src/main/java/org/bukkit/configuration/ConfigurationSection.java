// Stand-in for the Bukkit API: a tree of values addressed by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    protected ConfigurationSection() {
    }

    /** Nested maps become sections. */
    protected void load(Map<?, ?> map) {
        map.forEach((key, value) -> values.put(String.valueOf(key), toValue(value)));
    }

    private static Object toValue(Object value) {
        if (value instanceof Map<?, ?> map) {
            ConfigurationSection section = new ConfigurationSection();
            section.load(map);
            return section;
        }
        return value;
    }

    /** Sections become nested maps again. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection s ? s.toMap() : value));
        return map;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Object get(String path) {
        // An empty path looks up the key "" here; Bukkit's get returns the section itself.
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
        return child == null ? null : child.get(path.substring(dot + 1));
    }

    /** Creates the sections on the way; a null value removes the entry. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, toValue(value));
            }
            return;
        }
        String head = path.substring(0, dot);
        ConfigurationSection child = getConfigurationSection(head);
        if (child == null) {
            child = new ConfigurationSection();
            values.put(head, child);
        }
        child.set(path.substring(dot + 1), value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    /** Empty when the path holds no list; entries that are sections are left out. */
    public List<String> getStringList(String path) {
        // Keeps any entry that is not a Map, nested lists included, as its toString; Bukkit's
        // getStringList keeps only strings and primitive wrappers.
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value != null && !(value instanceof Map)) {
                    list.add(value.toString());
                }
            }
        }
        return list;
    }

    /** Empty when the path holds no list; entries that are no whole number are left out. */
    public List<Integer> getIntegerList(String path) {
        // Trims strings before parsing them and skips Character entries; Bukkit parses strings
        // untrimmed and turns a Character into its code.
        List<Integer> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value instanceof Number number) {
                    list.add(number.intValue());
                } else if (value instanceof String string && string.trim().matches("-?\\d+")) {
                    list.add(Integer.valueOf(string.trim()));
                }
            }
        }
        return list;
    }
}
