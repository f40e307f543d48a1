package cn.dordanex.dreamcore.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * GUI 工具
 */
public final class GuiUtils {
   private GuiUtils() {}

   /**
    * Each slot of the first and last row and of the first and last column, over size / 9 rows,
    * gets its own copy of the item.
    */
   public static void fillBorder(@NotNull Inventory inventory, int size, @NotNull ItemStack item) {
      int rows = size / 9;
      for (int slot = 0; slot < rows * 9; slot++) {
         int row = slot / 9;
         int column = slot % 9;
         if (row == 0 || row == rows - 1 || column == 0 || column == 8) {
            inventory.setItem(slot, item.clone());
         }
      }
   }
}
