// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

    File getDataFolder();

    Logger getLogger();
}
