/*
 * When used on the server, this item sends the user out of the imaginary_branch:broken_city level,
 * or from any other level sends them and nearby players into it after a delay. Inside broken_city,
 * the player goes to their stored respawn position, or to the overworld's shared spawn if that
 * can't be resolved. From anywhere else, two blocks at the arrival spot are set at once and a
 * photon effect is spawned. Then two chained tasks run: after 100, every player near the spot of
 * use receives an exposure packet, and 20 later those same players are sent to broken_city at y 1.
 */
package net.cysato.imaginarybranch.item;

import java.util.List;

import javax.annotation.Nullable;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.network.s2c.S2CExposurePacket;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

public class DimensionKeyCityItem extends Item {
    public DimensionKeyCityItem(Properties properties) {
        super(properties);
    }

    /**
     * Nothing happens on the client or for a player that isn't a ServerPlayer. The method falls
     * through to the same result the server path returns.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            // The key is built on every use. If the server has no such level, targetLevel is null
            // and only the outbound branch is disabled; the return branch needs nothing but the
            // current level's key.
            ResourceKey<Level> targetDimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("imaginary_branch", "broken_city"));
            ServerLevel targetLevel = serverPlayer.f_8924_.m_129880_(targetDimension);

            // 判断当前玩家是否已驻留在 broken_city 维度
            if (level.m_46472_() == targetDimension) {
                // 引入主世界的 ServerLevel
                ServerLevel overworld = serverPlayer.f_8924_.m_129880_(Level.f_46428_);
                // If the overworld lookup fails, the player stays where they are, but the call
                // with 40 and the return still happen.
                if (overworld != null) {
                    // 获取玩家的重生点数据
                    BlockPos respawnPos = serverPlayer.m_8961_();
                    // Both the position and its level must resolve. A stored position whose level
                    // can't be looked up falls back to the shared spawn, the same as having no
                    // position.
                    ServerLevel respawnLevel = serverPlayer.f_8924_.m_129880_(serverPlayer.m_8963_());
                    float respawnAngle = serverPlayer.m_8962_();

                    if (respawnPos != null && respawnLevel != null) {
                        // Adding 0.5 to x and z centres the player on the block. For example, a
                        // respawn block at (10, 70, -4) gives (10.5, 70, -3.5). Y is used
                        // unchanged and pitch is reset to 0.
                        serverPlayer.m_8999_(respawnLevel, respawnPos.m_123341_() + 0.5, respawnPos.m_123342_(), respawnPos.m_123343_() + 0.5, respawnAngle, 0.0F);
                    } else {
                        // 没有重生点时传送到主世界的共享出生点
                        BlockPos sharedSpawn = overworld.m_220360_();
                        // The fallback ignores any stored angle and passes 0 for both angles, with
                        // the same half-block centring.
                        serverPlayer.m_8999_(overworld, sharedSpawn.m_123341_() + 0.5, sharedSpawn.m_123342_(), sharedSpawn.m_123343_() + 0.5, 0.0F, 0.0F);
                    }
                }

                // Returning here skips the outbound logic, so using the item inside broken_city
                // never pulls anyone further in.
                player.m_36335_().m_41524_(this, 40);
                return InteractionResultHolder.m_19090_(player.m_21120_(hand));
            }

            // If the target level is absent, this branch is skipped entirely: no blocks are set,
            // no tasks are queued and no call with 120 is made.
            if (targetLevel != null) {
                double originX = player.m_20185_();
                double originY = player.m_20186_();
                double originZ = player.m_20189_();
                // Arrival is always at y 1, using the user's x and z at the moment of use,
                // whatever the terrain at that spot.
                double targetY = 1.0;

                // The arrival block and the one above it are set to Blocks.f_50016_'s default
                // state straight away, 120 before anyone lands. These are the two block spaces an
                // arriving player stands in.
                BlockPos targetPos = BlockPos.m_274561_(originX, targetY, originZ);
                targetLevel.m_46597_(targetPos, Blocks.f_50016_.m_49966_());
                targetLevel.m_46597_(targetPos.m_7494_(), Blocks.f_50016_.m_49966_());

                // The effect appears at the user's position at the moment of use, not at the
                // positions of the other players who will be moved.
                photon_call.spawn(player, "photon:player_tp_in", originX, originY, originZ, 1.0);

                // The box reaches 2 blocks each way from the spot of use. For example, use at (10,
                // 64, -3) gives a box from (8, 62, -5) to (12, 66, -1). It is fixed now, so if the
                // user walks away during the delay, players are still gathered around the original
                // spot.
                AABB searchArea = new AABB(originX - 2, originY - 2, originZ - 2, originX + 2, originY + 2, originZ + 2);
                ImaginaryBranchMod.queueServerWork(100, () -> {
                    // Players are collected once from the level the item was used in, and this one
                    // list is reused in the second step.
                    var nearbyPlayers = level.m_45976_(ServerPlayer.class, searchArea);

                    for (var p : nearbyPlayers) {
                        // Each collected player gets its own S2CExposurePacket carrying 1.0, 0.5
                        // and 2.0, addressed only to that player.
                        ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p), new S2CExposurePacket(1.0f, 0.5f, 2.0f));
                    }

                    // Queued from inside the first task, so it runs 20 after it, 120 after use in
                    // total. That matches the figure passed at the end of this branch.
                    ImaginaryBranchMod.queueServerWork(20, () -> {
                        for (ServerPlayer p : nearbyPlayers) {
                            // Players are checked again because 20 may have passed since they were
                            // collected; any whose f_8906_ is null or whose m_9232_() is true are
                            // skipped. Players who left the box during that gap are still moved,
                            // and players who entered it are not.
                            if (p.f_8906_ != null && !p.m_9232_()) {
                                // Unlike the return trip, x and z are not centred, and each player
                                // keeps their own facing angles.
                                p.m_8999_(targetLevel, originX, targetY, originZ, p.m_146908_(), p.m_146909_());
                            }
                        }
                    });
                });

                // Applied at the moment of use, not after the transfer, and only when the target
                // level exists.
                player.m_36335_().m_41524_(this, 120);
            }
        }
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }

    /**
     * Adds a single gray line after whatever the parent class adds.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltipComponents, flag);
        tooltipComponents.add(Component.m_237113_("使用此物品会让你进入一个专用于刷取升级物品的维度").m_130940_(ChatFormatting.GRAY));
    }
}
