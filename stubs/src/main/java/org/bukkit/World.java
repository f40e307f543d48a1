// Stand-in for the Bukkit API: a world that keeps what was dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public Item dropItemNaturally(Location location, ItemStack item) {
        droppedItems.add(item);
        return new Item();
    }

    /** Stand-in: every stack dropped so far. */
    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }
}
