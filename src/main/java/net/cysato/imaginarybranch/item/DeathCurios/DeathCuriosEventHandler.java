/*
 * Runs once a second on the server for each player whose bossitem curio slots hold the death
 * curio. Each run renews night vision. In the Overworld at night it also grants Strength that
 * rises to a peak and then falls back across the night. The target level comes from the time of
 * day and is compared with the last level saved in the curio stack's NBT. A chat message and an
 * NBT update follow only when the level changes, while the effect itself is reapplied every run.
 */
package net.cysato.imaginarybranch.item.DeathCurios;

import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class DeathCuriosEventHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 逻辑只在服务端运行
        if (event.side.isClient() || event.phase != TickEvent.Phase.END ||
                event.player.f_19797_ % 20 != 0) return; // 每 1 秒触发一次

        Player player = event.player;
        CuriosApi.getCuriosInventory(player).ifPresent(itemHandler -> {
            // Only the first matching stack is used, so the NBT of that one stack alone tracks the
            // last strength level.
            itemHandler.findCurios("bossitem").stream()
                    .filter(slotResult -> slotResult.stack().m_41720_() == ImaginaryBranchModItems.DEATH_CURIOS.get())
                    .findFirst()
                    .ifPresent(slotResult -> {
                        ItemStack itemStack = slotResult.stack();
                        Level level = player.m_9236_();

                        // 基础效果：夜视 400tick（20秒）
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_19611_, 400, 0, false, false, false
                        ));

                        // 仅主世界夜晚触发力量效果
                        if (level.m_46472_() == Level.f_46428_) { // 主世界维度
                            // Day time keeps counting across days, so the remainder gives the
                            // position within the current 24000-tick day.
                            long dayTime = level.m_46468_() % 24000L; // 0~23999

                            // 仅夜晚13000~23000有效
                            int targetStrengthLevel = -1;
                            if (dayTime >= 13000 && dayTime <= 23000) {
                                // 夜晚总时长10000 ticks，分成12段
                                long nightTick = dayTime - 13000;
                                // Scales the 10000-tick night into twelve parts. For example,
                                // dayTime 15000 gives nightTick 2000, and 2000*12/10000 = 2, so
                                // this is part 2.
                                int part = (int) (nightTick * 12 / 10000); // 0~11
                                // At dayTime 23000 nightTick is 10000 and the division gives 12,
                                // which is clamped back to 11.
                                part = Math.min(part, 11); // 确保不越界

                                // 0~5升级，6~11降级
                                if (part < 6) {
                                    targetStrengthLevel = part;
                                } else {
                                    // Mirrors the rise, so part 6 maps to 5 and part 11 maps to 0.
                                    // Level 5 therefore covers parts 5 and 6, which is dayTime
                                    // 17167 to 18833.
                                    targetStrengthLevel = 11 - part;
                                }
                            }

                            // 获取上一次记录的力量等级，默认-99（强制触发）
                            CompoundTag tag = itemStack.m_41784_();
                            // -99 can never equal a computed target, which is always -1 to 5, so
                            // the first run with an untagged stack counts as a change.
                            int lastStrengthLevel = tag.m_128441_("LastStrengthLevel") ?
                                    tag.m_128451_("LastStrengthLevel") : -99;

                            // 等级变化时提示（包括从-1到0和从0到-1）
                            if (targetStrengthLevel != lastStrengthLevel) {
                                // A change from -99 straight to -1 sends no message, because the
                                // end message requires a previous non-negative level.
                                if (targetStrengthLevel >= 0) {
                                    // 靠近顶峰（等级5）时改为红色
                                    ChatFormatting color = targetStrengthLevel == 5 ? ChatFormatting.RED : ChatFormatting.GOLD;
                                    // The number shown is the amplifier plus one, which matches
                                    // the Strength level the player sees.
                                    player.m_213846_(Component.m_237110_(
                                            "message.imaginary_branch.death_curios_strength", targetStrengthLevel + 1
                                    ).m_130940_(color));

                                    // 顶峰额外提示不死
                                    if (targetStrengthLevel == 5) {
                                        // The extra line is sent only on the change into level 5,
                                        // not on every second spent at the peak.
                                        player.m_213846_(Component.m_237115_(
                                                "message.imaginary_branch.death_curios_immortal"
                                        ).m_130940_(ChatFormatting.DARK_PURPLE));
                                    }
                                } else if (lastStrengthLevel >= 0) {
                                    // 从非负降到-1时提示结束
                                    player.m_213846_(Component.m_237115_(
                                            "message.imaginary_branch.death_curios_end"
                                    ).m_130940_(ChatFormatting.GRAY));
                                }
                                // The level is stored only on a change, so each message is sent
                                // once rather than every second.
                                tag.m_128405_("LastStrengthLevel", targetStrengthLevel);
                            }

                            // 施加力量效果（仅等级≥0时）
                            if (targetStrengthLevel >= 0) {
                                // The amplifier equals the target level. The 220-tick duration
                                // outlasts the 20-tick interval, so the effect stays unbroken
                                // while it is refreshed and runs out by itself once the level
                                // drops to -1.
                                player.m_7292_(new MobEffectInstance(
                                        MobEffects.f_19600_, 220, targetStrengthLevel,
                                        false, false, true
                                ));
                            }
                        }
                    });
        });
    }
}
