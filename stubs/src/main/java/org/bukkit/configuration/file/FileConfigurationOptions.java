// Stand-in for the server API's FileConfigurationOptions: the header and copyDefaults of a file.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    private String header;
    private boolean copyDefaults;

    public FileConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public String header() {
        return header;
    }

    /** When on, saving writes the defaults for the keys that have no value of their own. */
    public FileConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }
}
