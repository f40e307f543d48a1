/*
 * Builds a menu whose title, size, filler, buttons and player-inventory rule come from a YAML file
 * read through GuiConfigLoader. Setup clears the SlotManager, lays down filler, then places each
 * configured icon the player may see (or its fallback) in its slots and records it in the
 * SlotManager, which later answers the movability, key and icon lookups that click handling relies
 * on. A click on an icon's slot runs its action through ActionExecutor; unparsed [open] actions
 * open another config GUI and other unparsed actions go to onCustomAction. On close the inventory
 * is passed to the SlotManager's returnMovableItems.
 */
package cn.dordanex.dreamcore.gui;

import cn.dordanex.dreamcore.DreamPlugin;

import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 配置文件驱动的 GUI
 */
public class ConfigGui extends AbstractGui {
   protected final DreamPlugin plugin;
   protected final GuiConfigLoader configLoader;
   protected final SlotManager slotManager;
   protected boolean allowInventoryInteraction = true;
   protected ActionExecutor actionExecutor;

   public ConfigGui(@NotNull DreamPlugin plugin, @NotNull Player player, @NotNull String configPath) {
      super(player, "&6菜单", 3);
      this.plugin = plugin;
      this.configLoader = new GuiConfigLoader(plugin, configPath);
      // The method reference is taken before construction finishes; parsePlaceholders reads only
      // player, which the super constructor has already set.
      this.actionExecutor = new ActionExecutor(plugin, player, this::parsePlaceholders);

      this.title = this.configLoader.getTitle(this::parsePlaceholders);
      this.size = this.configLoader.getSize();
      this.allowInventoryInteraction = this.configLoader.isAllowInventoryInteraction();
      // The SlotManager is sized only after size has been read from the config.
      this.slotManager = new SlotManager(this.size, player, this::parsePlaceholders);
   }

   @Override
   protected void setupItems() {
      // Clearing first lets refresh rebuild without keeping stale slot records.
      slotManager.clear();
      setupFiller();
      setupConfigItems();
   }

   protected void setupFiller() {
      LoadedIcon filler = configLoader.loadFiller();
      if (filler == null) {
         return;
      }

      ItemStack fillerItem = filler.generateIcon(player, this::parsePlaceholders);
      List<Integer> slots = configLoader.getFillerSlots();

      // When the filler lists no slots, the filler item goes on the border through GuiUtils
      // instead.
      if (slots.isEmpty()) {
         if (inventory != null) {
            GuiUtils.fillBorder(inventory, size, fillerItem);
         }
      } else {
         for (int slot : slots) {
            // Slots outside the inventory are skipped, e.g. slot 30 in a three-row GUI of 27
            // slots.
            if (slot >= 0 && slot < size) {
               setItem(slot, fillerItem);
            }
         }
      }
   }

   protected void setupConfigItems() {
      Map<String, LoadedIcon> items = configLoader.loadItems();

      for (Map.Entry<String, LoadedIcon> entry : items.entrySet()) {
         String key = entry.getKey();
         LoadedIcon icon = entry.getValue();

         // A hidden icon is swapped for its fallback when one exists; the fallback is shown
         // without a permission check of its own.
         if (!shouldShowIcon(key, icon)) {
            if (icon.fallback != null) {
               icon = icon.fallback;
            } else {
               continue;
            }
         }

         ItemStack item = icon.generateIcon(player, this::parsePlaceholders);
         List<Integer> slots = configLoader.getItemSlots(key);

         for (int slot : slots) {
            if (slot >= 0 && slot < size) {
               // Each slot gets its own clone, so the slots do not share one ItemStack instance.
               setItem(slot, item.clone());
               // Records the key with the icon actually shown, which may be the fallback, for
               // later click handling.
               slotManager.setSlot(slot, key, icon);
            }
         }
      }
   }

   protected boolean shouldShowIcon(String key, LoadedIcon icon) {
      // Only a non-empty permission node is checked; an icon without one is always shown.
      if (icon.permission != null && !icon.permission.isEmpty()) {
         return player.hasPermission(icon.permission);
      }

      return true;
   }

