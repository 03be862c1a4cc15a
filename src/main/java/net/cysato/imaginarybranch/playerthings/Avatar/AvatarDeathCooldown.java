/*
 * Carries a dead player's character across respawn so that its token gets the death cooldown. On
 * server-side death clones, onPlayerClone records the dead entity's character in PENDING, keyed by
 * UUID. onPlayerRespawn then takes that entry out, applies the cooldown through
 * AvatarCooldownManager and sends the player a message naming the character. Logout discards any
 * entry still waiting, so the clone event must come before the respawn event for a cooldown to
 * apply.
 */
package net.cysato.imaginarybranch.playerthings.Avatar;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 角色死亡后对该角色的 token 施加 2 分钟冷却。
 *
 * 在 PlayerEvent.Clone 中登记死前角色，只登记、不立即施加冷却；
 * 重生后再施加冷却并提示玩家。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class AvatarDeathCooldown {
    // 已死亡但冷却尚未施加的玩家 UUID 及其死前角色 ID
    private static final Map<UUID, String> PENDING = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not deaths are ignored, so only a death records a pending cooldown.
        if (!event.isWasDeath()) {
            return;
        }
        Player original = event.getOriginal();
        if (original.m_9236_().m_5776_()) {
            return;
        }
        // The character is read from the entity that died, before respawn. Its capabilities are
        // invalidated by then, so they are revived first, as clonePlayer does.
        original.revive();
        String deadCharacter = original
                .getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(given -> given.Player_Render_Type)
                .orElse(null);
        // 未转换者和没有 token 的角色没有角色冷却
        if (!LevelSystem.isNotTransformed(deadCharacter)
                && AvatarCooldownManager.tokenItemOf(deadCharacter) != null) {
            // A second recorded death before respawn simply overwrites the earlier character,
            // because the map keeps one entry per UUID.
            PENDING.put(original.m_20148_(), deadCharacter);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }
        // remove both reads and clears the entry, so each recorded death applies its cooldown at
        // most once.
        String deadCharacter = PENDING.remove(player.m_20148_());
        if (deadCharacter == null) {
            return;
        }
        AvatarCooldownManager.applyDeathCooldown(player, deadCharacter);
        player.m_5661_(
                Component.m_237110_("message.imaginary_branch.avatar.death_cooldown",
                        new Object[]{AvatarCooldownManager.displayName(deadCharacter)}),
                true);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (player != null) {
            // Dropping the entry here means a player who leaves before respawning gets no death
            // cooldown for that death.
            PENDING.remove(player.m_20148_());
        }
    }
}
