// Stand-in for the game server: runs the plug-in that plugin.yml names. main reads actions from
// standard input, one a line (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final CommandSender console = new CommandSender("console", null);
    public final JavaPlugin plugin;
    final PluginManager pluginManager = new PluginManager();
    final Map<String, Player> players = new LinkedHashMap<>();
    final CommandMap commands = new CommandMap();

    /** Loads the plug-in, with its data folder under root/plugins, and enables it. */
    public Server(final File root) throws Exception {
        // Each new Server replaces the previous one behind Bukkit's static calls, whereas the real
        // Bukkit.setServer refuses a second server.
        Bukkit.server = this;
        final Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (final Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            // Only the command names are read here; aliases listed in plugin.yml, which a real
            // server registers, are ignored.
            commands.put((String) name, new PluginCommand());
        }
        final String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(root, "plugins/" + name), commands);
        plugin.onEnable();
    }

    public Player join(final String name, final String... permissions) {
        return players.computeIfAbsent(name, key -> new Player(name, Set.of(permissions)));
    }

    public void quit(final String name) throws ReflectiveOperationException {
        pluginManager.callEvent(new PlayerQuitEvent((Player) sender(name)));
        players.remove(name);
    }

    public CommandSender sender(final String name) {
        return name.equals("console") ? console : Objects.requireNonNull(players.get(name), "Нет игрока " + name);
    }

    private PluginCommand find(final String label) {
        return (PluginCommand) Objects.requireNonNull(commands.get(label), "Нет команды /" + label);
    }

    public void dispatch(final CommandSender sender, final String label, final String... args) {
        // The executor's result is dropped, so a false return sends no usage text as it would on a
        // real server.
        find(label).execute(sender, label, args);
    }

    public List<String> tab(final CommandSender sender, final String label, final String... args) {
        return find(label).tabComplete(sender, label, args);
    }

    public static void main(final String[] args) throws Exception {
        final Server server = new Server(new File("."));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            final String[] words = line.trim().split("\\s+");
            final String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
            try {
                if (words[0].equals("join")) {
                    server.join(words[1], rest);
                } else if (words[0].equals("quit")) {
                    server.quit(words[1]);
                } else if (words[0].equals("tab")) {
                    // With no argument typed, the first one is completed.
                    final String[] typed = rest.length > 1 ? Arrays.copyOfRange(rest, 1, rest.length) : new String[] {""};
                    System.out.println(server.tab(server.sender(words[1]), rest[0].substring(1), typed));
                } else if (words.length > 1) {
                    server.dispatch(server.sender(words[0]), words[1].substring(1), rest);
                }
            } catch (final RuntimeException e) {
                System.out.println("Ошибка: " + e.getMessage());
            }
        }
        server.plugin.onDisable();
    }
}
