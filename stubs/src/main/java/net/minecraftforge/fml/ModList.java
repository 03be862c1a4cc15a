// Stand-in for Forge's ModList.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>();

    private ModList() {
        mods.add("minecraft");
        mods.add("forge");
        // Extra mod ids present in this game, comma separated (e.g. -Dib.mods=realcamera).
        for (String id : System.getProperty("ib.mods", "").split(",")) {
            if (!id.isBlank()) mods.add(id.trim());
        }
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modTarget) {
        return mods.contains(modTarget);
    }

    /** Called by the loader for each mod it loads. */
    public void addMod(String modId) {
        mods.add(modId);
    }
}
