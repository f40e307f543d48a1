/*
 * Routes inventory events to GUIs. A view belongs to a GUI when its top inventory's holder is an
 * IGui; click, drag and close events on such a view go to that GUI. On close, the player also gets
 * back the items registered with CloseReturnHandler. openGui asks the GUI for a new inventory and
 * opens it for the GUI's player. The latest constructed manager is kept statically for inst().
 */
package cn.dordanex.dreamcore.gui;

import cn.dordanex.dreamcore.DreamPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GUI 管理器. Opens GUIs and routes the inventory events of an open GUI back to it.
 */
public final class GuiManager implements Listener {
   /**
    * Set by each constructor call; inst() returns null until a GuiManager has been created.
    */
   private static GuiManager instance;
   private final DreamPlugin plugin;

   public GuiManager(@NotNull DreamPlugin plugin) {
      this.plugin = plugin;
      instance = this;
      // Without this registration the handlers below would receive no events.
      plugin.getServer().getPluginManager().registerEvents(this, plugin);
   }

   @Nullable
   public static GuiManager inst() {
      return instance;
   }

   public void openGui(@NotNull IGui gui) {
      Inventory inventory = gui.newInventory();
      // A GUI may return no inventory and so open nothing; the warning is logged only when the GUI
      // does not allow that.
      if (inventory == null) {
         if (!gui.allowNullInventory()) {
            this.plugin.getLogger().warning("GUI 未创建界面: " + gui.getClass().getName());
         }
         return;
      }
      gui.getPlayer().openInventory(inventory);
   }

   @Nullable
   private static IGui guiOf(InventoryView view) {
      // The check uses the top inventory, so clicks in the player's own half of a GUI view also
      // reach the GUI.
      return view.getTopInventory().getHolder() instanceof IGui gui ? gui : null;
   }

   @EventHandler
   public void onClick(InventoryClickEvent event) {
      IGui gui = guiOf(event.getView());
      if (gui != null) {
         // The event itself is passed along so the GUI can cancel it.
         gui.onClick(event.getAction(), event.getClick(), event.getSlotType(), event.getRawSlot(), event.getCurrentItem(), event.getCursor(), event.getView(), event);
      }
   }

   @EventHandler
   public void onDrag(InventoryDragEvent event) {
      IGui gui = guiOf(event.getView());
      if (gui != null) {
         gui.onDrag(event.getView(), event);
      }
   }

   @EventHandler
   public void onClose(InventoryCloseEvent event) {
      IGui gui = guiOf(event.getView());
      if (gui != null) {
         gui.onClose(event.getView());
         // Runs after the GUI's own onClose; ItemReturnTest shows that registered items come back
         // on the first close only.
         CloseReturnHandler.inst().consumeAndReturn(gui.getPlayer());
      }
   }
}
