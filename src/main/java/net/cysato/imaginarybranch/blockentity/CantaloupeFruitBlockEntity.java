/*
 * Backs the placed cantaloupe fruit so that CantaloupeFruitRenderer can draw it with GeckoLib. It
 * keeps no data of its own beyond the animation instance cache and runs no animation controllers.
 */
package net.cysato.imaginarybranch.blockentity;

import net.cysato.imaginarybranch.init.ImaginaryBranchModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CantaloupeFruitBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Created once per block entity from this instance and returned unchanged by every
     * getAnimatableInstanceCache call.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CantaloupeFruitBlockEntity(BlockPos pos, BlockState state) {
        // The type comes from the mod's block entity registry object, so each instance is tied to
        // the CANTALOUPE_FRUIT type.
        super((BlockEntityType) ImaginaryBranchModBlockEntities.CANTALOUPE_FRUIT.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
