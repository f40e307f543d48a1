/*
 * Tests the click handling of config GUIs built from menu.yml and other.yml. A click on an icon is
 * cancelled and runs the icon's actions, and a permission decides which item and action an icon
 * has. Open and close actions switch to another GUI or close the current one. ActionExecutor fills
 * {name} variables, skips strings it cannot parse and holds back actions after a delay.
 */
package cn.dordanex.dreamcore.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ClickTest extends GuiTestBase {

   @Test
   void clickOnALockedIconIsCancelledAndRunsItsAction() {
      open("menu.yml");

      // Slot 13 greets the player and slot 14, without the permission, answers "VIP only"; neither
      // runs a console command.
      InventoryClickEvent event = click(13, InventoryAction.PICKUP_ALL);
      click(14, InventoryAction.PICKUP_ALL);

      assertTrue(event.isCancelled());
      assertEquals(List.of("§eHi Steve", "§cVIP only"), player.getMessages());
      assertTrue(server.getDispatchedCommands().isEmpty());
   }

   @Test
   void permittedIconRunsItsConsoleCommand() {
      // With the permission, slot 14 shows an emerald and runs a console command instead of the
      // message.
      player.setPermission("dreamcore.vip", true);
      open("menu.yml");

      assertEquals(Material.EMERALD, top().getItem(14).getType());
      click(14, InventoryAction.PICKUP_ALL);
      assertEquals(List.of("give Steve emerald"), server.getDispatchedCommands());
   }

   @Test
   void openAndCloseActions() {
      ConfigGui menu = open("menu.yml");

      // Slot 18 opens other.yml as a new ConfigGui titled "Other", whose layout differs from
      // menu.yml's.
      click(18, InventoryAction.PICKUP_ALL);
      assertTrue(top().getHolder() instanceof ConfigGui);
      assertNotSame(menu, top().getHolder());
      assertEquals("Other", player.getOpenInventory().getTitle());
      assertEquals(Material.BLACK_STAINED_GLASS_PANE, top().getItem(8).getType());
      assertNull(top().getItem(1));

      open("menu.yml");
      // Registered before slot 22 closes the GUI, so the close handler puts the diamond into free
      // slot 0.
      CloseReturnHandler.inst().registerReturnItem(player, new ItemStack(Material.DIAMOND));
      click(22, InventoryAction.PICKUP_ALL);
      assertNull(player.getOpenInventory());
      assertEquals(new ItemStack(Material.DIAMOND), player.getInventory().getItem(0));
   }

   @Test
   void actionListsFillVariablesAndWaitForDelays() {
      ActionExecutor executor = new ActionExecutor(plugin, player);

      // "[unknown] x" is skipped and the 20-tick delay holds back the command: nothing has run
      // after 19 ticks, and at tick 20 it runs with {name} filled in.
      executor.execute(List.of("[message] hi {name}", "[unknown] x", "[delay] 20", "[command] spawn {name}"), Map.of("name", "Bob"));
      assertEquals(List.of("hi Bob"), player.getMessages());
      server.tick(19);
      assertTrue(player.getCommands().isEmpty());
      server.tick(1);
      assertEquals(List.of("spawn Bob"), player.getCommands());

      // A single string that does not parse, whether its name is unknown or it has no brackets,
      // returns false and sends nothing.
      assertFalse(executor.execute("[unknown] x"));
      assertFalse(executor.execute("message &ano brackets"));
      assertEquals(1, player.getMessages().size());
   }
}
