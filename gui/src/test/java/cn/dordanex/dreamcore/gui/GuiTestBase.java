/*
 * Shared setup for GUI tests. Each test gets a server in a fresh temporary folder, the plug-in
 * loaded from plugin.yml and a player named Steve. Helpers open a ConfigGui, read the open GUI's
 * top inventory and fire left clicks on raw slots.
 */
package cn.dordanex.dreamcore.gui;

import cn.dordanex.dreamcore.DreamPlugin;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boots the stand-in server, loads the plug-in from plugin.yml and lets Steve join.
 */
abstract class GuiTestBase {
   @TempDir
   File folder;
   Server server;
   DreamPlugin plugin;
   Player player;

   @BeforeEach
   void start() throws Exception {
      server = new Server(folder);
      // The click tests rely on the loaded plug-in's GuiManager receiving events.
      plugin = (DreamPlugin) server.loadPlugin();
      player = server.addPlayer("Steve");
   }

   ConfigGui open(String path) {
      ConfigGui gui = new ConfigGui(plugin, player, path);
      gui.open();
      return gui;
   }

   Inventory top() {
      return player.getOpenInventory().getTopInventory();
   }

   /**
    * Fired through the plugin manager, so GuiManager routes it to the open GUI; the event is
    * returned so tests can check whether it was cancelled.
    */
   InventoryClickEvent click(int rawSlot, InventoryAction action) {
      InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), InventoryType.SlotType.CONTAINER, rawSlot, ClickType.LEFT, action);
      server.getPluginManager().callEvent(event);
      return event;
   }

   /**
    * Fills all 36 storage slots but one with full dirt stacks, so a returned item either fits in
    * that one slot or is dropped.
    */
   void fillPlayerInventoryBut(int freeSlot) {
      for (int slot = 0; slot < 36; slot++) {
         if (slot != freeSlot) {
            player.getInventory().setItem(slot, new ItemStack(Material.DIRT, 64));
         }
      }
   }
}
