/*
 * Resolves the geometry, texture and animation locations for BrownieFinalDisplay through
 * CharacterModelRegistry under the "BrownieFinal" key. After GeckoLib's own per-frame pass, it
 * turns the "Head" bone toward the player's look direction when no special clip is playing. Each
 * frame then ends with SmartTransitionHandler's shortest-path exit, built from the same
 * SPECIAL_ANIMS list the display uses.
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

public class BrownieFinalModel extends GeoModel<BrownieFinalDisplay> {
	private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/brownie.geo.json");
	private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/brownie_texture.png");
	private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/brownie.animation.json");
	// 特殊动画集合取自控制器；统一走“最短路径”出口。
	private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(BrownieFinalAnmiControlor.SPECIAL_ANIMS);

	/**
	 * Each lookup passes the fixed brownie resource as the default, so BrownieFinal and BrownieS
	 * share these defaults and differ only in the registry key.
	 */
	@Override public ResourceLocation getModelResource(BrownieFinalDisplay o) { return CharacterModelRegistry.model("BrownieFinal", o, DEFAULT_MODEL); }
	@Override public ResourceLocation getTextureResource(BrownieFinalDisplay o) { return CharacterModelRegistry.texture("BrownieFinal", o, DEFAULT_TEXTURE); }
	@Override public ResourceLocation getAnimationResource(BrownieFinalDisplay o) { return CharacterModelRegistry.animation("BrownieFinal", o, DEFAULT_ANIMATION); }

	@Override
	public void setCustomAnimations(BrownieFinalDisplay animatable, long instanceId, AnimationState<BrownieFinalDisplay> animationState) {
		super.setCustomAnimations(animatable, instanceId, animationState);
		// With no "Head" bone or no player, head tracking is skipped, but the exit transition at
		// the end still runs.
		CoreGeoBone head = getAnimationProcessor().getBone("Head");
		if (head != null && animatable.playerEntity != null) {
			String currentName = "";
			if (animationState.getController().getCurrentAnimation() != null && animationState.getController().getCurrentAnimation().animation() != null) {
				currentName = animationState.getController().getCurrentAnimation().animation().name();
			}

			// Listed clips keep their own head pose. Tracking runs for any other clip, including
			// when nothing plays and currentName stays "".
			if (!BrownieFinalAnmiControlor.SPECIAL_ANIMS.contains(currentName)) {
				// Head rotation is written only while Minecraft.m_91087_().f_91080_ is null.
				if(Minecraft.m_91087_().f_91080_!=null){
				} else{
					Player player = animatable.playerEntity;
					float pt = animationState.getPartialTick();
					float bodyYaw = Mth.m_14179_(pt, player.f_20884_, player.f_20883_);
					float headYaw = Mth.m_14179_(pt, player.f_20886_, player.f_20885_);
					float pitch = Mth.m_14179_(pt, player.f_19860_, player.m_146909_());
					float yaw = Mth.m_14177_(headYaw - bodyYaw);
					// The wrapped head-minus-body yaw is clamped to ±60 degrees and pitch to ±90,
					// so a 90-degree head turn is held at 60.
					yaw = Mth.m_14036_(yaw, -60.0f, 60.0f);
					pitch = Mth.m_14036_(pitch, -90.0f, 90.0f);
					// Converts degrees to radians and negates them: a 60-degree yaw becomes
					// setRotY(-1.047) and a 30-degree pitch becomes setRotX(-0.524).
					head.setRotX(-pitch * 0.017453292f);
					head.setRotY(-yaw * 0.017453292f);
				}
			}
		}

		// 最短路径出口过渡。
		transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);
	}
}
