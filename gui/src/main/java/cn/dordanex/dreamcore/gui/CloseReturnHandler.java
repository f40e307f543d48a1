/*
 * Keeps one list of item stacks per player UUID for later return, in a single process-wide
 * instance. Register calls append to the list. A consume call removes the whole list, adds each
 * stack to the player's inventory and drops whatever does not fit at the player's location. The
 * filtered variant gives back only the stacks the predicate accepts, yet still removes and returns
 * the whole list, so rejected stacks are not kept. clear and clearAll discard entries without
 * giving anything back.
 */
package cn.dordanex.dreamcore.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * 关闭归还物品处理器.
 * 统一处理 GUI 关闭时需要归还给玩家的物品
 */
public final class CloseReturnHandler {
   /**
    * Each list keeps insertion order, so items are given back in the order they were registered.
    */
   private final Map<UUID, List<ItemStack>> returnItems = new HashMap<>();

   private static final CloseReturnHandler INSTANCE = new CloseReturnHandler();

   private CloseReturnHandler() {}

   /**
    * The one shared handler, which GuiManager consumes for a player whenever a GUI closes.
    */
   @NotNull
   public static CloseReturnHandler inst() {
      return INSTANCE;
   }

   /**
    * 注册归还物品.
    *
    * @param player 玩家
    * @param item   物品
    */
   public void registerReturnItem(@NotNull Player player, @NotNull ItemStack item) {
      UUID uuid = player.getUniqueId();
      // The list is created on the player's first registration; nothing is deduplicated, so a
      // stack registered twice is given back twice.
      List<ItemStack> list = this.returnItems.computeIfAbsent(uuid, k -> new ArrayList<>());
      list.add(item);
   }

   /**
    * 批量注册归还物品.
    *
    * @param player 玩家
    * @param items  物品列表
    */
   public void registerReturnItems(@NotNull Player player, @NotNull List<ItemStack> items) {
      UUID uuid = player.getUniqueId();
      List<ItemStack> list = this.returnItems.computeIfAbsent(uuid, k -> new ArrayList<>());
      list.addAll(items);
   }

   /**
    * 消费并归还物品.
    * 将物品添加到玩家背包，放不下的掉落在玩家位置。
    *
    * @param player 玩家
    * @return 归还的物品列表
    */
   @NotNull
   public List<ItemStack> consumeAndReturn(@NotNull Player player) {
      UUID uuid = player.getUniqueId();
      // Removing before giving back means a second call for the same player finds nothing to
      // return.
      List<ItemStack> items = this.returnItems.remove(uuid);
      if (items != null && !items.isEmpty()) {
         for (ItemStack item : items) {
            if (item != null) {
               // addItem returns the leftovers keyed by index; an empty map means everything fit.
               var result = player.getInventory().addItem(item);
               if (!result.isEmpty()) {
                  result.values().forEach(remaining ->
                     player.getWorld().dropItemNaturally(player.getLocation(), remaining)
                  );
               }
            }
         }
      }
      // The removed list is returned as is, or an immutable empty list when nothing was
      // registered.
      return items != null ? items : Collections.emptyList();
   }

   /**
    * 消费并归还物品（带过滤）.
    *
    * @param player 玩家
    * @param filter 过滤条件
    * @return 归还的物品列表
    */
   @NotNull
   public List<ItemStack> consumeAndReturnFiltered(
         @NotNull Player player,
         @NotNull Predicate<ItemStack> filter) {

      UUID uuid = player.getUniqueId();
      List<ItemStack> items = this.returnItems.remove(uuid);
      if (items != null && !items.isEmpty()) {
         for (ItemStack item : items) {
            // Stacks the filter rejects are skipped here, but they were already removed from the
            // map along with the list.
            if (item != null && filter.test(item)) {
               var result = player.getInventory().addItem(item);
               if (!result.isEmpty()) {
                  result.values().forEach(remaining ->
                     player.getWorld().dropItemNaturally(player.getLocation(), remaining)
                  );
               }
            }
         }
      }
      return items != null ? items : Collections.emptyList();
   }

   /**
    * 清空指定玩家的归还记录（不归还）.
    *
    * @param player 玩家
    */
   public void clear(@NotNull Player player) {
      this.returnItems.remove(player.getUniqueId());
   }

   /**
    * 清空所有归还记录.
    */
   public void clearAll() {
      this.returnItems.clear();
   }

}
