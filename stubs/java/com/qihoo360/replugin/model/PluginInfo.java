package com.qihoo360.replugin.model;

/**
 * Stand-in for RePlugin's PluginInfo: an installed plugin, named by its package name.
 */
public class PluginInfo {
    private final String name;

    public PluginInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
