/*
 * Tracks, for one player's menu of fixed size, which icon and key are bound to each slot and which
 * slots are movable or kept. setSlot, removeSlot and clear keep the four collections in step, so a
 * slot's flags match its current icon. The query methods read live items from an inventory passed
 * in, limited to movable slots. returnMovableItems moves those items back to the player and drops
 * what does not fit. generateItem renders a slot's icon with the stored player and placeholder
 * parser.
 */
package cn.dordanex.dreamcore.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SlotManager {
    /**
     * Only slots in 0..size-1 are accepted by setSlot.
     */
    private final int size;
    private final Player player;
    private final UnaryOperator<String> placeholderParser;

    private final Map<Integer, LoadedIcon> slotIcons = new HashMap<>();
    private final Map<Integer, String> slotKeys = new HashMap<>();
    private final Set<Integer> movableSlots = new HashSet<>();
    private final Set<Integer> keepSlots = new HashSet<>();

    public SlotManager(int size, @NotNull Player player, @NotNull UnaryOperator<String> placeholderParser) {
        this.size = size;
        this.player = player;
        this.placeholderParser = placeholderParser;
    }

    public void clear() {
        slotIcons.clear();
        slotKeys.clear();
        movableSlots.clear();
        keepSlots.clear();
    }

    public void setSlot(int slot, @NotNull String key, @NotNull LoadedIcon icon) {
        // Out-of-range slots are ignored silently; with size 54, slot 54 is dropped.
        if (slot < 0 || slot >= size) return;
        slotIcons.put(slot, icon);
        slotKeys.put(slot, key);
        // Removing as well as adding stops flags from a previous icon in this slot from lingering.
        if (icon.movable) movableSlots.add(slot); else movableSlots.remove(slot);
        if (icon.keep) keepSlots.add(slot); else keepSlots.remove(slot);
    }

    public void removeSlot(int slot) {
        slotIcons.remove(slot);
        slotKeys.remove(slot);
        movableSlots.remove(slot);
        keepSlots.remove(slot);
    }

    @Nullable
    public LoadedIcon getIcon(int slot) {
        return slotIcons.get(slot);
    }

    @Nullable
    public String getKey(int slot) {
        return slotKeys.get(slot);
    }

    public boolean isMovable(int slot) {
        return movableSlots.contains(slot);
    }

    public boolean isKeep(int slot) {
        return keepSlots.contains(slot);
    }

    @NotNull
    public Set<Integer> getMovableSlots() {
        // A read-only view, so later setSlot or removeSlot calls show through it.
        return Collections.unmodifiableSet(movableSlots);
    }

    @NotNull
    public Set<Integer> getKeepSlots() {
        return Collections.unmodifiableSet(keepSlots);
    }

    public int findAvailableSlot(@NotNull Inventory inventory, @NotNull ItemStack item) {
        // The first pass prefers topping up a similar stack that is not yet full, so items merge
        // before new slots are used. HashSet order is unspecified, so which match wins is not
        // fixed.
        for (int slot : movableSlots) {
            ItemStack existing = inventory.getItem(slot);
            if (existing != null && existing.isSimilar(item) && existing.getAmount() < existing.getMaxStackSize()) {
                return slot;
            }
        }
        // The second pass takes any empty or air slot; -1 means no movable slot can accept the
        // item.
        for (int slot : movableSlots) {
            ItemStack existing = inventory.getItem(slot);
            if (existing == null || existing.getType() == Material.AIR) {
                return slot;
            }
        }
        return -1;
    }

    @NotNull
    public List<ItemStack> getMovableItems(@NotNull Inventory inventory) {
        List<ItemStack> items = new ArrayList<>();
        for (int slot : movableSlots) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                // The items are cloned, so changing the returned list leaves the inventory
                // untouched.
                items.add(item.clone());
            }
        }
        return items;
    }

    @NotNull
    public List<ItemStack> getMovableItems(@NotNull Inventory inventory, @NotNull String key) {
        List<ItemStack> items = new ArrayList<>();
        for (int slot : movableSlots) {
            // Only movable slots whose bound key equals the given one are read; slots without a
            // key never match.
            if (key.equals(slotKeys.get(slot))) {
                ItemStack item = inventory.getItem(slot);
                if (item != null && item.getType() != Material.AIR) {
                    items.add(item.clone());
                }
            }
        }
        return items;
    }

    public void returnMovableItems(@NotNull Inventory inventory) {
        for (int slot : movableSlots) {
            if (keepSlots.contains(slot)) continue; // 保留物品不归还
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                // Whatever the player's inventory cannot hold is dropped at the player's location,
                // so nothing is lost.
                HashMap<Integer, ItemStack> overflow = player.getInventory().addItem(item);
                for (ItemStack drop : overflow.values()) {
                    player.getWorld().dropItemNaturally(player.getLocation(), drop);
                }
                // The slot is cleared only after the stack has been handed back or dropped, so it
                // is not returned twice.
                inventory.setItem(slot, null);
            }
        }
    }

    @Nullable
    public ItemStack generateItem(int slot) {
        LoadedIcon icon = slotIcons.get(slot);
        // Returns null for unbound slots; otherwise the icon is built for this manager's player,
        // with its placeholder parser as the modifier.
        if (icon == null) return null;
        return icon.generateIcon(player, placeholderParser);
    }

    public int getSize() {
        return size;
    }

    @NotNull
    public Player getPlayer() {
        return player;
    }
}
