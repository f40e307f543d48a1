/*
 * Enabling the plug-in creates a GuiManager, which registers itself for inventory events;
 * getScheduler hands out the server's scheduler.
 */
package cn.dordanex.dreamcore;

import cn.dordanex.dreamcore.gui.GuiManager;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * 插件主类
 */
public class DreamPlugin extends JavaPlugin {

   @Override
   public void onEnable() {
      new GuiManager(this);
   }

   public BukkitScheduler getScheduler() {
      return this.getServer().getScheduler();
   }
}
