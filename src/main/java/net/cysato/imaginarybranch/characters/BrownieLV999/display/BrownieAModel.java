/*
 * Supplies the geometry, texture and animation files for BrownieADisplay and adds head tracking on
 * top of the playing clip. Each resource comes from CharacterModelRegistry under the key BrownieA,
 * with a bundled default path passed along. setCustomAnimations first runs GeoModel's own step,
 * then turns the Head bone by the player's view unless a special clip plays, and last lets
 * SmartTransitionHandler apply its exit smoothing.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class BrownieAModel extends GeoModel<BrownieADisplay> {
    //准备好默认考底文件，提高容错率
    //知道什么的是资源地址吗？这里解释一下，这是引用对象名
    //ResourceLocation是找文件路径用的,这是一个地址站牌
    //我们把一个路径写进去，它帮我们找
    private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/brownie.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/brownie_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/brownie.animation.json");
    /**
     * Built from the same SPECIAL_ANIMS list as the display, so both agree on which clips count as
     * special.
     */
    private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(BrownieAAnmiControlor.SPECIAL_ANIMS);
    //设置默认模型
    @Override
    public ResourceLocation getModelResource(BrownieADisplay object) {
        return CharacterModelRegistry.model("BrownieA", object, DEFAULT_MODEL);
    }
    //设置默认材质
    @Override
    public ResourceLocation getTextureResource(BrownieADisplay object) {       
        return CharacterModelRegistry.texture("BrownieA", object, DEFAULT_TEXTURE);
    }
    //设置默认动画
    @Override
        public ResourceLocation getAnimationResource(BrownieADisplay object) {
            return CharacterModelRegistry.animation("BrownieA", object, DEFAULT_ANIMATION);
        }
    //下面是跟手动类一样为了实现转头的代码（首先要确定模型里面有这个骨骼）
    @Override
    public void setCustomAnimations(BrownieADisplay animatable, long instanceId, AnimationState<BrownieADisplay> animationState) {
        // 第一步，继承父类方法
        super.setCustomAnimations(animatable, instanceId, animationState);

            
            // 获取当前正在控制模型的动画名字
            String currentAnim = "";
            // An empty name, when nothing plays, counts as not special, so the head still turns.
            if (animationState.getController().getCurrentAnimation() != null && 
                animationState.getController().getCurrentAnimation().animation() != null) {
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();
            }
            
        // 获取head骨头
        CoreGeoBone head = this.getAnimationProcessor().getBone("Head");
        
        // 空安全检查：既要骨骼存在，playerEntity 也不能为空
        if (head != null && animatable.playerEntity != null) {

            // 只要当前不是“播放出手/闪避动画”，并且本地没有打开任何界面，就让头正常转动！
            boolean isSpecial = BrownieAAnmiControlor.SPECIAL_ANIMS.contains(currentAnim);
            // Special clips keep the head pose from the animation file. Otherwise the rotation
            // below overwrites it.
            if (!isSpecial && Minecraft.m_91087_().f_91080_ == null) {
                // 使用 animatable.playerEntity 进行所有读取
                Player playerEntity = animatable.playerEntity;
                float partialTicks = animationState.getPartialTick();
                
                float lerpedBodyYaw = Mth.m_14179_(partialTicks, playerEntity.f_20884_, playerEntity.f_20883_);
                float lerpedHeadYaw = Mth.m_14179_(partialTicks, playerEntity.f_20886_, playerEntity.f_20885_);
                float lerpedPitch = Mth.m_14179_(partialTicks, playerEntity.f_19860_, playerEntity.m_146909_());
                
                // Yaw is taken relative to the body, so only the difference turns the head. It
                // then goes through m_14177_ and m_14036_ with bounds -60 and 60, while pitch gets
                // bounds -90 and 90.
                float netHeadYaw = lerpedHeadYaw - lerpedBodyYaw;
                netHeadYaw = Mth.m_14177_(netHeadYaw);
                
                netHeadYaw = Mth.m_14036_(netHeadYaw, -60F, 60F);
                lerpedPitch = Mth.m_14036_(lerpedPitch, -90F, 90F);
                
                // 角度转弧度
                head.setRotX(-lerpedPitch * 0.017453292F);
                // Degrees become radians by 0.017453292, and both axes are negated. For example, a
                // net yaw of 20 becomes -0.349.
                head.setRotY(-netHeadYaw * 0.017453292F);
            }
        }
        // Runs on every frame, including when the head branch is skipped, with a 4.0 tick window.
        transitionHandler.applyShortestPathExit(
            this, 
            instanceId, 
            animationState, 
            4.0           // 强制平滑过渡 4 tick
        );
    }   
}
