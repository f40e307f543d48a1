// Stand-in for the Bukkit API.
package org.bukkit;

public final class NamespacedKey {
    private final String key;

    private NamespacedKey(String key) {
        this.key = key;
    }

    /** "namespace:key", or "key" in the minecraft namespace. */
    public static NamespacedKey fromString(String string) {
        // No checks are made here; Bukkit's fromString returns null for invalid strings.
        return new NamespacedKey(string.contains(":") ? string : "minecraft:" + string);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey other && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
