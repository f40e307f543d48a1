/*
 * Builds an icon description from a configuration section and turns it into an item stack for a
 * given player. The constructor reads each key once, including an optional nested fallback icon
 * that is loaded the same way. generateIcon creates the base item and clamps its amount, then
 * hands it to applyMeta, which fills in name, lore, custom model data and glow. Every text line
 * passes through applyPlaceholders on the way. The keyed load helper returns null when the
 * subsection is absent.
 */
package cn.dordanex.dreamcore.gui;

import cn.dordanex.dreamcore.util.ColorHelper;
import cn.dordanex.dreamcore.util.ItemStackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoadedIcon {
    public final String material;
    public final int amount;
    public final String display;
    public final List<String> lore;
    public final Integer customModelData;
    public final boolean glow;
    public final String action;
    public final boolean movable;
    public final boolean keep;
    public final String permission;
    public final String condition;
    public final int priority;
    public final LoadedIcon fallback;

    public LoadedIcon(@NotNull ConfigurationSection config) {
        String materialStr = config.getString("material", "STONE");
        Integer cmd = null;
        // Inline custom model data in the form "MATERIAL#<number>"
        if (materialStr.contains("#") && !materialStr.contains(":")) {
            // Example: "PAPER#1001" leaves material "PAPER" with model data 1001. "PAPER#x" still
            // strips the suffix but leaves model data null, because the parse failure is ignored.
            // Values containing ":" are not split at all.
            int idx = materialStr.indexOf("#");
            try {
                cmd = Integer.parseInt(materialStr.substring(idx + 1));
            } catch (NumberFormatException ignored) {
            }
            materialStr = materialStr.substring(0, idx);
        }
        // An explicit custom-model-data key wins over any inline number parsed above.
        if (config.contains("custom-model-data")) {
            cmd = config.getInt("custom-model-data");
        }
        this.material = materialStr;
        this.customModelData = cmd;
        this.amount = config.getInt("amount", 1);
        // "name" is preferred, then "display", then the empty string, which applyMeta treats as no
        // custom name.
        this.display = config.getString("name", config.getString("display", ""));
        this.lore = config.getStringList("lore");
        this.glow = config.getBoolean("glow", false);
        this.action = config.getString("action");
        this.movable = config.getBoolean("movable", false);
        this.keep = config.getBoolean("keep", false);
        this.permission = config.getString("permission");
        this.condition = config.getString("condition");
        this.priority = config.getInt("priority", 0);
        ConfigurationSection fallbackSection = config.getConfigurationSection("fallback");
        // A fallback section may hold its own fallback, each becoming a separate LoadedIcon.
        this.fallback = fallbackSection != null ? new LoadedIcon(fallbackSection) : null;
    }

    public boolean hasPermission(@Nullable Player player) {
        // With no permission configured everyone passes, even a null player; otherwise a null
        // player is refused.
        if (permission == null || permission.isEmpty()) return true;
        return player != null && player.hasPermission(permission);
    }

    @NotNull
    public ItemStack generateIcon(@Nullable Player player) {
        return generateIcon(player, null);
    }

    @NotNull
    public ItemStack generateIcon(@Nullable Player player, @Nullable UnaryOperator<String> modifier) {
        // AIR or a non-positive amount yields an empty air stack and skips all metadata.
        if (material.equalsIgnoreCase("AIR") || amount <= 0) return new ItemStack(Material.AIR);
        ItemStack item = ItemStackUtil.getItem(material);
        // A material name that cannot be resolved falls back to stone instead of failing.
        if (item == null) item = new ItemStack(Material.STONE);
        // The amount is clamped to 1..64, so an amount of 100 becomes 64.
        item.setAmount(Math.max(1, Math.min(64, amount)));
        applyMeta(item, player, modifier);
        return item;
    }

    public void applyMeta(@NotNull ItemStack item, @Nullable Player player, @Nullable UnaryOperator<String> modifier) {
        // Steps run in the order name, lore, model data, glow, all on the same item; an empty
        // display or lore leaves that part untouched.
        if (!display.isEmpty()) {
            String name = applyPlaceholders(display, player, modifier);
            ItemStackUtil.setItemDisplayName(item, name);
        }
        if (!lore.isEmpty()) {
            List<String> parsedLore = new ArrayList<>();
            for (String line : lore) {
                // ColorHelper.parse runs after substitution, so it sees the already substituted
                // text.
                parsedLore.add(ColorHelper.parse(applyPlaceholders(line, player, modifier)));
            }
            ItemMeta meta = ItemStackUtil.getItemMeta(item);
            meta.setLore(parsedLore);
            item.setItemMeta(meta);
        }
        if (customModelData != null) {
            ItemStackUtil.setCustomModelData(item, customModelData);
        }
        if (glow) {
            ItemStackUtil.setGlow(item);
        }
    }

    protected String applyPlaceholders(String text, @Nullable Player player, @Nullable UnaryOperator<String> modifier) {
        if (text == null) return "";
        // The modifier runs first and still sees the raw {player} tokens. After that, for a
        // non-null player, "Hi {player}" for a player named "abc" becomes "Hi abc".
        if (modifier != null) text = modifier.apply(text);
        if (player != null) {
            text = text.replace("{player}", player.getName()).replace("{player_display}", player.getDisplayName());
        }
        return text;
    }

    @NotNull
    public static LoadedIcon load(@NotNull ConfigurationSection section) {
        return new LoadedIcon(section);
    }

    @Nullable
    public static LoadedIcon load(@NotNull ConfigurationSection section, @NotNull String key) {
        ConfigurationSection sub = section.getConfigurationSection(key);
        // Returns null when the key has no subsection, so callers must check the result.
        return sub != null ? new LoadedIcon(sub) : null;
    }
}
