/*
 * Custom geometry for the flat character item model. Loader ignores the JSON and returns the
 * single Geometry instance. Geometry.bake keeps only the context's transforms and the layer0
 * sprite. Baked then reports those two values and an empty quad list, leaving the pixels to
 * IBOuterItemRenderer. Because read ignores its input, every model using this loader shares one
 * geometry and differs only in its transforms and layer0 texture.
 */
package net.cysato.imaginarybranch.IB_Outer.Item.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.geometry.IGeometryBakingContext;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.client.model.geometry.IUnbakedGeometry;

import org.jetbrains.annotations.Nullable;

/**
 * IB_Character 扁平物品模型的自定义几何（加载器名 "ib_character"）。
 * <p>
 * 烘焙结果不含任何 quad，只提供模型 transforms 与 layer0 粒子纹理，
 * 并标记为自定义渲染，实际绘制交给 {@link IBOuterItemRenderer}。
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterItemModel {

    public static final class Loader implements IGeometryLoader<Geometry> {
        public static final Loader INSTANCE = new Loader();

        private Loader() {}

        @Override
        public Geometry read(JsonObject jsonObject, JsonDeserializationContext deserializationContext) {
            // Any JSON content, including an empty object, gives the same stateless Geometry.
            return Geometry.INSTANCE;
        }
    }

    public static final class Geometry implements IUnbakedGeometry<Geometry> {
        public static final Geometry INSTANCE = new Geometry();

        private Geometry() {}

        @Override
        public BakedModel bake(IGeometryBakingContext context, ModelBaker baker,
                               Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelState,
                               ItemOverrides overrides, ResourceLocation modelLocation) {
            ItemTransforms transforms = context.getTransforms();
            // The sprite serves only as the particle texture. The visible image comes from the
            // renderer's per-id texture, not from layer0.
            TextureAtlasSprite particle = spriteGetter.apply(context.getMaterial("layer0"));
            // The other bake inputs, such as modelState and overrides, are not used.
            return new Baked(transforms, particle);
        }
    }

    /**
     * 扁平物品 baked：不含 quad，渲染交给 BEWLR，
     * 这里只提供 transforms、粒子纹理和 isCustomRenderer=true。
     */
    public static final class Baked implements BakedModel {
        private final ItemTransforms transforms;
        private final TextureAtlasSprite particle;

        /**
         * Package-private, so only classes in this package, such as Geometry, can create
         * instances.
         */
        Baked(ItemTransforms transforms, TextureAtlasSprite particle) {
            this.transforms = transforms;
            this.particle = particle;
        }

        @Override
        public List<BakedQuad> m_213637_(@Nullable BlockState state,
                                         @Nullable Direction side, RandomSource rand) {
            // 实际绘制由 BEWLR 完成，模型本身不提供 quad
            return Collections.emptyList();
        }

        /**
         * These flags are constants, so every baked instance reports the same values whatever its
         * transforms.
         */
        @Override
        public boolean m_7541_() { return false; }

        @Override
        public boolean m_7539_() { return false; }

        @Override
        public boolean m_7547_() { return false; }

        @Override
        public boolean m_7521_() { return true; }

        @Override
        public TextureAtlasSprite m_6160_() { return particle; }

        @Override
        public ItemTransforms m_7442_() { return transforms; }

        /**
         * The overrides passed to bake are discarded, and this fixed value is returned instead.
         */
        @Override
        public ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
    }

    private IBOuterItemModel() {}
}
