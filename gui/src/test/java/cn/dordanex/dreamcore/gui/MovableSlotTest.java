/*
 * Tests the movable slots of movable.yml (the tests use 10, 11 and 12) against the locked slot 13.
 * Placing, dragging, hotbar swaps and shift-clicks are allowed only where a movable slot takes the
 * item, and an onItemPlace override decides this per item. Closing hands movable items back to the
 * player, or drops them, and leaves slot 12's item in place.
 */
package cn.dordanex.dreamcore.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MovableSlotTest extends GuiTestBase {
   /**
    * Used as the drag events' added item and cloned wherever it is put into an inventory.
    */
   static final ItemStack DIRT = new ItemStack(Material.DIRT);

   @BeforeEach
   void openMovable() {
      open("movable.yml");
   }

   /**
    * Builds a drag that adds dirt to each given raw slot and reports whether the GUI cancelled it.
    */
   boolean dragCancelled(int... slots) {
      Map<Integer, ItemStack> added = new java.util.HashMap<>();
      for (int slot : slots) {
         added.put(slot, DIRT);
      }
      InventoryDragEvent event = new InventoryDragEvent(player.getOpenInventory(), null, DIRT, false, added);
      server.getPluginManager().callEvent(event);
      return event.isCancelled();
   }

   @Test
   void placingIsAllowedOnlyInMovableSlots() {
      player.getOpenInventory().setCursor(new ItemStack(Material.DIAMOND, 3));

      // Placing into movable slot 10 is allowed and into locked slot 13 is cancelled;
      // collect-to-cursor is cancelled even on a movable slot.
      assertFalse(click(10, InventoryAction.PLACE_ALL).isCancelled());
      assertTrue(click(13, InventoryAction.PLACE_ALL).isCancelled());
      assertTrue(click(10, InventoryAction.COLLECT_TO_CURSOR).isCancelled());
      // A single locked slot in the drag cancels the whole drag.
      assertTrue(dragCancelled(10, 13));
      assertFalse(dragCancelled(10, 11));
   }

   boolean hotbarSwapCancelled(int rawSlot, int key) {
      // A number-key click swaps the clicked slot with hotbar slot key.
      InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), InventoryType.SlotType.CONTAINER, rawSlot, ClickType.NUMBER_KEY, InventoryAction.HOTBAR_SWAP, key);
      server.getPluginManager().callEvent(event);
      return event.isCancelled();
   }

   @Test
   void dragAndHotbarSwapAskTheSlotWhetherItTakesTheItem() {
      // This subclass rejects dirt: a dirt drag and a swap of hotbar 0 (dirt) into slot 10 are
      // cancelled, while a swap of the diamond from hotbar 1 into slot 10 is allowed. Slot 13
      // stays locked for the diamond.
      new ConfigGui(plugin, player, "movable.yml") {
         @Override
         protected boolean onItemPlace(String key, int slot, ItemStack item) {
            return item.getType() != Material.DIRT;
         }
      }.open();
      player.getInventory().setItem(0, DIRT.clone());
      player.getInventory().setItem(1, new ItemStack(Material.DIAMOND));

      assertTrue(dragCancelled(10, 11));
      assertTrue(hotbarSwapCancelled(10, 0));
      assertFalse(hotbarSwapCancelled(10, 1));
      assertTrue(hotbarSwapCancelled(13, 1));
   }

   @Test
   void shiftClickFillsAFreeMovableSlotThenTopsItUp() {
      Inventory top = top();
      // With 11 and 12 filled, the shift-click must choose the free slot 10.
      top.setItem(11, DIRT.clone());
      top.setItem(12, DIRT.clone());
      player.getInventory().setItem(9, new ItemStack(Material.DIAMOND, 10));

      // Raw slot 27, the first below the GUI's 27 slots, is the player's slot 9.
      assertTrue(click(27, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
      assertEquals(new ItemStack(Material.DIAMOND, 10), top.getItem(10));
      assertNull(player.getInventory().getItem(9));

      // The second shift-click tops 60 up to 64, and the 6 left over stay in the player's slot 9.
      top.getItem(10).setAmount(60);
      player.getInventory().setItem(9, new ItemStack(Material.DIAMOND, 10));
      click(27, InventoryAction.MOVE_TO_OTHER_INVENTORY);
      assertEquals(64, top.getItem(10).getAmount());
      assertEquals(6, player.getInventory().getItem(9).getAmount());
   }

   @Test
   void closingReturnsMovableItemsAndKeepsKeepSlots() {
      // Only slot 35 is free, so only one of the returned stacks fits.
      fillPlayerInventoryBut(35);
      Inventory top = top();
      top.setItem(10, new ItemStack(Material.DIAMOND, 5));
      top.setItem(11, new ItemStack(Material.EMERALD, 3));
      top.setItem(12, new ItemStack(Material.BOOK));

      // Closing puts the 5 diamonds into slot 35, drops the 3 emeralds, empties slots 10 and 11,
      // and leaves the book in slot 12.
      player.closeInventory();

      assertEquals(new ItemStack(Material.DIAMOND, 5), player.getInventory().getItem(35));
      assertEquals(List.of(new ItemStack(Material.EMERALD, 3)), player.getWorld().getDroppedItems());
      assertNull(top.getItem(10));
      assertNull(top.getItem(11));
      assertEquals(new ItemStack(Material.BOOK), top.getItem(12));
   }
}
