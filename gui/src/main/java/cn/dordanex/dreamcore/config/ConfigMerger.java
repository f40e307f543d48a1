package cn.dordanex.dreamcore.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * 配置合并. Brings a user's file up to date with the resource the plug-in ships.
 */
public final class ConfigMerger {
   private ConfigMerger() {}

   /**
    * A missing file is written from the resource at path. An existing file gains each key it
    * lacks, with the resource's value, and is saved; values already in the file stay. Without such
    * a resource nothing happens.
    */
   public static void merge(@NotNull Plugin plugin, @NotNull String path, @NotNull File file) {
      try (InputStream in = plugin.getResource(path.replace('\\', '/'))) {
         if (in == null) {
            return;
         }
         if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(in, file.toPath());
            return;
         }

         YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
         YamlConfiguration config = ConfigUtils.load(file);
         boolean changed = false;
         for (String key : defaults.getKeys(true)) {
            // Sections are created by the keys below them.
            if (defaults.getConfigurationSection(key) == null && !config.contains(key)) {
               config.set(key, defaults.get(key));
               changed = true;
            }
         }
         if (changed) {
            config.save(file);
         }
      } catch (IOException e) {
         plugin.getLogger().log(Level.WARNING, "合并配置文件失败: " + path, e);
      }
   }
}
