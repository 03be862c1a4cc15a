/*
 * Draws the flat character item by looking up a texture for the stack's variant id and emitting
 * two quads on the unit square at z 0.53125 and 0.46875. One renderer instance is created lazily
 * and shared by every IBOuterItem through its client extension. The quads use whatever pose the
 * caller set up, so placement in each display context is decided entirely by the caller's
 * matrices.
 */
package net.cysato.imaginarybranch.IB_Outer.Item.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * IB_Character 扁平物品的 BEWLR：按物品 NBT 中的角色 id 取贴图，
 * 在当前 pose 下画出正反两个面片。
 * <p>
 * 渲染结构：
 * <pre>
 *   X,Y   ∈ [0,1], U=X, V=1-Y;
 *   Z ∈ {0.46875, 0.53125}：分别为负表面和正表面，两面使用同一张贴图。
 * </pre>
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * These are 8.5/16 and 7.5/16, half a pixel either side of the center 0.5, which gives a
     * thickness of one pixel at 16 pixels per unit.
     */
    private static final float FRONT_Z = 0.53125F;
    private static final float BACK_Z = 0.46875F;
    private static IBOuterItemRenderer instance;

    private IBOuterItemRenderer() {
        // Reads both constructor arguments from Minecraft.m_91087_(), so the first getInstance
        // call must come once that returns the client.
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    /** 懒加载单例 */
    public static IBOuterItemRenderer getInstance() {
        // Created on the first request and never reset here.
        if (instance == null) {
            instance = new IBOuterItemRenderer();
        }
        return instance;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context,
                          PoseStack pose, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // An id-less stack passes null, so its texture is whatever IBOuterItemTextures.getTexture
        // returns for null.
        ResourceLocation texture = IBOuterItemTextures.getTexture(IBOuterItem.getVariantId(stack));
        renderFlatItem(pose, buffer, texture, packedLight, context);
    }

    // 不修改 pose，直接使用调用方已施加的矩阵
    private static void renderFlatItem(PoseStack pose, MultiBufferSource buffer,
                                       ResourceLocation texture, int packedLight,
                                       ItemDisplayContext context) {
        // GUI 不受世界光照（走满亮度）
        int light = context == ItemDisplayContext.GUI ? LightTexture.f_173040_ : packedLight;
        // The caller's packedOverlay is not forwarded; this fixed overlay value goes on every
        // vertex.
        int overlay = OverlayTexture.f_118083_;

        // One vertex consumer for this texture's render type receives all eight vertices, four per
        // face.
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(texture));

        // Positions and normals are transformed by the caller's current pose entry, which is
        // neither pushed nor popped here.
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();

        // 正表面：z = FRONT_Z，法线 (0,0,1)，整张贴图
        // Every vertex makes its attribute calls in the same order; that order must match the
        // buffer's vertex format.
        vc.m_252986_(matrix, 0, 0, FRONT_Z).m_6122_(255, 255, 255, 255).m_7421_(0, 1).m_86008_(overlay).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, 1, 0, FRONT_Z).m_6122_(255, 255, 255, 255).m_7421_(1, 1).m_86008_(overlay).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, 1, 1, FRONT_Z).m_6122_(255, 255, 255, 255).m_7421_(1, 0).m_86008_(overlay).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, 0, 1, FRONT_Z).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_86008_(overlay).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();

        // 负表面：z = BACK_Z，法线 (0,0,-1)，顶点顺序反向
        vc.m_252986_(matrix, 0, 1, BACK_Z).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_86008_(overlay).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(matrix, 1, 1, BACK_Z).m_6122_(255, 255, 255, 255).m_7421_(1, 0).m_86008_(overlay).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(matrix, 1, 0, BACK_Z).m_6122_(255, 255, 255, 255).m_7421_(1, 1).m_86008_(overlay).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(matrix, 0, 0, BACK_Z).m_6122_(255, 255, 255, 255).m_7421_(0, 1).m_86008_(overlay).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
    }
}
