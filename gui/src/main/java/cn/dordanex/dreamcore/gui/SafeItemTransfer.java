package cn.dordanex.dreamcore.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Moves items between inventories and never moves placeholder items.
 */
public final class SafeItemTransfer {

    private SafeItemTransfer() {}

    public static void transferItems(@NotNull Inventory from, @NotNull Inventory to, int... slots) {
        for (int slot : slots) {
            ItemStack item = from.getItem(slot);
            if (item != null && !PlaceholderItem.isPlaceholder(item)) {
                Map<Integer, ItemStack> remaining = to.addItem(item);
                if (!remaining.isEmpty()) {
                    // With one argument, addItem reports at most one leftover stack, and that
                    // stack goes back into the source slot.
                    from.setItem(slot, remaining.values().iterator().next());
                } else {
                    from.setItem(slot, null);
                }
            }
        }
    }

    public static void transferItemsWithMerge(@NotNull Inventory from, @NotNull Inventory to, int... slots) {
        // Keyed by ItemStack equality. Each value is a clone, so growing its amount leaves the
        // source stacks untouched.
        Map<ItemStack, ItemStack> mergeMap = new HashMap<>();
        for (int slot : slots) {
            ItemStack item = from.getItem(slot);
            if (item != null && !PlaceholderItem.isPlaceholder(item)) {
                ItemStack existing = mergeMap.get(item);
                if (existing != null) {
                    existing.setAmount(existing.getAmount() + item.getAmount());
                } else {
                    mergeMap.put(item, item.clone());
                }
                from.setItem(slot, null);
            }
        }
        // What does not fit goes back into the source inventory, where the merged slots were freed.
        for (ItemStack item : mergeMap.values()) {
            to.addItem(item).values().forEach(from::addItem);
        }
    }

    public static void transferAll(@NotNull Inventory from, @NotNull Inventory to) {
        // Storage contents only, so armour and off-hand slots of a player inventory are not
        // copied. Placeholders and leftovers stay in their slots, as in transferItems.
        ItemStack[] items = from.getStorageContents();
        transferItems(from, to, IntStream.range(0, items.length).toArray());
    }
}
