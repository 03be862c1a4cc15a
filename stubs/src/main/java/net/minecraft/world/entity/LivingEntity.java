// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public class LivingEntity extends Entity {
    private static final java.util.UUID SPRINTING_ID = java.util.UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
    private final AttributeMap attributes;
    protected final Map<MobEffect, MobEffectInstance> f_20945_ = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    protected boolean f_20890_;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public boolean f_20911_;
    public int f_20913_;
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    /** Mapped-name copies of f_20883_/f_20884_/f_20885_/f_20886_, refreshed every tick (Java fields cannot alias). */
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float f_20902_;
    public float f_20900_;
    public float f_20901_;
    protected int f_20935_;
    protected float f_20898_;
    private float speed;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private ItemStack useItem;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private boolean sleeping;
    private boolean fallFlying;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type == null ? null : DefaultAttributes.m_22297_(type);
        if (supplier == null) supplier = this instanceof Player ? Player.m_36340_().m_22265_() : m_21183_().m_22265_();
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.f_20885_ = this.m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        // Of the attributes Forge adds to living entities only swim speed is built here; Forge's
        // version also adds others such as nametag distance and entity gravity.
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_)
                .m_22266_(net.minecraftforge.common.ForgeMod.SWIM_SPEED.get()); // Forge adds it to every living entity
    }

    // ---- attributes
    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    // ---- health
    public float m_21223_() { return health; }
    public void m_21153_(float value) { this.health = Math.max(0.0F, Math.min(value, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0.0F) return;
        float h = m_21223_();
        if (h > 0.0F) m_21153_(h + amount);
    }
    public float m_6103_() { return absorptionAmount; }
    public void m_7911_(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    // ---- damage
    /**
     * Simplified vanilla hurt: invulnerability checks, LivingAttackEvent, i-frames, then (in m_6475_)
     * LivingHurtEvent, absorption, LivingDamageEvent and health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft's hurt, fire damage is not refused for an entity with fire resistance,
        // and no shield blocking, knockback or hurt sound follows a hit.
        if (m_6673_(source)) return false;
        if (m_9236_() != null && m_9236_().m_5776_()) return false;
        if (m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        boolean fullHurt = true;
        if (f_19802_ > 10.0F) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fullHurt = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player p) m_6598_(p);
        if (fullHurt) f_19864_ = true;
        // Minecraft checks for a totem of undying before dying; here any hit that leaves no health
        // goes straight to m_6667_.
        if (m_21224_()) m_6667_(source);
        return true;
    }
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = m_21161_(source, hurt.getAmount());
        amount = m_6515_(source, amount);
        if (amount <= 0.0F) return;
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        afterAbsorption = damage.getAmount();
        if (afterAbsorption != 0.0F) m_21153_(m_21223_() - afterAbsorption);
        System.out.printf("[damage] %s took %.1f, health %.1f%n", m_7755_().getString(), amount, m_21223_());
    }
    /** Armor and its toughness lessen the damage, unless the damage type bypasses armor. */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268490_)) return amount;
        // Minecraft also wears down the armor's durability while it lessens the damage; this stub
        // leaves the armor untouched.
        return net.minecraft.world.damagesource.CombatRules.m_19272_(amount, (float) m_21230_(), (float) m_21133_(Attributes.f_22285_));
    }
    /** Resistance takes off a fifth per level, unless the damage type bypasses it. */
    protected float m_6515_(DamageSource source, float amount) {
        MobEffectInstance resistance = m_21124_(net.minecraft.world.effect.MobEffects.f_19606_);
        if (resistance == null || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268437_)) return amount;
        // Only Resistance lowers the damage here; Minecraft afterwards also lowers it by
        // protection enchantments.
        return Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
    }
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        // Minecraft's death leaves the health as it is and awards the killer's kill score; here
        // the health is forced to zero and no score is given.
        if (m_21223_() > 0.0F) this.health = 0.0F;
        m_20124_(Pose.DYING);
        System.out.println("[death] " + m_7755_().getString());
        // No loot tables here: the drops are what LivingDropsEvent listeners add.
        List<ItemEntity> drops = new java.util.ArrayList<>();
        if (m_9236_() != null && !MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) {
            for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
        }
    }
    @Override
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }
    protected void m_6153_() {
        ++f_20919_;
        // Minecraft removes the entity only on the server side, after sending a death particle
        // event; here the removal also happens on a client level.
        if (f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity mob) { this.lastHurtByMob = mob; this.lastHurtByMobTimestamp = f_19797_; }
    public void m_6598_(Player player) { }
    public void m_21335_(Entity entity) { }

    // ---- effects
    public Collection<MobEffectInstance> m_21220_() { return f_20945_.values(); }
    public boolean m_21023_(MobEffect effect) { return f_20945_.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return f_20945_.get(effect); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return f_20945_; }
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        if (!m_7301_(inst)) return false;
        // Forge posts MobEffectEvent.Added before the effect is stored; no such event is posted
        // here.
        MobEffectInstance old = f_20945_.get(inst.m_19544_());
        if (old == null) {
            f_20945_.put(inst.m_19544_(), inst);
            System.out.println("[effect] " + m_7755_().getString() + " + " + inst.m_19544_().m_19481_() + " for " + inst.m_19557_() + " ticks");
            m_147190_(inst, source);
            return true;
        }
        if (old.m_19558_(inst)) {
            m_141973_(old, true, source);
            return true;
        }
        return false;
    }
    /** forceAddEffect: what the client does with the server's effect update packet (no applicability check; attribute modifiers come from the server). */
    public void m_147215_(MobEffectInstance inst, Entity source) {
        f_20945_.put(inst.m_19544_(), inst);
    }
    public boolean m_7301_(MobEffectInstance inst) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, inst);
        MinecraftForge.EVENT_BUS.post(event);
        // Only a DENY result refuses the effect here; in Forge an ALLOW or DENY result decides
        // outright, and otherwise undead mobs refuse Regeneration and Poison.
        return event.getResult() != Event.Result.DENY;
    }
    public MobEffectInstance m_6234_(MobEffect effect) { return f_20945_.remove(effect); }
    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        MobEffectInstance inst = m_6234_(effect);
        if (inst != null) {
            m_7285_(inst);
            return true;
        }
        return false;
    }
    public boolean removeEffect(MobEffect effect) { return m_21195_(effect); }
    /**
     * Minecraft returns false at once on a client level; this loop runs on either side.
     */
    public boolean m_21219_() {
        boolean any = false;
        Iterator<MobEffectInstance> it = f_20945_.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance inst = it.next();
            if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, inst))) continue;
            it.remove();
            m_7285_(inst);
            any = true;
        }
        return any;
    }
    public boolean removeAllEffects() { return m_21219_(); }
    protected void m_147190_(MobEffectInstance inst, Entity source) {
        // Minecraft changes an effect's attribute modifiers here, in m_141973_ and in m_7285_ only
        // on the server side; this stub changes them on any level.
        inst.m_19544_().m_6385_(this, m_21204_(), inst.m_19564_());
    }
    protected void m_141973_(MobEffectInstance inst, boolean reapply, Entity source) {
        if (reapply) {
            inst.m_19544_().m_6386_(this, m_21204_(), inst.m_19564_());
            inst.m_19544_().m_6385_(this, m_21204_(), inst.m_19564_());
        }
    }
    protected void m_7285_(MobEffectInstance inst) {
        System.out.println("[effect] " + m_7755_().getString() + " - " + inst.m_19544_().m_19481_());
        inst.m_19544_().m_6386_(this, m_21204_(), inst.m_19564_());
    }
    protected void m_21217_() {
        // Iterates a snapshot: effect ticks may add or remove other effects.
        for (MobEffect effect : new java.util.ArrayList<>(f_20945_.keySet())) {
            MobEffectInstance inst = f_20945_.get(effect);
            if (inst == null) continue;
            if (!inst.m_19552_(this, () -> m_141973_(inst, true, null))) {
                if (!m_9236_().m_5776_() && f_20945_.get(effect) == inst) {
                    MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
                    f_20945_.remove(effect);
                    m_7285_(inst);
                }
            }
        }
    }

    // ---- equipment / items
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public Iterable<ItemStack> m_6168_() { return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD)); }
    public boolean m_6117_() { return useItem != null && !useItem.m_41619_(); }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41779_();
    }
    public void m_5810_() { useItem = null; useItemRemaining = 0; }
    /** Eats a food stack: its effects are added by their chances, and one is taken (not in creative). */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        if (stack.m_41720_().m_41473_() != null && !level.m_5776_()) {
            for (com.mojang.datafixers.util.Pair<MobEffectInstance, Float> pair : stack.m_41720_().m_41473_().m_38749_()) {
                if (pair.getFirst() != null && level.f_46441_.m_188501_() < pair.getSecond()) m_7292_(new MobEffectInstance(pair.getFirst()));
            }
        }
        if (!(this instanceof Player p && p.m_150110_().f_35937_)) stack.m_41774_(1);
        return stack;
    }
    /** As vanilla's detectEquipmentUpdates: a changed slot swaps the old stack's attribute modifiers for the new one's. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (ItemStack.m_41728_(last, now)) continue;
            if (!last.m_41619_()) m_21204_().m_22161_(last.m_41638_(slot));
            if (!now.m_41619_()) m_21204_().m_22178_(now.m_41638_(slot));
            lastEquipment.put(slot, now.m_41777_());
        }
    }
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // Minecraft also restarts a swing that is past half its length and records the swinging
        // hand; here a running swing is never restarted and the hand is ignored.
        if (!f_20911_ || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
        }
    }
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }

    // ---- misc state
    public MobType m_6336_() { return MobType.f_21640_; }
    public boolean m_5803_() { return sleeping; }
    public boolean isSleeping() { return m_5803_(); }
    public boolean m_21255_() { return fallFlying; }
    /**
     * Always false, where Minecraft checks the block at the entity's feet for ladders, vines and
     * the like.
     */
    public boolean m_6147_() { return false; }
    public boolean onClimbable() { return m_6147_(); }
    public void m_7910_(float speed) { this.speed = speed; }
    /** The speed of travel in the air. */
    protected float flyingSpeed() { return 0.02F; }
    /** Sprinting adds the game's 30% to the movement speed. */
    @Override
    public void m_6858_(boolean sprinting) {
        if (sprinting == m_20142_()) return;
        super.m_6858_(sprinting);
        AttributeInstance movement = m_21051_(Attributes.f_22279_);
        if (movement == null) return;
        movement.m_22120_(SPRINTING_ID);
        if (sprinting) movement.m_22118_(new AttributeModifier(SPRINTING_ID, "Sprinting speed boost", 0.3, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
    public boolean m_6094_() { return m_6084_() && !m_5833_() && !m_6147_(); }
    public boolean m_6087_() { return !m_213877_(); }
    public boolean m_6063_() { return !m_6069_(); }
    @Override
    public void m_5616_(float rot) { this.f_20885_ = rot; }
    @Override
    public void m_5618_(float rot) { this.f_20883_ = rot; }
    /**
     * Minecraft also refuses any player target on Peaceful difficulty; there is no difficulty
     * check here.
     */
    public boolean m_6779_(LivingEntity target) { return target.m_6097_() && !(target instanceof Player p && p.m_7500_()); }
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        // There is no block raycast: Minecraft also fails the check when a block lies between the
        // two eye positions.
        return other.m_146892_().m_82554_(m_146892_()) <= 128.0;
    }
    /** Teleports without block checks (the stand-in has no world collision). */
    public boolean m_20984_(double x, double y, double z, boolean particles) {
        m_6021_(x, y, z);
        return true;
    }
    protected void m_7324_(Entity other) { other.m_7334_(this); }
    /**
     * Simplified travel: the travel vector (the input's impulses) accelerates the entity along its facing,
     * at its speed on the ground (the speed the ground's friction of 0.6 cancels out) and its flying speed
     * in the air; then the motion is applied and damped (no gravity or block collision in the stand-in).
     */
    public void m_7023_(Vec3 travelVector) {
        // In water, as the game's travel: 0.02 times Forge's swim speed, the motion damped to 80% (90% sprinting).
        boolean water = m_20069_();
        m_19920_(water ? 0.02F * (float) m_21133_(net.minecraftforge.common.ForgeMod.SWIM_SPEED.get()) : m_20096_() ? speed : flyingSpeed(), travelVector);
        Vec3 motion = m_20184_();
        if (motion.m_82556_() == 0.0) return;
        m_6478_(MoverType.SELF, motion);
        double f = water ? (m_20142_() ? 0.9 : 0.8) : m_20096_() ? 0.546 : 0.91;
        Vec3 damped = new Vec3(Math.abs(motion.x * f) < 0.003 ? 0.0 : motion.x * f, Math.abs(motion.y * 0.98) < 0.003 ? 0.0 : motion.y * 0.98, Math.abs(motion.z * f) < 0.003 ? 0.0 : motion.z * f);
        m_20256_(damped);
    }
    public void m_8107_() {
        if (f_20935_ > 0) --f_20935_;
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    // ---- tick
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) --f_20916_;
        if (f_19802_ > 0) --f_19802_;
        // The swing lasts a fixed six ticks, where Minecraft's length changes with Haste and
        // Mining Fatigue.
        if (f_20911_ && ++f_20913_ >= 6) { f_20913_ = 0; f_20911_ = false; }
        detectEquipmentUpdates();
        // As updatingUsingItem: a use stops when the hand no longer holds the item being used.
        if (m_6117_() && !ItemStack.m_41656_(m_21120_(usedHand), useItem)) m_5810_();
        if (m_6117_() && --useItemRemaining <= 0) {
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            // Minecraft passes the result through Forge's LivingEntityUseItemEvent.Finish and puts
            // it into whichever hand was used; here no event is posted and an off-hand result is
            // not put back.
            if (result != useItem && m_21205_() == useItem) m_21008_(InteractionHand.MAIN_HAND, result);
            m_5810_();
        }
        if (m_9236_() != null) m_21217_();
        if (m_21224_()) m_6153_();
        else m_8107_();
        syncMappedFields();
    }
    protected void syncMappedFields() {
        yBodyRot = f_20883_; yBodyRotO = f_20884_; yHeadRot = f_20885_; yHeadRotO = f_20886_;
        xRotO = f_19860_;
    }

    // ---- save / load
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128365_("Attributes", m_21204_().m_22180_());
        if (!f_20945_.isEmpty()) {
            net.minecraft.nbt.ListTag effects = new net.minecraft.nbt.ListTag();
            for (MobEffectInstance inst : f_20945_.values()) effects.add(inst.m_19555_(new net.minecraft.nbt.CompoundTag()));
            tag.m_128365_("ActiveEffects", effects);
        }
    }
    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        // The attributes come first, so the health is capped by the saved maximum.
        m_21204_().m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
        // The effects' attribute modifiers came back with the attributes.
        for (net.minecraft.nbt.Tag saved : tag.m_128437_("ActiveEffects", 10)) {
            MobEffectInstance inst = MobEffectInstance.m_19560_((net.minecraft.nbt.CompoundTag) saved);
            if (inst != null) f_20945_.put(inst.m_19544_(), inst);
        }
    }
}
