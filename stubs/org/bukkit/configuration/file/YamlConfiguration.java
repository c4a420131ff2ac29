// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** A missing, empty or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> values = null;
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                // Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
                values = new Yaml().load(reader);
            } catch (IOException exception) {
                System.out.println("Cannot load " + file + ": " + exception);
            }
        }
        return new YamlConfiguration(values != null ? values : new LinkedHashMap<>());
    }
}
