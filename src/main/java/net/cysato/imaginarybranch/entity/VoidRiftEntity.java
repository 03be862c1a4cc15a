/*
 * An immobile, gravity-free rift that turns into a group of monsters when hit. On the server it
 * picks one of three kinds once, stores that choice in persistent data under "MOB_Render_Type",
 * and copies it into the synced RENDER_TYPE string so the client renderer can match it. Any damage
 * on the server, while the rift is not yet removed, spawns 8 to 19 monsters of the stored kind at
 * its position, plays a sound and removes the rift.
 */
package net.cysato.imaginarybranch.entity;

import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class VoidRiftEntity extends PathfinderMob {

    /**
     * The client sees only what syncRenderType last wrote. That happens in onAddedToWorld, so
     * until then the default set in the synced-data setup is all a renderer can read.
     */
    private static final EntityDataAccessor<String> RENDER_TYPE = SynchedEntityData.m_135353_(VoidRiftEntity.class, EntityDataSerializers.f_135030_);

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(RENDER_TYPE, "");
    }

    public void syncRenderType(String type) {
        this.f_19804_.m_135381_(RENDER_TYPE, type);
    }

    // 客户端获取 (用于渲染器)
    public String getRenderType() {
        return this.f_19804_.m_135370_(RENDER_TYPE);
    }

    /**
     * The has-key check keeps the first pick, so a rift reloaded from saved persistent data keeps
     * its kind. The sync call runs on every add, so the client receives the stored value even when
     * no new pick is made.
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();

        // 只在 服务端 (逻辑端) 执行初始化，防止客户端重复生成 NBT
        if (!this.m_9236_().f_46443_) {
            // 检查是否还没初始化过
            if (!this.getPersistentData().m_128441_("MOB_Render_Type")) {
                // 定义随机池
                String[] types = {"archer_zombie", "scythe_death_soldier", "tyrfing"};
                // 随机选择一个
                String randomType = types[this.f_19796_.m_188503_(types.length)]; // 使用实体自带的 Random
                // 写入 NBT
                this.getPersistentData().m_128359_("MOB_Render_Type", randomType);
            }
            // A value outside the three names in the pool would still sync here, but
            // summonMonsters would then spawn nothing for it.
            this.syncRenderType(this.getPersistentData().m_128461_("MOB_Render_Type"));
        }
    }

    public VoidRiftEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_20242_(true);
        m_21530_();
    }


    @Override
    public boolean m_6094_() {
        return false;
    } // 不可被推动

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 100 == 0) {
        }
    }

    /**
     * On the server, the first hit always consumes the rift and returns true without applying the
     * inherited damage. Hits after removal, and all hits on the client, fall through to the
     * inherited handling.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_9236_().f_46443_) {
            // 尚未被移除时才触发
            if (!this.m_213877_()) {
                summonMonsters();

                this.m_9236_().m_6263_(null, this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        SoundEvents.f_11983_,
                        this.m_5720_(), 1.0F, 1.0F);

                // Removal comes after the summon and sound, and the removed check above keeps a
                // second hit in the same tick from summoning again.
                this.m_146870_();
                return true;
            }
        }
        return super.m_6469_(source, amount);
    }

    private void summonMonsters() {
        // For example, a draw of 0 gives 8 monsters and the maximum draw of 11 gives 19.
        int count = 8 + this.f_19796_.m_188503_(12); // 8-19只

        for(int i = 0; i <count; ++i) {
            Mob monster = null;

            // The kind is re-read from persistent data on every iteration. An unrecognised value
            // leaves monster null, so the loop still runs but spawns nothing.
            String renderType = this.getPersistentData().m_128461_("MOB_Render_Type");

            // 简单的条件判断生成
            if (renderType.equals("archer_zombie")) {
                monster = ImaginaryBranchModEntities.ARCHER_ZOMBIE.get().m_20615_(this.m_9236_());
            } else if (renderType.equals("tyrfing")) {
                monster = ImaginaryBranchModEntities.TYRFING.get().m_20615_(this.m_9236_());
            } else if (renderType.equals("scythe_death_soldier")) {
                monster = ImaginaryBranchModEntities.SCYTHE_DEATH_SOLDIER.get().m_20615_(this.m_9236_());
            }

            if (monster != null) {
                // 在裂隙位置生成，以随机速度散开
                monster.m_7678_(this.m_20185_() ,this.m_20186_() ,this.m_20189_(), this.m_146908_(), 0);
                // Each horizontal component falls between -0.4 and 0.4, and the upward component
                // is always 0.5. For example, a draw of 0.9 gives (0.9 - 0.5) × 0.8 = 0.32.
                monster.m_20334_((this.f_19796_.m_188500_() - 0.5) * 0.8, 0.5, (this.f_19796_.m_188500_() - 0.5) * 0.8);

                this.m_9236_().m_7967_(monster);
            }
        }
    }
}
