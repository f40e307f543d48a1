package cn.dordanex.dreamcore.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 物品工具
 */
public final class ItemStackUtil {
    private ItemStackUtil() {
    }

    /**
     * One item of the named material, in any case; null when the name is no material.
     */
    @Nullable
    public static ItemStack getItem(@NotNull String name) {
        Material material = Material.matchMaterial(name);
        return material == null ? null : new ItemStack(material, 1);
    }

    /**
     * A copy of the item's meta; set it back with ItemStack.setItemMeta.
     */
    public static ItemMeta getItemMeta(@NotNull ItemStack item) {
        return item.getItemMeta();
    }

    public static void setItemDisplayName(@NotNull ItemStack item, @NotNull String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorHelper.parse(name));
        item.setItemMeta(meta);
    }

    public static void setCustomModelData(@NotNull ItemStack item, int data) {
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(data);
        item.setItemMeta(meta);
    }

    /**
     * Shows the enchantment glint without adding an enchantment.
     */
    public static void setGlow(@NotNull ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        meta.setEnchantmentGlintOverride(true);
        item.setItemMeta(meta);
    }
}
