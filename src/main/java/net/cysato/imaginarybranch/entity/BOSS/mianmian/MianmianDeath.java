/*
 * Handles the boss's death and loot. On death it plays one of two sounds, zeroes the capability's
 * Health and resets the ib_water_spawn_tick key. On drops it adds one DEATH_CURIOS item at the
 * boss's position. Both handlers act only when the m_5776_ check on the boss's level is false.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import net.cysato.imaginarybranch.capability.MianMianVariables;
import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.cysato.imaginarybranch.init.ModSounds;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class MianmianDeath {
    @SubscribeEvent
    public static void onMianmianDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Something_unto_death boss) {
            if (!boss.m_9236_().m_5776_()) {
                // The two branches cover both results of the bound-2 roll, so exactly one death
                // sound plays.
                int randomSound = boss.m_217043_().m_188503_(2);
                if (randomSound == 0) {
                    boss.m_5496_(ModSounds.MIANMIAN_DEATH_1.get(), 30.0F, 1.0F);
                } else if (randomSound == 1) {
                    boss.m_5496_(ModSounds.MIANMIAN_DEATH_2.get(), 30.0F, 1.0F);
                }
                boss.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).ifPresent((cap) -> {
                    // Health is set to 0 so the capability matches the dead entity.
                    cap.Health = 0.0D;
                });
                boss.getPersistentData().m_128405_("ib_water_spawn_tick", 0);
            }
        }
    }

    @SubscribeEvent
    public static void onMianmianDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof Something_unto_death boss) {
            if (!boss.m_9236_().m_5776_()) {
                double x = boss.m_20185_();
                double y = boss.m_20186_();
                double z = boss.m_20189_();
                ItemStack dropItem = new ItemStack(ImaginaryBranchModItems.DEATH_CURIOS.get(), 1);
                // The item is placed at the boss's coordinates at the time of the drops event.
                ItemEntity entityDrop = new ItemEntity(boss.m_9236_(), x, y, z, dropItem);
                entityDrop.m_32060_();
                // The item is added to the event's drop list rather than spawned directly, so it
                // is released with the other drops.
                event.getDrops().add(entityDrop);
            }
        }
    }
}
