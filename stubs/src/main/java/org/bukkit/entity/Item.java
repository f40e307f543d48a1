// Stand-in for the Bukkit API: an item lying in a world; the stand-in World keeps its stack.
package org.bukkit.entity;

public class Item {
}
