/*
 * Draws a void rift by borrowing another entity's renderer. The rift's getRenderType string picks
 * a mod entity type, and one dummy of that type is cached per string. Each frame the dummy
 * receives the rift's f_19797_ and is drawn at the rift's origin before the base renderer runs.
 */
package net.cysato.imaginarybranch.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.cysato.imaginarybranch.entity.VoidRiftEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class VoidRiftEntityRenderer extends EntityRenderer<VoidRiftEntity> {
    /**
     * Keyed by the type string, so every rift asking for the same type shares one dummy, and
     * whichever rift is drawn last sets its f_19797_.
     */
    private final Map<String, LivingEntity> dummyCache = new HashMap<>();

    public VoidRiftEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(VoidRiftEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        String type = entity.getRenderType();
        // A null, empty or "Nothing" type returns before the super call as well, so such a rift
        // gets no base rendering at all.
        if (type == null || type.isEmpty() || "Nothing".equals(type)) return;

        LivingEntity dummy = getOrCreateDummy(entity, type);
        // Null here means the string matched none of the three known names; the rift then only
        // gets the super call.
        if (dummy != null) {
            // 同步动画时间，让模型能动起来
            dummy.f_19797_ = entity.f_19797_; 
            
            // 在裂隙位置渲染对应的模型
            double yOffset = 0.0; 
            
            Minecraft.m_91087_().m_91290_().m_114384_(
                dummy, 0, yOffset, 0, entityYaw, partialTicks, poseStack, buffer, packedLight
            );
        }
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    private LivingEntity getOrCreateDummy(VoidRiftEntity parent, String type) {
        // computeIfAbsent stores nothing when the lambda returns null, so an unknown type retries
        // creation every frame. The dummy keeps the level of the first rift that asked for it,
        // and the cache is emptied once a rift from another level asks.
        LivingEntity cached = dummyCache.get(type);
        if (cached != null && cached.m_9236_() != parent.m_9236_()) {
            dummyCache.clear();
        }
        // Matching uses exact, case-sensitive strings: "Tyrfing" would fall through to null.
        return dummyCache.computeIfAbsent(type, t -> {
            if ("tyrfing".equals(t)) {
                return (LivingEntity) ImaginaryBranchModEntities.TYRFING.get().m_20615_(parent.m_9236_());
            }
            else if ("archer_zombie".equals(t)) {
                return (LivingEntity) ImaginaryBranchModEntities.ARCHER_ZOMBIE.get().m_20615_(parent.m_9236_());
            }
            else if ("scythe_death_soldier".equals(t)) {
                return (LivingEntity) ImaginaryBranchModEntities.SCYTHE_DEATH_SOLDIER.get().m_20615_(parent.m_9236_());
            }
            return null;
        });
    }

    @Override
    public ResourceLocation m_5478_(VoidRiftEntity entity) {
        // A fixed texture that m_7392_ above never reads; the dummy is drawn by its own renderer.
        return new ResourceLocation("minecraft", "textures/misc/unknown_pack.png");
    }
}
