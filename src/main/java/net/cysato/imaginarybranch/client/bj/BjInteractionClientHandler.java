/*
 * Runs on the client to open and close the BJ interaction screen from a key press and to send
 * chosen actions to the server. At the end of each tick, queued presses of
 * BjInteractionKeys.BJ_INTERACTION either close an open BjInteractionScreen or, if the player is
 * looking at a BjEntity within five blocks, open one for that entity. While that screen is open,
 * the hotbar and chat overlays are cancelled. Target lookup tries the crosshair hit first, then a
 * ray search over nearby BjEntities.
 */
package net.cysato.imaginarybranch.client.bj;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.entity.BjEntity;
import net.cysato.imaginarybranch.network.c2s.C2SBjInteractionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class BjInteractionClientHandler {
    private static final double INTERACTION_RANGE = 5D;
    /**
     * Squared limit on how far sideways from the view ray a BJ may be, which works out to about
     * 1.07 blocks.
     */
    private static final double MAX_VIEW_DISTANCE_SQR = 1.15D;

    private BjInteractionClientHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each press is processed once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // With no player or level there is no world loaded, so there is nothing to target.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        // The loop drains queued presses; two presses in one tick open the screen and then, on the
        // second pass, close it.
        while (BjInteractionKeys.BJ_INTERACTION.m_90859_()) {
            if (minecraft.f_91080_ instanceof BjInteractionScreen) {
                // Closing returns at once, leaving any further queued presses for the next tick.
                minecraft.m_91152_(null);
                return;
            }

            BjEntity target = resolveCrosshairBj(minecraft);
            if (target != null) {
                // The screen receives the entity id and display name, not the entity itself.
                minecraft.m_91152_(new BjInteractionScreen(target.m_19879_(), target.m_5446_()));
            }
        }
    }

    /**
     * Wraps the entity id and action code in a C2SBjInteractionPacket for the server; the code is
     * not checked on this side.
     */
    public static void sendAction(int entityId, int action) {
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2SBjInteractionPacket(entityId, action));
    }

    @SubscribeEvent
    public static void hideVanillaHudWhenBjUiActive(RenderGuiOverlayEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(minecraft.f_91080_ instanceof BjInteractionScreen)) {
            return;
        }
        // Only the hotbar and chat panel are hidden; other vanilla overlays still render.
        if (event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())
                || event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) {
            event.setCanceled(true);
        }
    }

    private static BjEntity resolveCrosshairBj(Minecraft minecraft) {
        HitResult hitResult = minecraft.f_91077_;
        // The crosshair hit is used only if it is a BjEntity within range; any other hit, such as
        // a block, falls through to the ray search.
        if (hitResult instanceof EntityHitResult entityHitResult) {
            Entity entity = entityHitResult.m_82443_();
            // The squared distance is compared with the squared range, 25 for the 5-block range.
            if (entity instanceof BjEntity bj && entity.m_20280_(minecraft.f_91074_) <= INTERACTION_RANGE * INTERACTION_RANGE) {
                return bj;
            }
        }
        return resolveLookedAtBj(minecraft.f_91074_);
    }

    /**
     * Returns the living BjEntity nearest along the view ray within INTERACTION_RANGE, or null;
     * this search does not check for blocks in between.
     */
    private static BjEntity resolveLookedAtBj(Player player) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(INTERACTION_RANGE));
        // The box spans the ray segment padded by 1.5 blocks on each side, so entities just beside
        // the ray are included.
        AABB searchArea = new AABB(eye, end).m_82400_(1.5D);
        BjEntity best = null;
        double bestAlong = Double.MAX_VALUE;

        for (BjEntity bj : player.m_9236_().m_6443_(BjEntity.class, searchArea, Entity::m_6084_)) {
            // Aims at a point 0.9 blocks above the entity's position rather than at its feet.
            Vec3 toBj = bj.m_20182_().m_82520_(0D, 0.9D, 0D).m_82546_(eye);
            double along = toBj.m_82526_(look);
            // Targets behind the eye or beyond the range are skipped.
            if (along < 0D || along > INTERACTION_RANGE) {
                continue;
            }
            // Pythagoras gives the squared sideways distance: a BJ 3 blocks ahead and 1 aside
            // gives 10 − 9 = 1 and is accepted, while 1.1 aside gives 1.21 and is rejected.
            double sideDistanceSqr = toBj.m_82556_() - along * along;
            // The strict comparison keeps the first one found when distances are equal.
            if (sideDistanceSqr > MAX_VIEW_DISTANCE_SQR || !(along < bestAlong)) {
                continue;
            }
            bestAlong = along;
            best = bj;
        }

        return best;
    }
}
