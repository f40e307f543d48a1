// Stand-in for the Bukkit API: only the materials that DreamCore's tests and example use.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, DIRT, PAPER, DIAMOND, EMERALD, BOOK, CHEST, BARRIER,
    GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE,
    DIAMOND_SWORD(1);

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Any case, an optional "minecraft:" prefix, spaces for underscores; null when unknown. */
    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
        for (Material material : values()) {
            if (material.name().equals(filtered)) {
                return material;
            }
        }
        return null;
    }
}
