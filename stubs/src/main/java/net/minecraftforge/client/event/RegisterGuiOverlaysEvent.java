// Stand-in for Forge's RegisterGuiOverlaysEvent.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Keeps every HUD overlay (vanilla ones first) in drawing order; ids are put under the given mod namespace. */
public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    private final String namespace;
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    /**
     * Takes the namespace as an argument, where Forge's event uses the active mod's namespace.
     */
    public RegisterGuiOverlaysEvent(String namespace) {
        this.namespace = namespace;
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) overlays.add(vanilla.type());
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(named(id, overlay));
    }

    public List<NamedGuiOverlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    private NamedGuiOverlay named(String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(namespace, id);
        for (NamedGuiOverlay existing : overlays) {
            if (existing.id().equals(key)) throw new IllegalStateException("Overlay already registered: " + key);
        }
        return new NamedGuiOverlay(key, overlay);
    }
}
