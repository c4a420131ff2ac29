// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);
}
