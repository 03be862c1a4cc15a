// Stand-in for Minecraft's BlockEntityRenderers.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * A provider's exception passes unwrapped here; the game wraps it in IllegalStateException.
     */
    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> m_173598_(BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> result = new HashMap<>();
        PROVIDERS.forEach((type, provider) -> result.put(type, provider.m_173570_(context)));
        return result;
    }
}
