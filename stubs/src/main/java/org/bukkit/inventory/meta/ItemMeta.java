// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Boolean enchantmentGlintOverride;
    private PersistentDataContainer persistentData = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public int getCustomModelData() {
        // Unboxing throws NullPointerException when no model data is set; Bukkit throws
        // IllegalStateException and asks callers to check hasCustomModelData first.
        return customModelData;
    }

    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    public Boolean getEnchantmentGlintOverride() {
        return enchantmentGlintOverride;
    }

    public void setEnchantmentGlintOverride(Boolean override) {
        enchantmentGlintOverride = override;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentData;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            copy.persistentData = new PersistentDataContainer(persistentData);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta meta && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore)
                && Objects.equals(customModelData, meta.customModelData)
                && Objects.equals(enchantmentGlintOverride, meta.enchantmentGlintOverride)
                && persistentData.equals(meta.persistentData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, enchantmentGlintOverride, persistentData);
    }

    @Override
    public String toString() {
        return "name=" + displayName + ", lore=" + lore + ", model=" + customModelData + ", glint=" + enchantmentGlintOverride;
    }
}
