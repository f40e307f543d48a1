/*
 * Loads one GUI YAML file relative to the plugin data folder and answers typed reads from it.
 * Loading first calls ConfigMerger.merge with the path and target file, then parses the file
 * through ConfigUtils, and reload repeats both steps. Each getter reads the current
 * YamlConfiguration on every call, with defaults of three rows and interaction allowed. Icons are
 * built fresh as LoadedIcon objects from the filler section or from each child section of items,
 * and slot lists come from SlotHelper, which is given the size rows × 9.
 */
package cn.dordanex.dreamcore.gui;

import cn.dordanex.dreamcore.DreamPlugin;
import cn.dordanex.dreamcore.config.ConfigMerger;
import cn.dordanex.dreamcore.config.ConfigUtils;
import cn.dordanex.dreamcore.util.ColorHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GUI 配置加载器. Reads the keys title, rows, allow-inventory, filler and items from a file under
 * the plugin data folder.
 */
public class GuiConfigLoader {
   private final DreamPlugin plugin;
   private final String configPath;
   /**
    * Reassigned by reload, so later reads see the new file.
    */
   private YamlConfiguration config;

   public GuiConfigLoader(@NotNull DreamPlugin plugin, @NotNull String configPath) {
      this.plugin = plugin;
      this.configPath = configPath;
      this.config = this.loadConfig();
   }

   protected YamlConfiguration loadConfig() {
      File file = new File(this.plugin.getDataFolder(), this.configPath);
      ConfigMerger.merge(this.plugin, this.configPath, file);
      return ConfigUtils.load(file);
   }

   public void reload() {
      this.config = this.loadConfig();
   }

   @NotNull
   public YamlConfiguration getConfig() {
      return this.config;
   }

   @NotNull
   public String getTitle(@NotNull UnaryOperator<String> placeholderParser) {
      String title = this.config.getString("title", "&6菜单");
      // Placeholders are replaced before colour parsing, so colour codes inside substituted values
      // are parsed too.
      return ColorHelper.parse(placeholderParser.apply(title));
   }

   public int getRows() {
      return this.config.getInt("rows", 3);
   }

   public int getSize() {
      // rows: 6 gives 54 slots and a missing key gives 27; the value is not range-checked here.
      return this.getRows() * 9;
   }

   public boolean isAllowInventoryInteraction() {
      return this.config.getBoolean("allow-inventory", true);
   }

   @Nullable
   public LoadedIcon loadFiller() {
      ConfigurationSection fillerSection = this.config.getConfigurationSection("filler");
      if (fillerSection == null) {
         return null;
      }
      return new LoadedIcon(fillerSection);
   }

   @NotNull
   public List<Integer> getFillerSlots() {
      ConfigurationSection fillerSection = this.config.getConfigurationSection("filler");
      if (fillerSection == null) {
         return List.of();
      }
      // Slots are parsed from the filler section itself, the same section that loadFiller reads.
      return SlotHelper.parseSlots(fillerSection, this.getSize());
   }

   @NotNull
   public Map<String, LoadedIcon> loadItems() {
      Map<String, LoadedIcon> items = new HashMap<>();
      ConfigurationSection itemsSection = this.config.getConfigurationSection("items");
      if (itemsSection == null) {
         return items;
      }

      // Only direct children are read; a child that is not a section, such as a plain string, is
      // skipped. Keys go into a HashMap, so iteration order need not follow the file.
      for (String key : itemsSection.getKeys(false)) {
         ConfigurationSection itemConfig = itemsSection.getConfigurationSection(key);
         if (itemConfig == null) {
            continue;
         }

         LoadedIcon icon = new LoadedIcon(itemConfig);
         items.put(key, icon);
      }

      return items;
   }

   @NotNull
   public List<Integer> getItemSlots(@NotNull String key) {
      ConfigurationSection itemsSection = this.config.getConfigurationSection("items");
      if (itemsSection == null) {
         return List.of();
      }

      ConfigurationSection itemConfig = itemsSection.getConfigurationSection(key);
      if (itemConfig == null) {
         return List.of();
      }

      // Slots are re-read from the file on every call, separately from any LoadedIcon that
      // loadItems returned.
      return SlotHelper.parseSlots(itemConfig, this.getSize());
   }

   @Nullable
   public LoadedIcon loadItem(@NotNull String key) {
      ConfigurationSection itemsSection = this.config.getConfigurationSection("items");
      if (itemsSection == null) {
         return null;
      }

      ConfigurationSection itemConfig = itemsSection.getConfigurationSection(key);
      if (itemConfig == null) {
         return null;
      }

      // Builds a new LoadedIcon on every call; nothing is cached.
      return new LoadedIcon(itemConfig);
   }

   @NotNull
   public String getConfigPath() {
      return this.configPath;
   }

   @NotNull
   public DreamPlugin getPlugin() {
      return this.plugin;
   }
}
