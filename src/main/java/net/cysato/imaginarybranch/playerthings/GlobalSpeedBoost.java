/*
 * On each server-side player tick at the END phase, keeps a multiplicative speed modifier in step
 * with the player's state. The modifier is present only while the player sprints with a listed
 * render type at level 20 or more, and it is added, replaced or removed to match. The shared
 * COMMON_ID lets each tick find the modifier from earlier ticks, and remove lets other code drop
 * it outside the tick.
 */
package net.cysato.imaginarybranch.playerthings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 全局速度调整器
 * 逻辑：
 * 1. 每Tick检查：是否变身 + 是否疾跑。
 * 2. 如果符合条件，应用速度加成（乘法叠加）；如果不符合，立即移除属性修改器。
 */
@Mod.EventBusSubscriber
public class GlobalSpeedBoost {

    // 生成一个固定的 UUID，确保跨游戏存档/多运行环境下属性的一致性
    private static final UUID COMMON_ID = UUID.nameUUIDFromBytes("imaginarybranch:transformation_speed_boost".getBytes(StandardCharsets.UTF_8));
    private static final String MODIFIER_NAME = "Transformation Speed Boost";

    /**
     * 计算速度加成百分比
     * 规则：
     * - 每20级提升1阶段
     * - 每阶段提升15%速度
     * - 最高加成：4阶段 = 60% 提升
     */
    private static double calculateBonus(double level) {
        // Level 45 gives 2 stages and 0.30, and any level below 20 gives 0.
        int stages = (int) (level / 20.0);
        if (stages > 4) stages = 4;
        return stages * 0.15;
    }

    private static boolean isValidRenderType(String renderType) {
        if (renderType == null || renderType.isEmpty()) return false;
        // Alice and Anbi count here but get 0 in GlobalHealthBoost's table, so they gain speed
        // without a health bonus.
        return "Zhao".equals(renderType) ||
                "Miyabi".equals(renderType) ||
                "Bailu".equals(renderType) ||
                "March7th".equals(renderType) ||
                "BrownieA".equals(renderType) ||
                "BrownieS".equals(renderType) ||
                "BrownieFinal".equals(renderType) ||
                "Alice".equals(renderType) ||
                "Anbi".equals(renderType) ||
                "Hutao".equals(renderType);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, and only levels whose m_5776_() is false.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }

        Player player = event.player;

        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
            if (speedAttr == null) return;

            // Read before any change, so each branch knows whether a removal is needed.
            boolean hasModifier = speedAttr.m_22111_(COMMON_ID) != null;
            boolean isTransformed = isValidRenderType(cap.Player_Render_Type);
            boolean isSprinting = player.m_20142_();

            if (isTransformed && isSprinting) {
                double bonus = calculateBonus(cap.Current_Level);

                // Below level 20 the bonus is 0: no modifier is added, and an earlier one goes.
                if (bonus > 0) {
                    if (!hasModifier) {
                        // MULTIPLY_TOTAL with 0.15 multiplies the final speed by 1.15, on top of
                        // other modifiers.
                        speedAttr.m_22125_(new AttributeModifier(
                                COMMON_ID,
                                MODIFIER_NAME,
                                bonus,
                                AttributeModifier.Operation.MULTIPLY_TOTAL
                        ));
                    } else {
                        // The modifier is replaced only when the stored amount differs, for
                        // example from 0.15 to 0.30 when level 39 becomes 40. An unchanged bonus
                        // is left alone each tick.
                        if (speedAttr.m_22111_(COMMON_ID).m_22218_() != bonus) {
                            speedAttr.m_22120_(COMMON_ID);
                            speedAttr.m_22125_(new AttributeModifier(
                                    COMMON_ID,
                                    MODIFIER_NAME,
                                    bonus,
                                    AttributeModifier.Operation.MULTIPLY_TOTAL
                            ));
                        }
                    }
                } else if (hasModifier) {
                    speedAttr.m_22120_(COMMON_ID);
                }
            } else {
                // Stopping sprinting or losing a listed type removes the bonus on that same tick.
                if (hasModifier) {
                    speedAttr.m_22120_(COMMON_ID);
                }
            }
        });
    }

    /**
     * Does the same removal as the tick's else branch, for callers outside the tick.
     */
    public static void remove(LivingEntity entity) {
        if (entity == null) return;
        AttributeInstance speedAttr = entity.m_21051_(Attributes.f_22279_);
        if (speedAttr != null && speedAttr.m_22111_(COMMON_ID) != null) {
            speedAttr.m_22120_(COMMON_ID);
        }
    }
}
