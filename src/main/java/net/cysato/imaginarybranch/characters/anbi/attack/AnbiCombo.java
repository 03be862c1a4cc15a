/*
 * Applies one combo stage on the server. It first changes the player's capability counters for
 * that stage and syncs them at once, then queues slash spawns and damage checks through
 * ImaginaryBranchMod.queueServerWork. In each stage a damage call follows its slash by one delay
 * step. Stage 5 works out its strike points only when the queued work runs. Only stages 1 to 5
 * queue any work; stage 6 and any other number do no more than the sync.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/*
 * 安比连招(普通攻击)：
 * 按连招阶段增加气值，并在延迟后生成剑气、进行伤害判定
 */
public class AnbiCombo {
    /**
     * entity must be non-null or nothing happens. world is read only in stage 5, where it is
     * passed to the lightning call.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
       if (entity == null)
          return;
       // 写死所有的气值变更
       {
           Entity _entity = entity;
           // If the capability is absent, ifPresent skips both the counter changes and the sync.
           // The attack work below is still queued in that case.
           _entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
               // For example, stage 2 raises ZZZ_Energy_Skill and ZZZ_Bean by 1 each, stage 4 or 5
               // raises only ZZZ_Bean, and stage 6 or any unlisted value changes neither.
               switch (comboStage){
                   case 1:
                   case 2:
                   case 3:
                       capability.ZZZ_Energy_Skill+=1;
                       capability.ZZZ_Bean+=1;
                       break;
                   case 4:
                   case 5:
                       capability.ZZZ_Bean+=1;
                       break;
                   case 6:
                       break;
               }
              // The sync runs for every stage, including stages that change nothing, and it
              // happens immediately rather than after the delayed hits.
              capability.syncPlayerVariables(_entity);
           });
       }

       // Every delay below counts from this call, not from the previous queued item. For example,
       // stage 3's second slash at 10 runs 5 after its first slash at 5.
       switch (comboStage){
           case 1:
               // 服务端延迟剑气生成（与客户端同步）
               ImaginaryBranchMod.queueServerWork(4, () -> {
                   net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, 170, 2, 9, 2, -0.35f);
               });
               // 伤害判定
               ImaginaryBranchMod.queueServerWork(5, () -> {
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 2, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IB_NORMAL, 2, 4, 1.2, true);
               });
               break;
           case 2:
               ImaginaryBranchMod.queueServerWork(3, () -> {
                   net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -110, 2, 9, 2, -0.35f);
               });
               // 伤害判定
               ImaginaryBranchMod.queueServerWork(4, () -> {
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 1.2, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IB_NORMAL, 1.5, 3, 1.2, true);
               });
               break;
           // Two slash and damage pairs, at 5/6 and 10/11. Both damage calls use identical
           // numbers.
           case 3: // 两个剑气
               ImaginaryBranchMod.queueServerWork(5, () -> {
                   net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, 0, 2, 9, 2, -0.55f);
               });
               ImaginaryBranchMod.queueServerWork(6, () -> {
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 1, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IB_NORMAL, 3, 6, 1.2, true);
               });

               ImaginaryBranchMod.queueServerWork(10, () -> {
                   net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, 10, 2, 9, 2, -0.6f);
               });
               ImaginaryBranchMod.queueServerWork(11, () -> {
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 1, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IB_NORMAL, 3, 6, 1.2, true);
               });
               break;
           // Three pairs, at 4/5, 7/8 and 14/15. The damage values rise from 2/4 to 2.5/5 to 3/6,
           // and the middle slash passes 1.5f where the others pass 2.
           case 4: // 3个剑气
               // 服务端延迟剑气生成（与客户端同步）
               ImaginaryBranchMod.queueServerWork(4, () -> {
                   net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, 150, 2, 9, 2, -0.35f);
               });
               // 伤害判定
               ImaginaryBranchMod.queueServerWork(5, () -> {
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 1, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IB_NORMAL, 2, 4, 1.2, true);
               });

               ImaginaryBranchMod.queueServerWork(7, () -> {
                   net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -25f, 1.5f, 9, 2, -0.35f);
               });
               ImaginaryBranchMod.queueServerWork(8, () -> {
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 1, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IB_NORMAL, 2.5, 5, 1.2, true);
               });

               ImaginaryBranchMod.queueServerWork(14, () -> {
                   net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, 40f, 2, 9, 2, -0.35f);
               });
               ImaginaryBranchMod.queueServerWork(15, () -> {
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 1, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IB_NORMAL, 3, 6, 1.2, true);
               });
               break;
           case 5:
               // 朝向前方释放特效
               ImaginaryBranchMod.queueServerWork(2, () -> {
                   net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, 180, 2, 9, 2, -0.35f);
               });
               // The strike position is read when this work runs, not when execute is called, so
               // movement in between shifts it. The x and z of m_20154_() are scaled by 1.0, and y
               // sits 1.5 above m_20186_().
               ImaginaryBranchMod.queueServerWork(3, () -> {
                   // 第一次突刺伤害
                   double strike1X = entity.m_20185_() + entity.m_20154_().f_82479_ * 1.0;
                   double strike1Y = entity.m_20186_() + 1.5;
                   double strike1Z = entity.m_20189_() + entity.m_20154_().f_82481_ * 1.0;
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.executeAt(
                           entity, strike1X, strike1Y, strike1Z,
                           net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IB_NORMAL, 2, 4, 1.2, true);
               });
               // This second strike reaches twice as far along the same x/z and uses IMPACT
               // instead of IB_NORMAL. The lightning then takes this strike's x and z but the
               // entity's own m_20186_(), without the 1.5 lift.
               ImaginaryBranchMod.queueServerWork(8, () -> {
                   // 第二次突刺伤害
                   double strike2X = entity.m_20185_() + entity.m_20154_().f_82479_ * 2.0;
                   double strike2Y = entity.m_20186_() + 1.5;
                   double strike2Z = entity.m_20189_() + entity.m_20154_().f_82481_ * 2.0;
                   net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.executeAt(
                           entity, strike2X, strike2Y, strike2Z,
                           net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IMPACT, 2.5, 5, 1.2, true);

                   // 生成落雷（在第二次突刺位置）
                   net.cysato.imaginarybranch.characters.anbi.Anbi_lightning_bolt_1.execute(world, strike2X, entity.m_20186_(), strike2Z);
               });
               break;

       }
       return;
    }
}
