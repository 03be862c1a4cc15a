/*
 * Applies the server-side result of a dodge to a living entity. It writes 8 into the damage
 * immunity field of the player-variables capability and syncs it, emits particles when the level
 * is a ServerLevel, and adds a 10-tick effect with ambient, visible and icon flags all false.
 */
package net.cysato.imaginarybranch.characters.March7th;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * 三月七专属闪避逻辑。
 *
 * <p>该类仅负责“闪避”动作的服务端效果：
 * <ul>
 *   <li>给予 8 层自定义免疫（特殊伤害免疫）</li>
 *   <li>给予 0.5 秒隐身（10 tick）</li>
 *   <li>生成小粒子提示</li>
 * </ul>
 *
 * <p>实际移动由客户端 {@code DodgeModel} 处理。
 */
public class March7thDodge {
    /**
     * 执行闪避效果。
     *
     * @param world 当前世界
     * @param entity 执行者实体
     */
    public static void execute(LevelAccessor world, Entity entity) {
        // A null or non-living entity gets nothing, not even the particles.
        if (entity == null || !(entity instanceof LivingEntity _ent))
            return;
        // 给予 8 层特殊伤害免疫
        _ent.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // Assignment, not addition, so a second dodge resets the count to 8 instead of
            // stacking. It runs only if the entity carries the capability.
            capability.damage_immunity = 8;
            // Synced right after the write so the client sees the new value.
            capability.syncPlayerVariables(_ent);
        });

        // 粒子特效
        if (world instanceof ServerLevel _level)
            _level.m_8767_(ParticleTypes.f_175821_, _ent.m_20185_(), _ent.m_20186_() + 1, _ent.m_20189_(), 15, 0.4, 0.5,
                    0.4, 0.05);

        // 短暂隐身
        if (entity instanceof LivingEntity _entity)
            _entity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 10, 0, false, false, false));
    }
}
