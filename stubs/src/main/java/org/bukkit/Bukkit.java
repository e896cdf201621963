// Stand-in for the server API: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static Server server;

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static CommandMap getCommandMap() {
        return server.commands;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }
}
