// Stand-in for the Minecraft server: only what DreamCore, its tests and its example use.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A server in a folder of its own. Members marked "stand-in" are not part of the real API: they do
 * the parts a real server and its players would do.
 */
public class Server {
    private final File folder;
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(logger);
    private final World world = new World();
    private final List<String> dispatchedCommands = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        dispatchedCommands.add(commandLine);
        return true;
    }

    /** Stand-in: every command line given to dispatchCommand, in order. */
    public List<String> getDispatchedCommands() {
        return dispatchedCommands;
    }

    /** Stand-in: reads plugin.yml from the class path, creates its main class and enables it. */
    public JavaPlugin loadPlugin() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        Class<?> main = Class.forName(description.getString("main"), true, loader);
        return enablePlugin((JavaPlugin) main.getDeclaredConstructor().newInstance(), description.getString("name"));
    }

    /** Stand-in: gives the plug-in this server, a logger and plugins/name as data folder, then enables it. */
    public <T extends JavaPlugin> T enablePlugin(T plugin, String name) {
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.onEnable();
        return plugin;
    }

    /** Stand-in: a player joins. */
    public Player addPlayer(String name) {
        return new Player(name, world);
    }

    /** Stand-in: moves the server forward, running the tasks that fall due. */
    public void tick(int ticks) {
        scheduler.tick(ticks);
    }
}
