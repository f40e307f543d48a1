/*
 * Opens a menu built from menu.yml and checks the result through the player's open view and the
 * plugin's data folder. The first test reads the built inventory slot by slot: filler panes, a
 * named info item with lore, a diamond repeated on two slots, and two slots that depend on
 * permissions. The second test writes a short menu.yml before opening it. It then reloads the file
 * to show that the user's values are kept and that absent keys such as items.info.slot and
 * items.vip.action are added. The open view also follows the edited title and row count.
 */
package cn.dordanex.dreamcore.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class OpenGuiTest extends GuiTestBase {

   @Test
   void opensTheMenuAsItsFileSays() {
      ConfigGui gui = open("menu.yml");

      assertSame(gui, top().getHolder());
      // Opening the menu leaves menu.yml in the plugin's data folder.
      assertTrue(new File(plugin.getDataFolder(), "menu.yml").isFile());
      assertEquals("§6Steve 的菜单", player.getOpenInventory().getTitle());
      Inventory inventory = top();
      // Three rows of nine.
      assertEquals(27, inventory.getSize());
      // All six slots lie on the edge of the three rows.
      for (int slot : new int[] {0, 8, 9, 17, 19, 26}) {
         assertEquals(Material.GRAY_STAINED_GLASS_PANE, inventory.getItem(slot).getType());
      }

      ItemStack info = inventory.getItem(13);
      ItemMeta meta = info.getItemMeta();
      assertEquals(Material.PAPER, info.getType());
      assertEquals(64, info.getAmount());
      assertEquals("§aHello Steve", meta.getDisplayName());
      assertEquals(List.of("§7line Steve"), meta.getLore());
      assertEquals(1001, meta.getCustomModelData());
      assertEquals(Boolean.TRUE, meta.getEnchantmentGlintOverride());

      for (int slot : new int[] {10, 16}) {
         assertEquals(Material.DIAMOND, inventory.getItem(slot).getType());
         assertEquals(7, inventory.getItem(slot).getItemMeta().getCustomModelData());
      }
      assertEquals(Material.STONE, inventory.getItem(11).getType());
      // The stub's Inventory.getItem gives null for an empty slot or an AIR slot.
      assertNull(inventory.getItem(12));
      // Without the permissions: the fallback on the same slot, or nothing.
      assertEquals(Material.BARRIER, inventory.getItem(14).getType());
      assertNull(inventory.getItem(15));
   }

   @Test
   void editedFileKeepsItsValuesAndGainsNewKeys() throws Exception {
      File file = new File(plugin.getDataFolder(), "menu.yml");
      file.getParentFile().mkdirs();
      // Sets only the title, the rows and the info item's material.
      Files.writeString(file.toPath(), "title: Edited\nrows: 1\nitems:\n  info:\n    material: BOOK\n");

      open("menu.yml");

      YamlConfiguration saved = YamlConfiguration.loadConfiguration(file);
      assertEquals("Edited", saved.getString("title"));
      assertEquals(1, saved.getInt("rows"));
      assertEquals("BOOK", saved.getString("items.info.material"));
      // This key was absent from the written file, so open filled it in.
      assertEquals(13, saved.getInt("items.info.slot"));
      assertEquals("[console] give {player} emerald", saved.getString("items.vip.action"));
      assertEquals("Edited", player.getOpenInventory().getTitle());
      // One row of nine slots.
      assertEquals(9, top().getSize());
   }
}
