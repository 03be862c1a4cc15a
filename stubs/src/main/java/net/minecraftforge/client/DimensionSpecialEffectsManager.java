// Stand-in for Forge's DimensionSpecialEffectsManager: the dimension special effects by effects id, the
// game's own and those that mods register through RegisterDimensionSpecialEffectsEvent.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DimensionSpecialEffectsManager {
    private static final DimensionSpecialEffects DEFAULT_EFFECTS = new DimensionSpecialEffects.OverworldEffects();
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>(Map.of(
            new ResourceLocation("overworld"), DEFAULT_EFFECTS,
            new ResourceLocation("the_nether"), new DimensionSpecialEffects.NetherEffects(),
            new ResourceLocation("the_end"), new DimensionSpecialEffects.EndEffects()));

    private DimensionSpecialEffectsManager() {
    }

    /** The effects registered under that id; the overworld's for an id that none has. */
    public static DimensionSpecialEffects getForType(ResourceLocation type) {
        return EFFECTS.getOrDefault(type, DEFAULT_EFFECTS);
    }

    /** Posts RegisterDimensionSpecialEffectsEvent on the mod bus and keeps what it registers. */
    public static void init(IEventBus modBus) {
        modBus.post(new RegisterDimensionSpecialEffectsEvent(EFFECTS));
    }
}