   protected boolean checkCondition(String condition) {
      return true;
   }

   @Override
   protected boolean shouldCancelClick(int rawSlot) {
      return !slotManager.isMovable(rawSlot);
   }

   @Override
   protected boolean allowPlayerInventoryInteraction() {
      return allowInventoryInteraction;
   }

   @Override
   public boolean isSlotMovable(int rawSlot) {
      return slotManager.isMovable(rawSlot);
   }

   @Override
   protected int findMovableSlot(ItemStack item) {
      if (inventory == null) {
         return -1;
      }
      return slotManager.findAvailableSlot(inventory, item);
   }

   @Override
   public boolean canPlaceItem(int rawSlot, ItemStack item) {
      String key = slotManager.getKey(rawSlot);
      if (key != null) {
         return onItemPlace(key, rawSlot, item);
      }
      return true;
   }

   protected boolean onItemPlace(String key, int slot, ItemStack item) {
      return true;
   }

   @Override
   protected void handleClick(int rawSlot, ClickType click, @Nullable ItemStack currentItem, InventoryClickEvent event) {
      String key = slotManager.getKey(rawSlot);
      LoadedIcon icon = slotManager.getIcon(rawSlot);

      if (key != null) {
         // A subclass returning false from onButtonClick stops the icon's action from running.
         if (!onButtonClick(key, rawSlot, click, currentItem, event)) {
            return;
         }
      }

      if (icon != null && icon.action != null) {
         playClickSound();
         String action = parsePlaceholders(icon.action);

         // Actions the executor recognises end here; only unparsed strings reach the [open] and
         // custom branches.
         if (actionExecutor.execute(action)) {
            return;
         }

         if (action.startsWith("[open]")) {
            // For example "[open] shop.yml" yields the path "shop.yml".
            String guiPath = action.substring("[open]".length()).trim();
            onOpenGui(guiPath);
         } else {
            onCustomAction(action, rawSlot, click);
         }
      }
   }

   protected boolean onButtonClick(String key, int slot, ClickType click, @Nullable ItemStack item, InventoryClickEvent event) {
      return true;
   }

   protected void onOpenGui(String guiPath) {
      // Only paths ending in .yml open a new ConfigGui; any other path is ignored.
      if (guiPath.endsWith(".yml")) {
         new ConfigGui(plugin, player, guiPath).open();
      }
   }

   protected void onCustomAction(String action, int slot, ClickType click) {
   }

   protected String parsePlaceholders(String text) {
      // Null gives an empty string; only the {player} and {player_display} tokens are replaced.
      if (text == null) return "";
      return text.replace("{player}", player.getName()).replace("{player_display}", player.getDisplayName());
   }

   @Override
   public void onClose(InventoryView view) {
      returnMovableItems();
   }

   protected void returnMovableItems() {
      if (inventory == null) return;
      slotManager.returnMovableItems(inventory);
   }

   public boolean isMovable(int rawSlot) {
      return slotManager.isMovable(rawSlot);
   }

   public boolean isKeep(int rawSlot) {
      return slotManager.isKeep(rawSlot);
   }

   @Nullable
   public String getSlotKey(int rawSlot) {
      return slotManager.getKey(rawSlot);
   }

   @Nullable
   public LoadedIcon getSlotIcon(int rawSlot) {
      return slotManager.getIcon(rawSlot);
   }

   @NotNull
   public List<ItemStack> getMovableItems() {
      if (inventory == null) return List.of();
      return slotManager.getMovableItems(inventory);
   }

   @NotNull
   public List<ItemStack> getMovableItems(String key) {
      if (inventory == null) return List.of();
      return slotManager.getMovableItems(inventory, key);
   }

   @NotNull
   public YamlConfiguration getConfig() {
      return configLoader.getConfig();
   }

   public void reloadConfig() {
      // Only the title and size fields are refreshed; they show once newInventory builds a new
      // inventory.
      configLoader.reload();
      this.title = configLoader.getTitle(this::parsePlaceholders);
      this.size = configLoader.getSize();
   }
}
