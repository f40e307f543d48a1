// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * Bukkit's Plugin declares many more methods.
 */
public interface Plugin {
    File getDataFolder();

    Logger getLogger();

    Server getServer();

    InputStream getResource(String filename);
}
