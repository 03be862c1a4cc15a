/*
 * A block item for the cantaloupe fruit that joins GeckoLib's item animation system but defines no
 * controllers. Through Forge's client item extensions it gives the client a
 * CantaloupeFruitItemRenderer to draw it.
 */
package net.cysato.imaginarybranch.item;

import java.util.function.Consumer;

import net.cysato.imaginarybranch.block.CantaloupeFruit.CantaloupeFruitItemRenderer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CantaloupeFruitItem extends BlockItem implements GeoItem {
    /**
     * Built once per item instance from this item. GeckoLib reaches it only through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CantaloupeFruitItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 物品不需要动画控制器
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on the first getCustomRenderer call, and that same instance is
        // returned on every later call. It is never built unless something asks for it.
        consumer.accept(new IClientItemExtensions() {
            private CantaloupeFruitItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new CantaloupeFruitItemRenderer();
                }
                return renderer;
            }
        });
    }
}
