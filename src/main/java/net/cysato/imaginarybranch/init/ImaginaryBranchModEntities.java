/*
 * Declares the mod's custom entity types in one deferred entity-type register under the namespace
 * imaginary_branch, and hands attribute maps to the living ones on the mod event bus. Each public
 * RegistryObject field is filled as Java runs the static initialisers top to bottom. The
 * EntityType behind a field is built only when the deferred register fires, either by a lambda
 * written inline or by the private register helper, which wraps a builder made up front. The
 * renderer registration class reads these same fields, so a new type here also needs a renderer
 * there, and a mob also needs an entry in registerAttributes.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.characters.alice.cravefive.AliceCraveFiveEntity;
import net.cysato.imaginarybranch.characters.alice.rush.AliceRushEntity;
import net.cysato.imaginarybranch.characters.alice.slash.AliceSlashEntity;
import net.cysato.imaginarybranch.characters.alice.stab.AliceStabEntity;
import net.cysato.imaginarybranch.characters.alice.stright.AliceStrightEntity;
import net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashEntity;
import net.cysato.imaginarybranch.characters.hutao.slash.HutaoSlashEntity;
import net.cysato.imaginarybranch.characters.zhao.slash.ZhaoSlashEntity;
import net.cysato.imaginarybranch.entity.ArcherZombieEntity;
import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.cysato.imaginarybranch.entity.BjEntity;
import net.cysato.imaginarybranch.entity.Bug_0_Entity;
import net.cysato.imaginarybranch.entity.Bug_1_Entity;
import net.cysato.imaginarybranch.entity.DominicusBlackHoleEntity;
import net.cysato.imaginarybranch.entity.IceSpikeEntity;
import net.cysato.imaginarybranch.entity.MiyabiFinalEntity;
import net.cysato.imaginarybranch.entity.SYQIceEntity;
import net.cysato.imaginarybranch.entity.ScytheDeathSoldierEntity;
import net.cysato.imaginarybranch.entity.Something_unto_death_eye_Entity;
import net.cysato.imaginarybranch.entity.TyrfingEntity;
import net.cysato.imaginarybranch.entity.VoidRiftEntity;
import net.cysato.imaginarybranch.entity.VttcEntity;
import net.cysato.imaginarybranch.entity.bullet.AliceSlashesEntity;
import net.cysato.imaginarybranch.entity.bullet.AliceSlashesPEntity;
import net.cysato.imaginarybranch.entity.bullet.DeathBulletEntity;
import net.cysato.imaginarybranch.entity.bullet.IceArrowEntity;
import net.cysato.imaginarybranch.entity.bullet.MiyabiSlashEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ImaginaryBranchModEntities {
    /**
     * This must stay the first static field, because every field below calls REGISTRY.register and
     * statics initialise in textual order. If it moved below any of them, REGISTRY would still be
     * null at that call. The second argument is the namespace, so the path "bj" becomes the id
     * imaginary_branch:bj.
     */
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
            "imaginary_branch");
    /**
     * Uses the register helper, so the builder is created when the class loads. At that point it
     * is already set up with Forge's custom client factory, velocity updates, a tracking range of
     * 64 and an update interval of 1; only the final naming call waits for the register. The field
     * has the same simple name as the entity class, but in the type argument and in ::new that
     * name still means the class.
     */
    public static final RegistryObject<EntityType<MiyabiSlashEntity>> MiyabiSlashEntity = register(
            "miyabislashentity",
            EntityType.Builder.<MiyabiSlashEntity>m_20704_(MiyabiSlashEntity::new, MobCategory.MISC)
                    .setCustomClientFactory(MiyabiSlashEntity::new).setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(1).m_20699_(0.5f, 0.5f));
    /**
     * The builder is made inside the supplier, so nothing is built until the register fires. The
     * registry path and the name given to the last builder call are the same literal written
     * twice, so change both together.
     */
    public static final RegistryObject<EntityType<MiyabiFinalEntity>> MIYABI_FINAL = REGISTRY.register("miyabi_final",
            () -> EntityType.Builder
                    .<MiyabiFinalEntity>m_20704_(MiyabiFinalEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(1)
                    .m_20712_("miyabi_final"));
    /**
     * Same chain and numbers as MIYABI_FINAL; only the entity class and the name differ.
     */
    public static final RegistryObject<EntityType<VttcEntity>> VTTC = REGISTRY.register("vttc",
            () -> EntityType.Builder
                    .<VttcEntity>m_20704_(VttcEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(1)
                    .m_20712_("vttc"));

    /**
     * Same chain as MIYABI_FINAL, except that m_20702_ receives 128 instead of 64.
     */
    public static final RegistryObject<EntityType<DominicusBlackHoleEntity>> DOMINICUS_BLACK_HOLE = REGISTRY.register(
            "dominicus_black_hole",
            () -> EntityType.Builder
                    .<DominicusBlackHoleEntity>m_20704_(DominicusBlackHoleEntity::new, MobCategory.MISC)
                    .m_20719_()
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(128) // view_distance
                    .m_20717_(1) // update_interval
                    .m_20712_("dominicus_black_hole"));

    /**
     * The character attack types from here through ALICE_CRAVE_FIVE all use the same short chain:
     * m_20699_(0.5f, 0.5f), m_20719_ and the name. None of them calls m_20702_ or m_20717_, so
     * those settings stay at whatever the builder starts with.
     */
    public static final RegistryObject<EntityType<ZhaoSlashEntity>> ZHAO_SLASH = REGISTRY.register("zhao_slash",
            () -> EntityType.Builder.<ZhaoSlashEntity>m_20704_(ZhaoSlashEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20719_().m_20712_("zhao_slash"));

    public static final RegistryObject<EntityType<HutaoSlashEntity>> HUTAO_SLASH = REGISTRY.register("hutao_slash",
            () -> EntityType.Builder.<HutaoSlashEntity>m_20704_(HutaoSlashEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20719_().m_20712_("hutao_slash"));

    public static final RegistryObject<EntityType<AnbiSlashEntity>> ANBI_SLASH = REGISTRY.register("anbi_slash",
            () -> EntityType.Builder.<AnbiSlashEntity>m_20704_(AnbiSlashEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20719_().m_20712_("anbi_slash"));

    public static final RegistryObject<EntityType<AliceSlashEntity>> ALICE_SLASH = REGISTRY.register("alice_slash",
            () -> EntityType.Builder.<AliceSlashEntity>m_20704_(AliceSlashEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20719_().m_20712_("alice_slash"));

    public static final RegistryObject<EntityType<AliceStabEntity>> ALICE_STAB = REGISTRY.register("alice_stab",
            () -> EntityType.Builder.<AliceStabEntity>m_20704_(AliceStabEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20719_().m_20712_("alice_stab"));

    /**
     * The field, the class and the path all use the spelling stright. The path "alice_stright"
     * appears twice, as the registry path and as the builder name, so the two copies must stay
     * equal.
     */
    public static final RegistryObject<EntityType<AliceStrightEntity>> ALICE_STRIGHT = REGISTRY.register("alice_stright",
            () -> EntityType.Builder.<AliceStrightEntity>m_20704_(AliceStrightEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20719_().m_20712_("alice_stright"));

    public static final RegistryObject<EntityType<AliceRushEntity>> ALICE_RUSH = REGISTRY.register("alice_rush",
            () -> EntityType.Builder.<AliceRushEntity>m_20704_(AliceRushEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20719_().m_20712_("alice_rush"));

    public static final RegistryObject<EntityType<AliceCraveFiveEntity>> ALICE_CRAVE_FIVE = REGISTRY.register(
            "alice_crave_five",
            () -> EntityType.Builder.<AliceCraveFiveEntity>m_20704_(AliceCraveFiveEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20719_().m_20712_("alice_crave_five"));
    // Alice 剑气
    public static final RegistryObject<EntityType<AliceSlashesEntity>> AliceSlashesEntity = register(
            "aliceslashesentity",
            EntityType.Builder.<AliceSlashesEntity>m_20704_(AliceSlashesEntity::new, MobCategory.MISC)
                    .setCustomClientFactory(AliceSlashesEntity::new).setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(1).m_20699_(0.5f, 0.5f));
    /**
     * Configured exactly like AliceSlashesEntity above. The two differ only in their class and in
     * their path, which adds a p: aliceslashesentity versus aliceslashespentity. The paths given
     * to the helper are the class names in lower case, unlike the snake_case paths of the inline
     * entries.
     */
    public static final RegistryObject<EntityType<AliceSlashesPEntity>> AliceSlashesPEntity = register(
            "aliceslashespentity",
            EntityType.Builder.<AliceSlashesPEntity>m_20704_(AliceSlashesPEntity::new, MobCategory.MISC)
                    .setCustomClientFactory(AliceSlashesPEntity::new).setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(1).m_20699_(0.5f, 0.5f));

    // 提尔锋
    public static final RegistryObject<EntityType<TyrfingEntity>> TYRFING = REGISTRY.register("tyrfing",
            () -> EntityType.Builder.<TyrfingEntity>m_20704_(TyrfingEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.0F, 2.0F)
                    .m_20702_(64)
                    .m_20712_("tyrfing"));

    // 冰柱
    public static final RegistryObject<EntityType<IceSpikeEntity>> ICE_SPIKE = REGISTRY.register("ice_spike",
            () -> EntityType.Builder.<IceSpikeEntity>m_20704_(IceSpikeEntity::new, MobCategory.MISC)
                    .m_20719_()
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(100)
                    .m_20717_(1)
                    .m_20712_("ice_spike"));
    // 虚空裂隙
    public static final RegistryObject<EntityType<VoidRiftEntity>> VOID_RIFT_1 = REGISTRY.register("void_rift_1",
            () -> EntityType.Builder.<VoidRiftEntity>m_20704_(VoidRiftEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.8F)
                    .m_20702_(64)
                    .m_20719_()
                    .m_20712_("void_rift_1"));

    // 弓箭手僵尸
    public static final RegistryObject<EntityType<ArcherZombieEntity>> ARCHER_ZOMBIE = REGISTRY.register("archer_zombie",
            () -> EntityType.Builder.<ArcherZombieEntity>m_20704_(ArcherZombieEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20712_("archer_zombie"));

    // 镰刀死亡战士
    public static final RegistryObject<EntityType<ScytheDeathSoldierEntity>> SCYTHE_DEATH_SOLDIER = REGISTRY.register("scythe_death_soldier",
            () -> EntityType.Builder.<ScytheDeathSoldierEntity>m_20704_(ScytheDeathSoldierEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 2.0F) // 类似玩家大小，稍微宽一点
                    .m_20702_(64)
                    .m_20712_("scythe_death_soldier"));

    //bj
    public static final RegistryObject<EntityType<BjEntity>> BJ = REGISTRY.register("bj",
            () -> EntityType.Builder.<BjEntity>m_20704_(BjEntity::new, MobCategory.MISC)
                    .m_20699_(0.7F, 1.4F)
                    .m_20702_(64)
                    .m_20712_("bj"));

    //bug_0
    public static final RegistryObject<EntityType<Bug_0_Entity>> BUG_0 = REGISTRY.register("bug_0",
            () -> EntityType.Builder.<Bug_0_Entity>m_20704_(Bug_0_Entity::new, MobCategory.MONSTER)
                    .m_20699_(2f, 1.8F)
                    .m_20702_(64)
                    .m_20712_("bug_0"));

    /**
     * Bug_1_Entity 实体的注册。
     * 尺寸设置：比 Bug_0_Entity 大一点。
     * - 宽度：从 2.0f (Bug_0) 增加到 3.0f。
     * - 高度：从 1.8f (Bug_0) 增加到 2.0f。
     */
    public static final RegistryObject<EntityType<Bug_1_Entity>> BUG_1 = REGISTRY.register("bug_1",
            () -> EntityType.Builder.<Bug_1_Entity>m_20704_(Bug_1_Entity::new, MobCategory.MONSTER)
                    .m_20699_(3.0f, 2.0F) // 增加宽度和高度
                    .m_20702_(64)
                    .m_20712_("bug_1"));

    //something_unto_death
    public static final RegistryObject<EntityType<Something_unto_death>> SOMETHING_UNTO_DEATH = REGISTRY.register(
            "something_unto_death",
            () -> EntityType.Builder.<Something_unto_death>m_20704_(Something_unto_death::new, MobCategory.MONSTER)
                    .m_20699_(4f, 4F)
                    .m_20702_(64)
                    .m_20712_("something_unto_death"));

    // something_unto_death 的 "眼睛" 实体
    public static final RegistryObject<EntityType<Something_unto_death_eye_Entity>> SOMETHING_UNTO_DEATH_EYE = REGISTRY.register("something_unto_death_eye",
            () -> EntityType.Builder.<Something_unto_death_eye_Entity>m_20704_(Something_unto_death_eye_Entity::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 2F) // 设置实体的碰撞箱宽度为0.7，高度为2
                    .m_20702_(64) // 追踪范围
                    .m_20712_("something_unto_death_eye")); // 设置实体的注册名称

    //子弹
    public static final RegistryObject<EntityType<DeathBulletEntity>> DEATH_BULLET = REGISTRY.register("death_bullet",
            () -> EntityType.Builder.<DeathBulletEntity>m_20704_(DeathBulletEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_("death_bullet"));

    /**
     * Copies DEATH_BULLET's settings exactly: 0.5F by 0.5F, then 4 for m_20702_ and 20 for
     * m_20717_. Every other entry that calls these methods passes at least 64 to the first and 1
     * to the second.
     */
    public static final RegistryObject<EntityType<IceArrowEntity>> ICE_ARROW = REGISTRY.register("ice_arrow",
            () -> EntityType.Builder.<IceArrowEntity>m_20704_(IceArrowEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_("ice_arrow"));

    /**
     * SYQIceEntity 实体的注册。
     * 尺寸设置为 1.0F x 1.0F，与 IceSpikeEntity 保持一致。
     * 追踪范围设为 100，更新间隔为 1。
     */
    public static final RegistryObject<EntityType<SYQIceEntity>> SYQ_ICE = REGISTRY.register("syq_ice",
            () -> EntityType.Builder.<SYQIceEntity>m_20704_(SYQIceEntity::new, MobCategory.MISC)
                    .m_20719_() // 免疫火焰
                    .m_20699_(1.0f, 1.0f) // 尺寸
                    .m_20702_(100) // 追踪范围
                    .m_20717_(1) // 更新间隔
                    .m_20712_("syq_ice")); // 注册表名称

    /**
     * Wraps a builder the caller has already configured in a supplier that finishes it with
     * m_20712_(registryname). One string therefore serves as both the registry path and the
     * builder's name. The builder object and its settings are fixed when the field initialiser
     * runs, even though the EntityType itself is produced later.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname,
                                                                             EntityType.Builder<T> entityTypeBuilder) {
        // The lambda captures that same builder instance, and the deferred register calls it when
        // entity types are registered.
        return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
    }

    /**
     * Listens for common setup on the mod bus. enqueueWork queues the lambda to run on the main
     * thread after the parallel setup phase, which is where work that touches shared game state
     * belongs.
     */
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
        });
    }

    /**
     * Gives each mob type its attribute map. Every MONSTER-category type declared above has an
     * entry, and so does BJ, which is registered as MISC. The get() calls work because this event
     * is posted after entity types are registered. VOID_RIFT_1 gets no createAttributes call; its
     * map is built inline from Monster.m_33035_() with Attributes.f_22276_ and Attributes.f_22278_
     * both set to 1. Each chain ends in m_22265_(), and put stores that result. A new living type
     * needs its own put here.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        //提尔锋
        event.put(TYRFING.get(), TyrfingEntity.createAttributes().m_22265_());
        // 弓箭手僵尸
        event.put(ARCHER_ZOMBIE.get(), ArcherZombieEntity.createAttributes().m_22265_());
        // 镰刀死亡战士
        event.put(SCYTHE_DEATH_SOLDIER.get(), ScytheDeathSoldierEntity.createAttributes().m_22265_());
        // bj
        event.put(BJ.get(), BjEntity.createAttributes().m_22265_());
        //虚空裂隙
        event.put(VOID_RIFT_1.get(), Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1)
                .m_22268_(Attributes.f_22278_, 1)
                .m_22265_());
        //bug_0
        event.put(BUG_0.get(), Bug_0_Entity.createAttributes().m_22265_());
        // BUG_1 needs its own entry even though it mirrors BUG_0, because put keys each map by its
        // EntityType object. Its values come from Bug_1_Entity.createAttributes().
        event.put(BUG_1.get(), Bug_1_Entity.createAttributes().m_22265_());
        //something_unto_death
        event.put(SOMETHING_UNTO_DEATH.get(), Something_unto_death.createAttributes().m_22265_());
        // 为 "眼睛" 实体设置属性
        event.put(SOMETHING_UNTO_DEATH_EYE.get(), Something_unto_death_eye_Entity.createAttributes().m_22265_());
    }
}
