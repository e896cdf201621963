// Stand-in for the server API: what SnakeYAML read from a YAML file, its values found by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;

public class Configuration {

    private final Object root;

    public Configuration(final Object root) {
        this.root = root;
    }

    private Object get(final String path) {
        Object value = root;
        for (final String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public String getString(final String path, final String def) {
        final Object value = get(path);
        return value == null ? def : value.toString();
    }

    public List<String> getStringList(final String path) {
        // Every element becomes text here, nulls and nested maps included, while Bukkit keeps only
        // strings and primitive wrappers.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public long getLong(final String path, final long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public double getDouble(final String path, final double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(final String path, final boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public boolean isConfigurationSection(final String path) {
        return get(path) instanceof Map;
    }
}
