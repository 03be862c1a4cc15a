/*
 * Block entity for the cantaloupe stem, which lets CantaloupeStemRenderer draw it with GeckoLib.
 * CantaloupeStemModel reads AGE from this entity's block state to pick the texture, and the entity
 * itself stores nothing beyond its animation cache.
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

public class CantaloupeStemBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Built once from this instance and handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CantaloupeStemBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ImaginaryBranchModBlockEntities.CANTALOUPE_STEM.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
