/*
 * This is the plugin entry point. onEnable saves the default config, attaches the four broadcast
 * executors and the reload command, applies configured aliases, and registers this class as an
 * event listener. Command executors call back into sendBroadcast, playBroadcastSound,
 * parseComponent and getMessage. They also use the four public cooldown maps kept here, keyed by
 * player UUID and holding the last use time in milliseconds. Entries are removed when a player
 * quits, and all maps are cleared on disable, so cooldowns last only while the player stays online
 * and the plugin stays enabled.
 */
package space.solrivik.dwbroadcast;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DwBroadcast extends JavaPlugin implements Listener {

    /**
     * Each map is written by its matching command and emptied by onPlayerQuit and onDisable.
     */
    public final Map<UUID, Long> bcCooldown = new ConcurrentHashMap<>();
    public final Map<UUID, Long> buyCooldown = new ConcurrentHashMap<>();
    public final Map<UUID, Long> videoCooldown = new ConcurrentHashMap<>();
    public final Map<UUID, Long> streamCooldown = new ConcurrentHashMap<>();

    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // These names must exist in plugin.yml; a missing one is logged by registerCommand and
        // left without an executor.
        registerCommand("bc", new BroadcastCommand(this));
        registerCommand("buy", new BuyCommand(this));
        registerCommand("video", new VideoCommand(this));
        registerCommand("stream", new StreamCommand(this));
        final ReloadCommand reloadCmd = new ReloadCommand(this);
        // One object serves as both executor and tab completer; if the command is not declared, it
        // is skipped without a warning.
        final PluginCommand dwCmd = getCommand("dwbroadcast");
        if (dwCmd != null) {
            dwCmd.setExecutor(reloadCmd);
            dwCmd.setTabCompleter(reloadCmd);
        }

        // This runs after the executors are attached, because it registers those same command
        // objects under extra labels.
        applyAliases();
        // Registering the listener is what lets onPlayerQuit receive events.
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("DwBroadcast включён!");
    }

    @Override
    public void onDisable() {
        bcCooldown.clear();
        buyCooldown.clear();
        videoCooldown.clear();
        streamCooldown.clear();
        getLogger().info("DwBroadcast выключен!");
    }

    @EventHandler
    public void onPlayerQuit(final PlayerQuitEvent event) {
        final UUID uuid = event.getPlayer().getUniqueId();
        bcCooldown.remove(uuid);
        buyCooldown.remove(uuid);
        videoCooldown.remove(uuid);
        streamCooldown.remove(uuid);
    }

    /**
     * The "broadcast" section maps to the "bc" command, and every other section uses its own name.
     * Sections without an aliases list are left unchanged.
     */
    private void applyAliases() {
        for (final String section : List.of("broadcast", "buy", "video", "stream")) {
            final List<String> aliases = getConfig().getStringList(section + ".aliases");
            if (aliases.isEmpty())
                continue;

            final String cmdName = section.equals("broadcast") ? "bc" : section;
            final PluginCommand cmd = getCommand(cmdName);
            if (cmd != null) {
                // The register call below adds each alias to the server command map with
                // "dwbroadcast" as the fallback prefix.
                cmd.setAliases(aliases);
                // The command is registered by now, so its aliases are registered too.
                aliases.forEach(alias -> Bukkit.getCommandMap().register(alias, "dwbroadcast", cmd));
            }
        }
    }

    /**
     * For each configured line, %player% is replaced with the sender's name and %text% with the
     * player's text. The result is parsed once and sent to every online player, one chat message
     * per line.
     */
    public void sendBroadcast(final Player sender, final List<String> lines, final String text) {
        for (final String line : lines) {
            // For MiniMessage lines, the player's text is escaped so tags they type, such as
            // "<red>hi", show as written. Lines containing § are parsed as legacy text, where that
            // escaping does not apply, so the text goes in unchanged.
            final String insertedText = line.contains("§") ? text : miniMessage.escapeTags(text);
            final String raw = line
                    .replace("%player%", sender.getName())
                    .replace("%text%", insertedText);
            // The format is chosen on the final string, after both placeholders are filled in.
            final Component component = parseComponent(raw);
            for (final Player p : Bukkit.getOnlinePlayers()) {
                p.sendMessage(component);
            }
        }
    }

    /**
     * Sound plays only when the section has a sound subsection and its enable flag is not false
     * (it defaults to true). The type defaults to block.note_block.pling in the minecraft
     * namespace, and volume and pitch default to 1.0. errorTarget is the command user, who is told
     * when the sound key fails.
     */
    public void playBroadcastSound(final String section, final Player errorTarget) {
        if (!getConfig().isConfigurationSection(section + ".sound"))
            return;
        if (!getConfig().getBoolean(section + ".sound.enable", true))
            return;

        final String soundKey = getConfig().getString(section + ".sound.type", "block.note_block.pling");
        final float volume = (float) getConfig().getDouble(section + ".sound.volume", 1.0);
        final float pitch = (float) getConfig().getDouble(section + ".sound.pitch", 1.0);
        // Key.key throws on a malformed value. The catch below reports it to the player and logs a
        // warning instead of failing the command.
        try {
            final Sound sound = Sound.sound(
                    Key.key("minecraft", soundKey),
                    Sound.Source.MASTER,
                    volume,
                    pitch);
            for (final Player p : Bukkit.getOnlinePlayers()) {
                p.playSound(sound);
            }
        } catch (final Exception e) {
            errorTarget.sendMessage(parseComponent("<red>Ошибка: звук \"" + soundKey + "\" не найден!"));
            getLogger().warning("Некорректный звук в секции [" + section + "]: " + soundKey);
        }
    }

    /**
     * Any § character selects the legacy section serializer; otherwise the string is read as
     * MiniMessage. A single string is never parsed both ways.
     */
    public Component parseComponent(final String raw) {
        if (raw.contains("§")) {
            return LegacyComponentSerializer.legacySection().deserialize(raw);
        }
        return miniMessage.deserialize(raw);
    }

    /**
     * Returns the config value at path, or fallback when the path is not set.
     */
    public Component getMessage(final String path, final String fallback) {
        final String raw = getConfig().getString(path, fallback);
        return parseComponent(raw);
    }

    public Component getMessage(final String path) {
        // The default fallback names the missing path, so a missing message key shows up in chat.
        return getMessage(path, "<red>Сообщение не найдено: " + path);
    }

    /**
     * Attaches the executor if plugin.yml declares the command; otherwise it logs a warning and
     * the command stays unhandled.
     */
    private void registerCommand(final String name, final CommandExecutor executor) {
        final PluginCommand cmd = getCommand(name);
        if (cmd != null) {
            cmd.setExecutor(executor);
        } else {
            getLogger().warning("Команда \"" + name + "\" не зарегистрирована в plugin.yml!");
        }
    }
}
