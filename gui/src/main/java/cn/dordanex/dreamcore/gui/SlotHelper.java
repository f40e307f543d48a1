package cn.dordanex.dreamcore.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;

/**
 * 槽位解析
 */
public final class SlotHelper {
   private SlotHelper() {}

   /**
    * "slot: N" first, then each number of a "slots:" list, in order. Numbers outside 0..size-1 are
    * left out.
    */
   @NotNull
   public static List<Integer> parseSlots(@NotNull ConfigurationSection section, int size) {
      List<Integer> slots = new ArrayList<>();
      if (section.contains("slot")) {
         slots.add(section.getInt("slot", -1));
      }
      slots.addAll(section.getIntegerList("slots"));
      slots.removeIf(slot -> slot < 0 || slot >= size);
      return slots;
   }
}
