package cn.dordanex.dreamcore.config;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * 配置文件工具
 */
public final class ConfigUtils {
   private ConfigUtils() {}

   /**
    * The file's configuration; empty when the file is missing.
    */
   @NotNull
   public static YamlConfiguration load(@NotNull File file) {
      return YamlConfiguration.loadConfiguration(file);
   }
}
