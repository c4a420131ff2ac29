// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plugin.yml says. */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Reader reader) {
        // No check here; Bukkit rejects a file without name, version or main.
        yaml = new Yaml().load(reader);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    /** Stand-in: a section such as commands or permissions, by entry name. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getSection(String key) {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault(key, Map.of());
    }
}
