// Stand-in for the server API's YamlConfiguration: a configuration read from and written to YAML
// through snakeyaml, with its header as "# " lines.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Keeps only top-level keys, unlike the server API: a nested mapping stays a plain Map here, and a
 * dotted path like "a.b" is not resolved into it as a section.
 */
public class YamlConfiguration extends FileConfiguration {

    /** Reads the file's keys; a missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                if (new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> map) {
                    map.forEach((key, value) -> config.values.put(String.valueOf(key), value));
                }
            } catch (IOException | YAMLException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    @Override
    public String saveToString() {
        StringBuilder text = new StringBuilder();
        if (options().header() != null) {
            for (String line : options().header().split("\n", -1)) {
                text.append("# ").append(line).append('\n');
            }
            text.append('\n');
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Map<String, Object> all = valuesToSave();
        return all.isEmpty() ? text.toString() : text.append(new Yaml(dumper).dump(all)).toString();
    }
}
