/*
 * Tests how items move back and between inventories. CloseReturnHandler gives registered items
 * back once, on the first GUI close, and drops what finds no free slot. SafeItemTransfer moves
 * stacks from one inventory into another's free slots; it leaves placeholder items in place, and
 * items that find no room stay in, or go back to, their source slots.
 */
package cn.dordanex.dreamcore.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemReturnTest extends GuiTestBase {

   @Test
   void registeredItemsComeBackOnceWhenTheGuiCloses() {
      // Only slot 35 is free: the 5 diamonds fit there, and the 2 emeralds are dropped in the
      // player's world.
      fillPlayerInventoryBut(35);
      CloseReturnHandler.inst().registerReturnItems(player, List.of(new ItemStack(Material.DIAMOND, 5), new ItemStack(Material.EMERALD, 2)));

      open("other.yml");
      player.closeInventory();
      // The second open and close returns nothing more, because the registered items were used up
      // the first time.
      open("other.yml");
      player.closeInventory();

      assertEquals(new ItemStack(Material.DIAMOND, 5), player.getInventory().getItem(35));
      assertEquals(List.of(new ItemStack(Material.EMERALD, 2)), player.getWorld().getDroppedItems());
   }

   static Inventory chest(ItemStack... items) {
      Inventory inventory = Bukkit.createInventory(null, 9, "chest");
      for (int slot = 0; slot < items.length; slot++) {
         inventory.setItem(slot, items[slot]);
      }
      return inventory;
   }

   static ItemStack stone() {
      return new ItemStack(Material.STONE, 64);
   }

   @Test
   void transfersLeavePlaceholdersAndLeftoversInTheirSlots() {
      ItemStack placeholder = PlaceholderItem.mark(new ItemStack(Material.PAPER));
      Inventory from = chest(new ItemStack(Material.DIAMOND, 10), placeholder, new ItemStack(Material.DIRT, 64), new ItemStack(Material.EMERALD, 3));
      // The 9-slot target holds 7 full stone stacks, so only slots 7 and 8 are free.
      Inventory to = chest(stone(), stone(), stone(), stone(), stone(), stone(), stone());

      // Moves source slots 0 and 1: the diamonds go to slot 7, the placeholder in slot 1 stays,
      // and slot 2 is not listed, so it is untouched.
      SafeItemTransfer.transferItems(from, to, 0, 1);
      assertEquals(new ItemStack(Material.DIAMOND, 10), to.getItem(7));
      assertNull(from.getItem(0));
      assertEquals(new ItemStack(Material.DIRT, 64), from.getItem(2));

      // Moves everything else that fits: the dirt fills slot 8, the target is then full, so the
      // emeralds stay in slot 3.
      SafeItemTransfer.transferAll(from, to);
      assertEquals(new ItemStack(Material.DIRT, 64), to.getItem(8));
      assertNull(from.getItem(2));
      assertEquals(new ItemStack(Material.EMERALD, 3), from.getItem(3));
      assertTrue(PlaceholderItem.isPlaceholder(from.getItem(1)));
   }

   @Test
   void mergedTransferSendsItsLeftoverBack() {
      ItemStack placeholder = PlaceholderItem.mark(new ItemStack(Material.PAPER));
      Inventory from = chest(new ItemStack(Material.DIAMOND, 40), new ItemStack(Material.DIAMOND, 40), placeholder);
      Inventory to = chest(stone(), stone(), stone(), stone(), stone(), stone(), stone(), stone());

      // The 80 diamonds from slots 0 and 1 merge, 64 fit into the only free slot 8, and the 16
      // left over go back to source slot 0; slot 1 ends empty and the placeholder in slot 2 stays.
      SafeItemTransfer.transferItemsWithMerge(from, to, 0, 1, 2);

      assertEquals(new ItemStack(Material.DIAMOND, 64), to.getItem(8));
      assertEquals(new ItemStack(Material.DIAMOND, 16), from.getItem(0));
      assertNull(from.getItem(1));
      assertEquals(placeholder, from.getItem(2));
   }
}
