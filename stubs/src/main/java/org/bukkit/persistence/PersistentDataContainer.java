// Stand-in for the Bukkit API: values by key, compared by equals.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values;

    public PersistentDataContainer() {
        this.values = new HashMap<>();
    }

    /** Stand-in: a copy, for a cloned item meta. */
    public PersistentDataContainer(PersistentDataContainer other) {
        this.values = new HashMap<>(other.values);
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return values.containsKey(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PersistentDataContainer other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
