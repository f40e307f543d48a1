/*
 * Defines a GUI that is also the Bukkit InventoryHolder of its own inventory, so the holder of an
 * open inventory leads back to the GUI. Implementations build the inventory in newInventory and
 * receive click, drag and close callbacks. The defaults cancel every drag, lock every slot, accept
 * any item and do nothing on close. open hands the GUI to the shared GuiManager and does nothing
 * when no manager instance exists.
 */
package cn.dordanex.dreamcore.gui;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public interface IGui extends InventoryHolder {

   Player getPlayer();

   Inventory newInventory();

   void onClick(InventoryAction action, ClickType click, InventoryType.SlotType slotType, int rawSlot, ItemStack currentItem, ItemStack cursor, InventoryView view, InventoryClickEvent event);

   default void onDrag(InventoryView view, InventoryDragEvent event) {
      event.setCancelled(true);
   }

   default void onClose(InventoryView view) {
   }

   default boolean isSlotMovable(int rawSlot) {
      return false;
   }

   default boolean canPlaceItem(int rawSlot, ItemStack item) {
      return true;
   }

   default boolean allowNullInventory() {
      return false;
   }

   default void open() {
      GuiManager manager = GuiManager.inst();
      if (manager != null) {
         manager.openGui(this);
      }
   }
}
