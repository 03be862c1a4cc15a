// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Player.tick here posts only the Forge start and end events, runs the entity tick and ticks the
 * item cooldowns; the game's Player tick also updates food, sleep and the open container menu.
 */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns;
    private final GameProfile gameProfile;
    private boolean spectator;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        // A profile without an id gets a random UUID here; the game instead derives a fixed
        // offline UUID from the profile name.
        this.m_20084_(profile.getId() != null ? profile.getId() : java.util.UUID.randomUUID());
        this.cooldowns = m_7478_();
        this.f_36095_ = new InventoryMenu(inventory, level == null || !level.m_5776_(), this);
        this.f_36096_ = f_36095_;
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_)
                .m_22266_(net.minecraftforge.common.ForgeMod.BLOCK_REACH.get()).m_22266_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get());
    }

    protected ItemCooldowns m_7478_() { return new ItemCooldowns(); }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public GameProfile m_36316_() { return gameProfile; }
    public void m_6885_() {}

    public boolean m_7500_() { return abilities.f_35937_; }
    @Override
    public boolean m_5833_() { return spectator; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    @Override
    public String m_6302_() { return gameProfile.getName(); }
    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    /** Chat and action-bar messages are printed, as a player would see them. */
    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** A player's sound is played for everyone near but the player itself, whose own client plays its sounds. */
    @Override
    public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
        if (m_9236_() != null) m_9236_().m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    /** The movement speed attribute is the speed of the step, as in the game's aiStep. */
    @Override
    public void m_8107_() {
        m_7910_((float) m_21133_(Attributes.f_22279_));
        super.m_8107_();
    }
    @Override
    protected float flyingSpeed() {
        if (abilities.f_35935_) return m_20142_() ? abilities.m_35942_() * 2.0F : abilities.m_35942_();
        return m_20142_() ? 0.025999999F : 0.02F;
    }
    /** A flying player's upward motion is damped to 60% each tick. */
    @Override
    public void m_7023_(net.minecraft.world.phys.Vec3 travelVector) {
        double y = m_20184_().f_82480_;
        super.m_7023_(travelVector);
        if (abilities.f_35935_) m_20334_(m_20184_().f_82479_, y * 0.6, m_20184_().f_82481_);
    }

    public void m_6915_() { this.f_36096_ = this.f_36095_; }

    /**
     * The thrower flag is ignored and the item is given no motion, unlike the game, which records
     * the thrower and tosses the item forward.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        return item;
    }

    /**
     * Only the inventory and abilities are saved here; the game's player also saves experience,
     * food, selected slot, ender items and more.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        abilities.m_35945_(tag);
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        abilities.m_35950_(tag);
    }
}
