/*
 * Declares the mod's mob effects in one Forge deferred register under the "imaginary_branch"
 * namespace, one RegistryObject per effect. Each entry pairs a registry path with a supplier that
 * builds a new effect instance. The supplier runs only when the register, attached to the mod
 * event bus, handles the registry event, so no effect object exists just because this class has
 * loaded. Other code reaches an effect through the field's get(), which only succeeds after that
 * event has fired.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.potion.AetherZhaoEffect;
import net.cysato.imaginarybranch.potion.Anti_HealEffect;
import net.cysato.imaginarybranch.potion.ArmorBrokenEffect;
import net.cysato.imaginarybranch.potion.BleedingEffect;
import net.cysato.imaginarybranch.potion.DodgeCooldownEffect;
import net.cysato.imaginarybranch.potion.Forced_FreezeEffect;
import net.cysato.imaginarybranch.potion.FreezeEffect;
import net.cysato.imaginarybranch.potion.HutaoSkillEffect;
import net.cysato.imaginarybranch.potion.LacerationEffect;
import net.cysato.imaginarybranch.potion.LosingEventideLightEffect;
import net.cysato.imaginarybranch.potion.March7thEffect;
import net.cysato.imaginarybranch.potion.MovementFreezeMobEffect;
import net.cysato.imaginarybranch.potion.NearDeathEffect;
import net.cysato.imaginarybranch.potion.ParalysisEffect;
import net.cysato.imaginarybranch.potion.ShengxiEffect;
import net.cysato.imaginarybranch.potion.SilenceEffect;
import net.cysato.imaginarybranch.potion.SkillCooldownEffect;
import net.cysato.imaginarybranch.potion.VulnerableEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static fields. Their initialisers run in declaration order when the class first
 * loads, and each one adds an entry to REGISTRY. REGISTRY must therefore stay declared before
 * every field that registers into it, or those fields would see it as null.
 */
public class ImaginaryBranchModMobEffects {
    // 创建 DeferredRegister
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "imaginary_branch");

    // 注册 运动冻结 效果
    public static final RegistryObject<MobEffect> MOVEMENT_FREEZE = REGISTRY.register("movement_freeze",
            () -> new MovementFreezeMobEffect());

    /**
     * The string "aether_zhao", not the field name, becomes the effect's id. Renaming the string
     * changes the id the effect is looked up by, while the Java field can be renamed freely.
     */
    public static final RegistryObject<MobEffect> AETHER_ZHAO = REGISTRY.register("aether_zhao",
            () -> new AetherZhaoEffect());

    // 注册 技能冷却 效果
    public static final RegistryObject<MobEffect> SKILL_COOLDOWN = REGISTRY.register("skill_cooldown",
            () -> new SkillCooldownEffect());

    // 注册 闪避冷却 效果
    public static final RegistryObject<MobEffect> DODGE_COOLDOWN = REGISTRY.register("dodge_cooldown",
            () -> new DodgeCooldownEffect());

    /**
     * Same pattern for "shengxi". The lambdas here and the constructor references used for
     * bleeding and armor broken are equivalent suppliers: each returns a new instance when the
     * register invokes it.
     */
    public static final RegistryObject<MobEffect> SHENGXI = REGISTRY.register("shengxi",
            () -> new ShengxiEffect());

    // 注册 濒死 效果
    public static final RegistryObject<MobEffect> NEAR_DEATH = REGISTRY.register("near_death",
            () -> new NearDeathEffect());

    // 注册 胡桃技能 效果
    public static final RegistryObject<MobEffect> HUTAO_SKILL = REGISTRY.register("hutao_skill",
            () -> new HutaoSkillEffect());

    // 注册 失去暮色之光 效果
    public static final RegistryObject<MobEffect> LOSING_EVENTIDE_LIGHT = REGISTRY.register("losing_eventide_light",
            () -> new LosingEventideLightEffect());

    // 注册 三月七秘技效果 效果
    public static final RegistryObject<MobEffect> MARCH7TH_SKILL = REGISTRY.register("march7th_skill",
            () -> new March7thEffect());

    // 注册 易伤 效果
    public static final RegistryObject<MobEffect> VULNERABLE = REGISTRY.register("vulnerable",
            () -> new VulnerableEffect());

    // 注册 禁疗 效果
    public static final RegistryObject<MobEffect> ANTI_HEAL = REGISTRY.register("anti_heal",
            () -> new Anti_HealEffect());

    // 注册 冻结 效果
    public static final RegistryObject<MobEffect> FREEZE = REGISTRY.register("freeze",
            () -> new FreezeEffect());

    // 注册 沉默 效果
    public static final RegistryObject<MobEffect> SILENCE = REGISTRY.register("silence",
            () -> new SilenceEffect());

    // 注册 强制冻结 效果
    public static final RegistryObject<MobEffect> FORCED_FREEZE = REGISTRY.register("forced_freeze",
            () -> new Forced_FreezeEffect());

    // 注册 撕裂 效果
    public static final RegistryObject<MobEffect> LACERATION = REGISTRY.register("laceration",
            () -> new LacerationEffect());

    // 注册 流血 效果
    public static final RegistryObject<MobEffect> BLEEDING = REGISTRY.register("bleeding",
            BleedingEffect::new);

    // 注册 护甲破损 效果
    public static final RegistryObject<MobEffect> ARMOR_BROKEN = REGISTRY.register("armor_broken",
            ArmorBrokenEffect::new);

    // 注册 麻痹 效果
    public static final RegistryObject<MobEffect> PARALYSIS = REGISTRY.register("paralysis",
            () -> new ParalysisEffect());
}
