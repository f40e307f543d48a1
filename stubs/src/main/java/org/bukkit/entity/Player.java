// Stand-in for the Bukkit API: a player who keeps the messages it got and the commands it ran.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, InventoryHolder {
    private final String name;
    private final UUID uniqueId;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private InventoryView openView;

    public Player(String name, World world) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.location = new Location(world, 0, 64, 0);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /** Stand-in: grants or takes a permission. */
    public void setPermission(String permission, boolean value) {
        if (value) {
            permissions.add(permission);
        } else {
            permissions.remove(permission);
        }
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Stand-in: every message this player got. */
    public List<String> getMessages() {
        return messages;
    }

    public boolean performCommand(String command) {
        commands.add(command);
        return true;
    }

    /** Stand-in: every command this player ran. */
    public List<String> getCommands() {
        return commands;
    }

    /** Closes the open view first, then opens the inventory with the player's own below it. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(inventory, this.inventory);
        return openView;
    }

    /** Fires InventoryCloseEvent for the open view; null afterwards. */
    public void closeInventory() {
        InventoryView view = openView;
        openView = null;
        if (view != null) {
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    /** Null while no inventory is open. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void updateInventory() {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
