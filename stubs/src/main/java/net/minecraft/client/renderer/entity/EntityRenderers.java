// Stand-in for Minecraft's EntityRenderers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends net.minecraft.world.entity.Entity> void m_174036_(EntityType<? extends T> type,
            EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * A provider's exception passes unwrapped here; the game wraps it in IllegalStateException.
     */
    public static Map<EntityType<?>, EntityRenderer<?>> m_174049_(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> result = new HashMap<>();
        PROVIDERS.forEach((type, provider) -> result.put(type, provider.m_174009_(context)));
        return result;
    }
}
