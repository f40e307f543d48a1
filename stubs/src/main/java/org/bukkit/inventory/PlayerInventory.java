// Stand-in for the Bukkit API: the 36 storage slots, 0-8 being the hotbar.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    public PlayerInventory(Player player) {
        super(player, 36, "Player");
    }
}
