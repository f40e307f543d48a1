/*
 * Drives a GUI from the command line. It loads the plug-in into a server rooted at a new temporary
 * folder, adds a player named Steve and opens the GUI file named by the first argument through
 * ConfigGui. Each further argument is fired as a left click on that raw slot. It then prints the
 * open GUI's items, the player's messages and commands, and the console commands, and finally the
 * player's inventory after the GUI is closed.
 */
package cn.dordanex.dreamcore.example;

import cn.dordanex.dreamcore.DreamPlugin;
import cn.dordanex.dreamcore.gui.ConfigGui;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Plays the server's and a player's part on the stand-in server: the plug-in is loaded, Steve
 * joins, opens a GUI file, clicks slots and closes it.
 * Arguments: [GUI file, default menu.yml] [slot to click ...]
 */
public final class ExampleMain {
    public static void main(String[] args) throws Exception {
        File folder = Files.createTempDirectory("dreamcore-server").toFile();
        Server server = new Server(folder);
        // The cast needs the loaded plug-in to be this module's DreamPlugin class.
        DreamPlugin plugin = (DreamPlugin) server.loadPlugin();
        Player player = server.addPlayer("Steve");

        // The path is resolved against the plug-in's data folder, as the printed file shows.
        String path = args.length > 0 ? args[0] : "menu.yml";
        new ConfigGui(plugin, player, path).open();
        System.out.println("Opened " + new File(plugin.getDataFolder(), path));
        // Stops once a click's action has closed the GUI: getOpenInventory is then null and no
        // click event could be built on it.
        for (int i = 1; i < args.length && player.getOpenInventory() != null; i++) {
            // A non-numeric argument throws NumberFormatException and ends the program.
            int slot = Integer.parseInt(args[i]);
            System.out.println("Steve clicks slot " + slot);
            // Fired through the plugin manager as a plain left pickup, like a player's click, so
            // GuiManager routes it to the open GUI.
            server.getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(),
                    InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL));
        }

        InventoryView view = player.getOpenInventory();
        if (view == null) {
            System.out.println("No GUI is open");
        } else {
            System.out.println("GUI \"" + view.getTitle() + "\":");
            print(view.getTopInventory());
        }
        System.out.println("Messages: " + player.getMessages());
        System.out.println("Commands Steve ran: " + player.getCommands());
        System.out.println("Console commands: " + server.getDispatchedCommands());

        // Closing runs the GUI's close handling, which can give items back to the player, so the
        // inventory is printed only afterwards.
        player.closeInventory();
        System.out.println("Steve's inventory after closing:");
        print(player.getInventory());
    }

    private static void print(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                System.out.println("  slot " + slot + ": " + item);
            }
        }
    }
}
