/*
 * Keeps a fixed swim-speed modifier on the player's Forge swim_speed attribute while the render
 * type is Bailu, the Bailu entry of Character_Ability_Map is set and m_20072_ holds, and removes
 * it once any of these stops. The tick handler works out the wanted state, and updateSwimSpeed
 * adds or removes the modifier only when that differs from what the attribute already has.
 */
package net.cysato.imaginarybranch.characters.bailu;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BailuSwimSpeed {

    // 根据固定名称生成一个稳定的 UUID
    private static final UUID SWIM_SPEED_UUID = UUID.nameUUIDFromBytes("imaginarybranch:bailu_swim_speed".getBytes(StandardCharsets.UTF_8));

    // 写入 +200% (MULTIPLY_TOTAL 2.0) 最后乘法总加成
    private static final AttributeModifier SWIM_SPEED_MODIFIER = new AttributeModifier(SWIM_SPEED_UUID, "Bailu Swim Speed Boost", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;

        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // 玩家渲染的是白露，白露能力已激活，并且在水中
            boolean shouldBoost = "Bailu".equals(cap.Player_Render_Type)
                    && cap.Character_Ability_Map.m_128471_("Bailu")
                    && player.m_20072_(); // 检查角色是否在水中

            updateSwimSpeed(player, shouldBoost);
        });
    }

    private static void updateSwimSpeed(Player player, boolean shouldBoost) {
        // 使用 Forge 的 swim_speed 属性
        AttributeInstance instance = player.m_21051_(ForgeMod.SWIM_SPEED.get());
        if (instance == null) return;

        // 使用 m_22111_ 检查属性是否已有该 Modifier
        boolean hasModifier = instance.m_22111_(SWIM_SPEED_UUID) != null;

        if (shouldBoost && !hasModifier) {
            // 需要加速但没加速过，添加属性修饰符
            instance.m_22118_(SWIM_SPEED_MODIFIER);
        } else if (!shouldBoost && hasModifier) {
            // 不需要加速但有加速，解除属性修饰符
            instance.m_22120_(SWIM_SPEED_UUID);
        }
    }
}
