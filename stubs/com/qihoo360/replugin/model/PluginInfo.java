// Stand-in for the Qihoo RePlugin host (not rebuilt): what is known of an installed plugin.
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String name;
    private final String path;

    public PluginInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() { return name; }
    public String getPath() { return path; }

    @Override
    public String toString() {
        return "PluginInfo{" + name + "," + path + "}";
    }
}
