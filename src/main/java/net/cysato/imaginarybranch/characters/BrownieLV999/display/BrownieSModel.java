/*
 * Locates BrownieS resources through CharacterModelRegistry under the "BrownieS" key, falling back
 * to the shared brownie files. Each frame it runs GeckoLib's base animation pass, turns the "Head"
 * bone toward the player's view unless a BrownieSAnmiControlor special clip is playing, and
 * finishes with SmartTransitionHandler's shortest-path exit over that same list.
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

public class BrownieSModel extends GeoModel<BrownieSDisplay> {
	private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/brownie.geo.json");
	private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/brownie_texture.png");
	private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/brownie.animation.json");
	// 特殊动画集合取自控制器；统一走“最短路径”出口。
	private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(BrownieSAnmiControlor.SPECIAL_ANIMS);

	/**
	 * The defaults match BrownieFinalModel's, so only the "BrownieS" key separates the two in the
	 * registry.
	 */
	@Override public ResourceLocation getModelResource(BrownieSDisplay o) { return CharacterModelRegistry.model("BrownieS", o, DEFAULT_MODEL); }
	@Override public ResourceLocation getTextureResource(BrownieSDisplay o) { return CharacterModelRegistry.texture("BrownieS", o, DEFAULT_TEXTURE); }
	@Override public ResourceLocation getAnimationResource(BrownieSDisplay o) { return CharacterModelRegistry.animation("BrownieS", o, DEFAULT_ANIMATION); }

	@Override
	public void setCustomAnimations(BrownieSDisplay animatable, long instanceId, AnimationState<BrownieSDisplay> animationState) {
		super.setCustomAnimations(animatable, instanceId, animationState);
		// The head step needs both the "Head" bone and a player; the final exit call runs either
		// way.
		CoreGeoBone head = getAnimationProcessor().getBone("Head");
		if (head != null && animatable.playerEntity != null) {
			String currentName = "";
			if (animationState.getController().getCurrentAnimation() != null && animationState.getController().getCurrentAnimation().animation() != null) {
				currentName = animationState.getController().getCurrentAnimation().animation().name();
			}

			// Special clips are left unmodified here; any other clip, or none at all, gets head
			// tracking.
			if (!BrownieSAnmiControlor.SPECIAL_ANIMS.contains(currentName)) {
				// The head is turned only when Minecraft.m_91087_().f_91080_ is null.
				if(Minecraft.m_91087_().f_91080_!=null){
				} else{
					Player player = animatable.playerEntity;
					float pt = animationState.getPartialTick();
					float bodyYaw = Mth.m_14179_(pt, player.f_20884_, player.f_20883_);
					float headYaw = Mth.m_14179_(pt, player.f_20886_, player.f_20885_);
					float pitch = Mth.m_14179_(pt, player.f_19860_, player.m_146909_());
					float yaw = Mth.m_14177_(headYaw - bodyYaw);
					// Clamped head-relative yaw stays within ±60 degrees, so a -120 difference is
					// held at -60, and pitch stays within ±90.
					yaw = Mth.m_14036_(yaw, -60.0f, 60.0f);
					pitch = Mth.m_14036_(pitch, -90.0f, 90.0f);
					// Multiplying by 0.017453292 converts degrees to radians, so a 45-degree pitch
					// sets rotX to about -0.785.
					head.setRotX(-pitch * 0.017453292f);
					head.setRotY(-yaw * 0.017453292f);
				}
			}
		}

		// 最短路径出口过渡。
		transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);
	}
}
