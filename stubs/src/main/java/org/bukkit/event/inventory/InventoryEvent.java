// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

/**
 * Bukkit's version also offers getInventory and getViewers.
 */
public abstract class InventoryEvent extends Event {
    protected final InventoryView transaction;

    protected InventoryEvent(InventoryView transaction) {
        this.transaction = transaction;
    }

    public InventoryView getView() {
        return transaction;
    }
}
