/*
 * Attaches a small saved record to every living entity, holding a health value, a death-mark
 * count, a damage cooldown, a second-phase flag and a phase-transition timer. ModEvents registers
 * the record type on the mod bus, and ForgeEvents attaches a Provider on the Forge bus. The
 * Provider hands out one MianMianData per entity and converts it to and from NBT. Nothing here
 * sends these values to clients.
 */
package net.cysato.imaginarybranch.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class MianMianVariables {

    public static final Capability<MianMianData> MIANMIAN_DATA_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    @Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
            event.register(MianMianData.class);
        }
    }

    /**
     * Any LivingEntity qualifies, players included, so every living entity gets its own record.
     */
    @Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            if (event.getObject() instanceof LivingEntity) {
                event.addCapability(new ResourceLocation("imaginary_branch", "mianmian_data"),
                new Provider());
            }
        }
    }

    /**
     * Each Provider owns one MianMianData, so all lookups on the same entity share it. The side
     * argument is ignored, and other capabilities get an empty optional.
     */
    static class Provider implements ICapabilitySerializable<Tag> {
        private final MianMianData backend = new MianMianData();
        private final LazyOptional<MianMianData> instance = LazyOptional.of(() -> backend);
        @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            return cap == MIANMIAN_DATA_CAPABILITY ? instance.cast() : LazyOptional.empty();
        }
        @Override public Tag serializeNBT() { return backend.writeNBT(); }
        @Override public void deserializeNBT(Tag nbt) { backend.readNBT(nbt); }
    }

/**
 * Fields start at zero or false, and writeNBT stores each one under a key named like the field.
 */
public static class MianMianData {
    public double Health = 0;
    public int DeathMark = 0;
    public int DamageCooldown = 0;
    // 是否已进入第二阶段
    public boolean IsPhase2 = false;
    // 阶段转换计时器
    public int PhaseTransitionTick = 0;

    public CompoundTag writeNBT() {
        CompoundTag n = new CompoundTag();
        n.m_128347_("Health", Health);
        n.m_128405_("DeathMark", DeathMark);
        n.m_128405_("DamageCooldown", DamageCooldown);
        n.m_128379_("IsPhase2", IsPhase2);
        n.m_128405_("PhaseTransitionTick", PhaseTransitionTick);
        return n;
    }

    /**
     * A tag that is not a CompoundTag leaves every field unchanged. Otherwise all five fields are
     * read back with no check that their keys are present.
     */
    public void readNBT(Tag nbt) {
        if (nbt instanceof CompoundTag n) {
            Health = n.m_128459_("Health");
            DeathMark = n.m_128451_("DeathMark");
            DamageCooldown = n.m_128451_("DamageCooldown");
            IsPhase2 = n.m_128471_("IsPhase2");
            PhaseTransitionTick = n.m_128451_("PhaseTransitionTick");
        }
    }
}
}
