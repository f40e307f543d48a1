/*
 * Marks a stack as a placeholder by storing a byte of 1 under the key dreamcore:placeholder in its
 * item meta's persistent data. A stack counts as a placeholder when that key exists with byte
 * type.
 */
package cn.dordanex.dreamcore.gui;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 占位物品. A stack marked in its item meta's persistent data, which transfers leave in place.
 */
public final class PlaceholderItem {
   private static final NamespacedKey KEY = NamespacedKey.fromString("dreamcore:placeholder");

   private PlaceholderItem() {}

   @NotNull
   public static ItemStack mark(@NotNull ItemStack item) {
      ItemMeta meta = item.getItemMeta();
      // A stack without item meta is returned unmarked.
      if (meta != null) {
         meta.getPersistentDataContainer().set(KEY, PersistentDataType.BYTE, (byte) 1);
         item.setItemMeta(meta);
      }
      return item;
   }

   public static boolean isPlaceholder(@Nullable ItemStack item) {
      // A null stack, or one without meta, is never a placeholder.
      ItemMeta meta = item == null ? null : item.getItemMeta();
      return meta != null && meta.getPersistentDataContainer().has(KEY, PersistentDataType.BYTE);
   }
}
