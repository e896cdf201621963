// Stand-in for the server API: the base of a plug-in, with its config.yml, commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private String name;
    private File configFile;
    private CommandMap commands;
    private Configuration config;

    /** Called by the stand-in server before onEnable. */
    public final void init(final String name, final File dataFolder, final CommandMap commands) {
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveDefaultConfig() {
        if (configFile.exists())
            return;
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Configuration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void reloadConfig() {
        try (Reader reader = Files.newBufferedReader(configFile.toPath())) {
            // No defaults from the bundled config.yml are attached, so a key missing from the file
            // gives the caller's default, where Bukkit falls back to the bundled value.
            config = new Configuration(new Yaml().load(reader));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PluginCommand getCommand(final String name) {
        return (PluginCommand) commands.get(name);
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }
}
