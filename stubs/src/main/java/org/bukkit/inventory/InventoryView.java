// Stand-in for the Bukkit API: an open inventory over the player's own, and the cursor.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;
    private final PlayerInventory bottom;
    private ItemStack cursor;

    public InventoryView(Inventory top, PlayerInventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top.title;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack item) {
        cursor = item;
    }

    public ItemStack getItem(int rawSlot) {
        return rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        if (rawSlot < top.getSize()) {
            top.setItem(rawSlot, item);
        } else {
            bottom.setItem(convertSlot(rawSlot), item);
        }
    }

    /** Raw slots past the top run through the player's main slots 9-35, then the hotbar 0-8. */
    public int convertSlot(int rawSlot) {
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
