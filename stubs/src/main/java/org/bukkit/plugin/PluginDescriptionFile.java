// Stand-in for the server API's PluginDescriptionFile: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/**
 * Checks nothing, unlike the server API, which rejects a missing name, main or version; here a
 * missing name or version becomes "null".
 */
public final class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final String website;
    private final List<String> authors = new ArrayList<>();
    private final Set<String> commands;

    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        name = String.valueOf(yaml.get("name"));
        main = (String) yaml.get("main");
        version = String.valueOf(yaml.get("version"));
        website = (String) yaml.get("website");
        if (yaml.get("authors") instanceof List<?> list) {
            list.forEach(author -> authors.add(String.valueOf(author)));
        }
        commands = yaml.get("commands") instanceof Map<?, ?> map ? (Set<String>) map.keySet() : Set.of();
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public String getWebsite() {
        return website;
    }

    public Set<String> getCommands() {
        return commands;
    }
}
