// Stand-in for Forge's ConfigTracker (keeps the registered configs and loads them).
package net.minecraftforge.fml.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    public synchronized void track(ModConfig config) {
        for (ModConfig c : configs) {
            if (c.getFileName().equals(config.getFileName())) {
                throw new IllegalStateException("Duplicate config file " + config.getFileName());
            }
        }
        configs.add(config);
    }

    public synchronized List<ModConfig> configs() {
        return new ArrayList<>(configs);
    }

    /** Reads every config of this type from the config folder (writing defaults for missing entries) and posts ModConfigEvent.Loading. */
    public void loadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs()) {
            if (config.getType() != type) continue;
            config.getSpec().acceptConfig(config.getFullPath());
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
        }
    }
}
