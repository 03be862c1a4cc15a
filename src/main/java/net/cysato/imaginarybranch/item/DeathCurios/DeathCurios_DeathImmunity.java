/*
 * Prevents a player's death when their bossitem slots hold the death curio. This happens only on
 * the server, in the Overworld, between day times 17166 and 18833, and while that item is off
 * cooldown. A save cancels the death and restores half of max health. It also adds 100
 * Final_Energy and syncs it, moves the clock to 18850 of the same day, and sends the player a
 * blackout-scan packet. It then starts a freeze around them, tells them they were saved, puts out
 * fire, plays a sound and starts a 1200-tick cooldown.
 */
package net.cysato.imaginarybranch.item.DeathCurios;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.event.FreezeEvent;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.cysato.imaginarybranch.init.ModSounds;
import net.cysato.imaginarybranch.network.s2c.S2CBlackoutScanPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class DeathCurios_DeathImmunity {
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // 基础校验：必须是玩家、在服务端且在主世界
        if (!(event.getEntity() instanceof Player player)) return;
        Level level = player.m_9236_();
        // Other dimensions never trigger a save, even at the same clock time.
        if (level.m_5776_() || level.m_46472_() != Level.f_46428_) return;

        // 时间校验
        long dayTime = level.m_46468_() % 24000L;
        // 夜晚范围校验（17166起始，18833结束）
        if (dayTime < 17166 || dayTime > 18833) return;

        // 饰品校验：严格校验饰品及CD
        CuriosApi.getCuriosInventory(player).ifPresent(itemHandler -> {
            itemHandler.findCurios("bossitem").stream()
                    .filter(slotResult -> slotResult.stack().m_41720_() == ImaginaryBranchModItems.DEATH_CURIOS.get())
                    .findFirst()
                    .ifPresent(slotResult -> {
                        // 校验饰品CD，冷却中则不触发
                        Item curioItem = slotResult.stack().m_41720_();
                        // Item cooldowns are tracked per item, not per stack. While the cooldown
                        // runs, this returns without cancelling, so the death goes ahead.
                        if (player.m_36335_().m_41519_(curioItem)) return;

                        // 触发死亡免疫逻辑
                        event.setCanceled(true);
                        // For example, a max health of 20 sets health to 10.
                        player.m_21153_(player.m_21233_() * 0.5F);

                        // 能量叠加
                        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                .ifPresent(cap -> {
                                    cap.Final_Energy += 100.0;
                                    // Called after the addition, so it carries the increased
                                    // value.
                                    cap.syncPlayerVariables(player);
                                });

                        // 服务端时间推进
                        if (level instanceof ServerLevel serverLevel) {
                            // 推进至当日18850
                            long currentTotalTime = serverLevel.m_46468_();
                            long currentDays = currentTotalTime / 24000L;
                            // Keeps the day count and replaces the time of day. For example, a
                            // total of 89500 is day 3, which gives 72000 + 18850 = 90850. Since
                            // 18850 is past the 18833 window end, a later death that same night
                            // fails the time check.
                            serverLevel.m_8615_(currentDays * 24000L + 18850L);
                        }


                        if (player instanceof ServerPlayer serverPlayer) {
                            // Sent only to the saved player, at their current position.
                            ImaginaryBranchMod.PACKET_HANDLER.send(
                                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                                    new S2CBlackoutScanPacket(player.m_20182_(), 5.0f, 50.0f)
                            );
                        }


                        // Uses the player's level and position after the clock jump as the
                        // freeze's origin.
                        FreezeEvent.startFreeze(player.m_9236_(), player.m_20182_(), 64.0, 100, player);
                        player.m_213846_(Component.m_237115_("message.imaginary_branch.death_curios_saved")
                                .m_130940_(ChatFormatting.DARK_PURPLE));

                        // 熄灭火焰并播放模组音效
                        player.m_20095_();
                        // Volume 30 makes the sound carry much farther than at volume 1, and pitch
                        // 1.0 leaves it unaltered.
                        player.m_5496_(ModSounds.DEATH_FREEZE.get(), 30.0F, 1.0F);

                        // 设置 60 秒（1200 ticks）冷却
                        player.m_36335_().m_41524_(curioItem, 1200);


                    });
        });
    }
}
