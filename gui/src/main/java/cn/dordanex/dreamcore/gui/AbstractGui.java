/*
 * Base for chest-style menus held by one player: the constructor stores the player, a
 * colour-parsed title and a size of rows × 9, and newInventory creates the Bukkit inventory with
 * this object as holder before calling the subclass's setupItems. Click and drag events come in
 * through onClick and onDrag, which decide on cancellation by asking the hooks isSlotMovable,
 * canPlaceItem and allowPlayerInventoryInteraction, then pass clicks on top-inventory slots to
 * handleClick. Raw slots below size belong to the GUI and the rest to the player's inventory. By
 * default every GUI slot is locked and player-inventory interaction is off, so subclasses relax
 * these rules by overriding the hooks.
 */
package cn.dordanex.dreamcore.gui;

import cn.dordanex.dreamcore.util.ColorHelper;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractGui implements IGui {
   protected final Player player;
   protected String title;
   /**
    * Slot count of the top inventory, rows × 9 (3 rows gives 27); raw slots 0 to size − 1 are GUI
    * slots and anything from size upward lies in the player's inventory.
    */
   protected int size;
   /**
    * Null until newInventory runs; setItem and refresh check for that.
    */
   protected Inventory inventory;

   public AbstractGui(@NotNull Player player, @NotNull String title, int rows) {
      this.player = player;
      this.title = ColorHelper.parse(title);
      this.size = rows * 9;
   }

   @Override
   public Player getPlayer() {
      return this.player;
   }

   @Override
   @NotNull
   public Inventory getInventory() {
      return this.inventory;
   }

   @Override
   public Inventory newInventory() {
      // The inventory must be assigned before setupItems runs, because subclasses fill it through
      // setItem, which ignores writes while the field is null.
      this.inventory = Bukkit.createInventory(this, this.size, this.title);
      this.setupItems();
      return this.inventory;
   }

   protected abstract void setupItems();

   @Override
   public void onClick(InventoryAction action, ClickType click, InventoryType.SlotType slotType, int rawSlot, ItemStack currentItem, ItemStack cursor, InventoryView view, InventoryClickEvent event) {
      // A click outside the window touches no slot, so it is returned uncancelled.
      if (slotType == InventoryType.SlotType.OUTSIDE) {
         return;
      }

      // These actions are settled before the slot-range checks because they move items between the
      // two inventories whichever side was clicked.
      switch (action) {
         case MOVE_TO_OTHER_INVENTORY -> {
            if (!this.handleShiftClick(rawSlot, currentItem, event)) {
               event.setCancelled(true);
            }
            return;
         }
         // Double-click collecting could pull matching stacks out of GUI slots, so it is always
         // cancelled.
         case COLLECT_TO_CURSOR -> {
            event.setCancelled(true);
            return;
         }
         case HOTBAR_SWAP, HOTBAR_MOVE_AND_READD -> {
            // A hotbar swap is blocked when the clicked slot is a locked GUI slot, or a movable one
            // that refuses the hotbar item.
            ItemStack hotbarItem = event.getHotbarButton() >= 0 ? this.player.getInventory().getItem(event.getHotbarButton()) : null;
            if (rawSlot < this.size && (!this.isSlotMovable(rawSlot) || hotbarItem != null && hotbarItem.getType() != Material.AIR && !this.canPlaceItem(rawSlot, hotbarItem))) {
               event.setCancelled(true);
            }
            return;
         }
      }

      // The click is in the player's own inventory; it is cancelled unless the subclass allows
      // player-inventory interaction.
      if (rawSlot >= this.size) {
         if (this.shouldCancelPlayerInventoryClick(rawSlot, action)) {
            event.setCancelled(true);
         }
         return;
      }

      // Negative raw slots fall through here with the event left as it is.
      if (rawSlot >= 0) {
         boolean isMovable = this.isSlotMovable(rawSlot);

         // A movable slot still refuses a cursor item that canPlaceItem rejects, and handleClick
         // is then skipped.
         if (isMovable && cursor != null && cursor.getType() != Material.AIR && !this.canPlaceItem(rawSlot, cursor)) {
            event.setCancelled(true);
            return;
         }

         // Locked slots cancel the vanilla move but still reach handleClick, which is how button
         // clicks are delivered.
         if (!isMovable) {
            event.setCancelled(true);
         }
         this.handleClick(rawSlot, click, currentItem, event);
      }
   }

   /**
    * Receives the slot and action so a subclass can allow only some player-inventory clicks; the
    * default ignores both.
    */
   protected boolean shouldCancelPlayerInventoryClick(int rawSlot, InventoryAction action) {
      return !this.allowPlayerInventoryInteraction();
   }

   protected boolean allowPlayerInventoryInteraction() {
      return false;
   }

   /**
    * 处理 Shift 点击的物品移动逻辑
    * @return true 表示不取消事件（允许移动），false 表示取消
    */
   protected boolean handleShiftClick(int rawSlot, ItemStack currentItem, InventoryClickEvent event) {
      if (!this.allowPlayerInventoryInteraction()) {
         return false;
      }
      if (currentItem == null || currentItem.getType() == Material.AIR) {
         return false;
      }

      // The vanilla move is always cancelled here and replaced by a manual move into the slot
      // findMovableSlot picks, which is −1 by default, so nothing moves; updateInventory then
      // resends the client view.
      if (rawSlot >= this.size) {
         event.setCancelled(true);
         int targetSlot = findMovableSlot(currentItem);
         if (targetSlot >= 0 && this.canPlaceItem(targetSlot, currentItem)) {
            this.moveItemToSlot(event.getView(), rawSlot, targetSlot, currentItem);
         }
         this.player.updateInventory();
         return false;
      } else if (rawSlot < this.size) {
         // Shift-clicking out of a GUI slot goes ahead only when that slot is movable.
         if (!isSlotMovable(rawSlot)) {
            event.setCancelled(true);
            return false;
         }
         return true;
      }
      return false;
   }

   @Override
   public boolean canPlaceItem(int rawSlot, ItemStack item) {
      return true;
   }

   protected int findMovableSlot(ItemStack item) {
      return -1;
   }

   /**
    * Places the item in an empty target and clears the source, or tops up a similar stack.
    * Example: target holds 60 of max 64 and 10 arrive, so canAdd is 4 and toAdd is 4; the target
    * becomes 64 and the source stack drops to 6. A dissimilar occupied target leaves both slots as
    * they are.
    */
   protected void moveItemToSlot(InventoryView view, int fromSlot, int toSlot, ItemStack item) {
      Inventory topInv = view.getTopInventory();
      ItemStack existing = topInv.getItem(toSlot);

      if (existing == null || existing.getType() == Material.AIR) {
         topInv.setItem(toSlot, item.clone());
         view.setItem(fromSlot, null);
      } else if (existing.isSimilar(item)) {
         int maxStack = existing.getMaxStackSize();
         int canAdd = maxStack - existing.getAmount();
         if (canAdd > 0) {
            int toAdd = Math.min(canAdd, item.getAmount());
            existing.setAmount(existing.getAmount() + toAdd);
            if (toAdd >= item.getAmount()) {
               view.setItem(fromSlot, null);
            } else {
               item.setAmount(item.getAmount() - toAdd);
            }
         }
      }
   }

   @Override
   public void onDrag(InventoryView view, InventoryDragEvent event) {
      // With player-inventory interaction off, every drag is cancelled, even one that only touches
      // GUI slots.
      if (!this.allowPlayerInventoryInteraction()) {
         event.setCancelled(true);
         return;
      }

      for (int slot : event.getRawSlots()) {
         // One locked GUI slot, or one that refuses its item, among the dragged slots cancels the
         // whole drag.
         if (slot < this.size && (!this.isSlotMovable(slot) || !this.canPlaceItem(slot, event.getNewItems().get(slot)))) {
            event.setCancelled(true);
            return;
         }
      }
   }

   @Override
   public boolean isSlotMovable(int rawSlot) {
      return false;
   }

   protected boolean shouldCancelClick(int rawSlot) {
      return true;
   }

   protected abstract void handleClick(int rawSlot, ClickType click, @Nullable ItemStack currentItem, InventoryClickEvent event);

   /**
    * Writes before the inventory exists or outside 0..size − 1 are dropped without error.
    */
   protected void setItem(int slot, @Nullable ItemStack item) {
      if (this.inventory != null && slot >= 0 && slot < this.size) {
         this.inventory.setItem(slot, item);
      }
   }

   /**
    * Clears every slot, including items a player put in movable slots, then rebuilds from
    * setupItems and resends the view.
    */
   protected void refresh() {
      if (this.inventory != null) {
         this.inventory.clear();
         this.setupItems();
         this.player.updateInventory();
      }
   }

   protected void close() {
      this.player.closeInventory();
   }

   protected void playClickSound() {
      // Plays the button click at volume 0.5 and normal pitch at the player's location.
      this.player.playSound(this.player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5F, 1.0F);
   }
}
