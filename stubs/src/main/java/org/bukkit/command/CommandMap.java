// Stand-in for the server API: the registered commands by label.
package org.bukkit.command;

import java.util.LinkedHashMap;

public class CommandMap extends LinkedHashMap<String, Command> {

    /** A label that is already taken keeps its command. */
    public boolean register(final String label, final String fallbackPrefix, final Command command) {
        return putIfAbsent(label, command) == null;
    }
}
