/*
 * Gives GeckoLib the cantaloupe stem's resources. One fixed geometry serves every growth stage,
 * the texture is chosen from the block state's AGE value on each call, and no animation is named.
 */
package net.cysato.imaginarybranch.blockentity.CantaloupeStem;

import net.cysato.imaginarybranch.blockentity.CantaloupeStemBlockEntity;
import net.cysato.imaginarybranch.plants.CantaloupeStemBlock;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CantaloupeStemModel extends GeoModel<CantaloupeStemBlockEntity> {
    @Override
    public ResourceLocation getModelResource(CantaloupeStemBlockEntity object) {
        return new ResourceLocation("imaginary_branch", "geo/migua.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CantaloupeStemBlockEntity block) {
        // AGE starts at 0, the texture files are numbered from 1
        int currentStage = block.m_58900_().m_61143_(CantaloupeStemBlock.AGE) + 1;
        return new ResourceLocation("imaginary_branch",
                "textures/block/migua/migua_" + currentStage + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(CantaloupeStemBlockEntity object) {
        return null;
    }
}
