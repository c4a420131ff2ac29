// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.event;

public abstract class Event {
}
