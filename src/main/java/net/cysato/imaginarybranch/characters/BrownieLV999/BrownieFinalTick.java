/*
 * Drives the BrownieFinal form for players on every tick. The living-tick handler turns off
 * collision via f_19794_ while sync depth is at least 5. The player-tick handler keeps flight on,
 * pushes sprint flight along the look vector, drains Final_Energy on the server once per second,
 * and ends the form when energy runs out. At 20 energy or less the client starts the finishing
 * attack while the server strips flight and collision. For any other render type, leftover flight
 * speeds or disabled collision are reset to defaults.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.BrownieLV999.attack.BrownieFinal;
import net.cysato.imaginarybranch.characters.BrownieLV999.attack.BrownieFinalClient;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class BrownieFinalTick {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // 确保是玩家
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();

        // 获取玩家变量
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
            .ifPresent(capability -> {
                // The flag is set again on every living tick because nothing here keeps it set.
                // The player-tick handler below clears it at low energy or after leaving the form.
                if ("BrownieFinal".equals(capability.Player_Render_Type) && capability.Current_Sync_Depth >= 5.0) {
                    // 无碰撞：每帧直接赋值
                    player.f_19794_ = true;
                }
            });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Player entity = event.player;
            LevelAccessor world = entity.m_9236_();

            entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(capability -> {
                    // 每帧检测，直接赋值
                    if ("BrownieFinal".equals(capability.Player_Render_Type)) {
                        // 赋予飞行能力和速度
                        entity.m_150110_().f_35936_ = true;  // mayfly
                        // Both flight flags are forced on every tick while in the form, so turning
                        // flight off does not last.
                        entity.m_150110_().f_35935_ = true;   // flying

                        // While sprinting in flight, the flying speed becomes 0.2 and the motion
                        // is replaced by 2.5 times the look vector. This overwrites any other
                        // movement each tick.
                        if (entity.m_150110_().f_35935_ && entity.m_20142_()) {
                            // 疾跑速度加倍，通过飞行速度表现出来
                            entity.m_150110_().m_35943_(0.2F);

                            // 视角方向高速移动
                            Vec3 look = entity.m_20154_();
                            entity.m_20334_(look.f_82479_ * 2.5, look.f_82480_ * 2.5, look.f_82481_ * 2.5);
                        } else {
                            // 正常飞行速度，通过飞行速度表现出来
                            entity.m_150110_().m_35943_(0.1F);
                        }

                        // 同步能力到客户端
                        entity.m_6885_();

                        // 服务器端逻辑
                        if (!world.m_5776_()) {
                            // 每秒消耗1点final体力
                            if (entity.f_19797_ % 20 == 0) {
                                // The tick check gives one drain per 20 ticks, so a full 200
                                // energy lasts 200 seconds.
                                capability.Final_Energy -= 1.0;
                                capability.syncPlayerVariables(entity);
                            }

                            // 强制退出BrownieFinal状态当final体力耗尽
                            if (capability.Final_Energy <= 0) {
                                // This runs on the tick energy reaches 0 and again on every later
                                // tick while energy stays at or below 0 and the render type is
                                // still BrownieFinal.
                                BrownieFinal.execute(world, entity, false);
                            }
                        }

                        // 低于20体力时
                        if (capability.Final_Energy <= 20.0) {
                            // This block runs on both sides. On the client it fires only for the
                            // local player and only while final_final is not already the current
                            // state, so the attack is not restarted every tick.
                            if (world.m_5776_()) {
                                // 客户端：触发特殊攻击
                                if (entity == Minecraft.m_91087_().f_91074_) {
                                    if (!"final_final".equals(ClientActionStateMachine.currentState)) {
                                        BrownieFinalClient.execute(entity);
                                    }
                                }
                            } else {
                                // 服务器端：禁止飞行，恢复默认
                                entity.m_150110_().m_35943_(0.05F); // 默认飞行速度
                                entity.f_19794_ = false; // 恢复碰撞
                                // The flight flags are cleared only when both checks are false, so
                                // players matched by either check keep their flight.
                                if (!entity.m_7500_() && !entity.m_5833_()) {
                                    entity.m_150110_().f_35936_ = false;
                                    entity.m_150110_().f_35935_ = false;
                                }
                                entity.m_6885_();
                            }
                        }
                    } else {
                        // 玩家不再处于 BrownieFinal 状态时，恢复默认值
                        float currentSpeed = entity.m_150110_().m_35942_();
                        // The reset is keyed on leftovers of this form: a flying speed within 0.01
                        // of 0.2 or 0.1, or collision still off. A speed such as 0.05 with
                        // collision on is left alone.
                        if (Math.abs(currentSpeed - 0.2F) < 0.01F || Math.abs(currentSpeed - 0.1F) < 0.01F || entity.f_19794_) {
                            entity.m_150110_().m_35943_(0.05F); // 恢复默认飞行速度
                            entity.f_19794_ = false; // 恢复碰撞
                            if (!entity.m_7500_() && !entity.m_5833_()) {
                                entity.m_150110_().f_35936_ = false; // 取消飞行
                                entity.m_150110_().f_35935_ = false; // 取消飞行
                            }
                            entity.m_6885_();
                        }
                    }
                });
        }
    }
}
