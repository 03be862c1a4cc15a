/*
 * Keeps post-processing chains as static state that each resource reload rebuilds. A reload closes
 * and drops the old chains, then loads the starfield chain into both the list and the field that
 * getStarfield returns.
 */
package net.cysato.imaginarybranch.client.render;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class CelestialFieldShaders implements ResourceManagerReloadListener {
    private static final List<ExtendedPostChain> SHADERS = new ArrayList<>();
    private static ExtendedPostChain starfield;

    @Override
    public void m_6213_(ResourceManager manager) {
        // Closing first releases the old chains, and starfield stays null until a new load
        // succeeds.
        clear();
        try {
            starfield = add(new ExtendedPostChain("imaginary_branch", "starfield"));
        } catch (IOException exception) {
            ImaginaryBranchMod.LOGGER.error("Failed to load celestial field shaders", exception);
        }
    }

    public static ExtendedPostChain getStarfield() {
        return starfield;
    }

    private static ExtendedPostChain add(ExtendedPostChain shader) {
        SHADERS.add(shader);
        return shader;
    }

    private static void clear() {
        SHADERS.forEach(PostChain::close);
        SHADERS.clear();
        starfield = null;
    }
}
