// Stand-in for the Bukkit API: the console writes what it is sent to the server's log.
package org.bukkit.command;

import java.util.logging.Logger;

public class ConsoleCommandSender implements CommandSender {
    private final Logger logger;

    public ConsoleCommandSender(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void sendMessage(String message) {
        logger.info(message);
    }
}
