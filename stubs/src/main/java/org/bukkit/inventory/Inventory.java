// Stand-in for the Bukkit API: a row of slots; getItem hands out the stored stack itself.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /** Null for an empty slot. */
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        return item == null || item.getType() == Material.AIR ? null : item;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    public ItemStack[] getStorageContents() {
        return items.clone();
    }

    /**
     * Each stack first tops up similar stacks, then fills empty slots, in slot order. The result
     * maps the index of each argument to what did not fit.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack rest = stacks[i].clone();
            int max = rest.getMaxStackSize();
            for (int slot = 0; slot < items.length && rest.getAmount() > 0; slot++) {
                ItemStack existing = getItem(slot);
                if (existing != null && existing.isSimilar(rest) && existing.getAmount() < max) {
                    int add = Math.min(max - existing.getAmount(), rest.getAmount());
                    existing.setAmount(existing.getAmount() + add);
                    rest.setAmount(rest.getAmount() - add);
                }
            }
            for (int slot = 0; slot < items.length && rest.getAmount() > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack placed = rest.clone();
                    placed.setAmount(Math.min(max, rest.getAmount()));
                    items[slot] = placed;
                    rest.setAmount(rest.getAmount() - placed.getAmount());
                }
            }
            if (rest.getAmount() > 0) {
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
