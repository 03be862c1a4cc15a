// Stand-in for RealCamera's ConfigFile.
package com.xtracr.realcamera.config;

public final class ConfigFile {
    private static final ModConfig CONFIG = new ModConfig();

    private ConfigFile() {
    }

    public static ModConfig config() {
        return CONFIG;
    }
}
