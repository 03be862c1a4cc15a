/*
 * Registers the mod's particle types in a Forge deferred register. Plain types carry no extra
 * data. The two lightning types carry LightningParticleOptions, so each needs a deserializer and a
 * codec. The boolean passed to each constructor is the type's override-limiter flag, which decides
 * whether the client may drop these particles under its usual spawn limits.
 */
package net.cysato.imaginarybranch.init;

import com.mojang.serialization.Codec;

import net.cysato.imaginarybranch.particle.lightning.LightningParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ImaginaryBranchModParticles {
    /**
     * Private constructor, because the class only holds static registrations.
     */
    private ImaginaryBranchModParticles() {}

    public static final DeferredRegister<ParticleType<?>> REGISTRY =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "imaginary_branch");

    public static final RegistryObject<SimpleParticleType> TRUE_LIGHTNING_ARC =
            REGISTRY.register("true_lightning_arc",
                    () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> PARALYSIS_TRAIL =
            REGISTRY.register("paralysis_trail",
                    () -> new SimpleParticleType(false));

    /**
     * ParticleType is abstract here, so an anonymous subclass supplies the codec. DESERIALIZER is
     * passed for the other decoding path the base type takes.
     */
    public static final RegistryObject<ParticleType<LightningParticleOptions>> LIGHTNING_MAIN_SMALL =
            REGISTRY.register("lightning_main_small",
                    () -> new ParticleType<LightningParticleOptions>(false, LightningParticleOptions.DESERIALIZER) {
                        @Override
                        public Codec<LightningParticleOptions> m_7652_() {
                            // Builds the codec from this exact type object. The small-arc type and
                            // the effect type each get a codec made from their own type, even
                            // though both use LightningParticleOptions.
                            return LightningParticleOptions.codec(this);
                        }
                    });

    /**
     * Same structure as LIGHTNING_MAIN_SMALL, registered under its own id so it is a distinct
     * particle type that reuses the same option class.
     */
    public static final RegistryObject<ParticleType<LightningParticleOptions>> LIGHTNING_EFFECT =
            REGISTRY.register("lightning_effect",
                    () -> new ParticleType<LightningParticleOptions>(false, LightningParticleOptions.DESERIALIZER) {
                        @Override
                        public Codec<LightningParticleOptions> m_7652_() {
                            return LightningParticleOptions.codec(this);
                        }
                    });

    /**
     * Unlike the two plain types above, which pass false, the four rainfall types pass true and so
     * are exempt from the client's limiting.
     */
    public static final RegistryObject<SimpleParticleType> RAINFALL_BEAM =
            REGISTRY.register("rainfall_beam",
                    () -> new SimpleParticleType(true)); // 忽略粒子距离限制

    public static final RegistryObject<SimpleParticleType> RAINFALL_BEAM_QUASAR =
            REGISTRY.register("rainfall_beam_quasar",
                    () -> new SimpleParticleType(true)); // 忽略粒子距离限制

    public static final RegistryObject<SimpleParticleType> RAINFALL_ENERGY =
            REGISTRY.register("rainfall_energy",
                    () -> new SimpleParticleType(true)); // 忽略粒子距离限制

    public static final RegistryObject<SimpleParticleType> RAINFALL_ENERGY_SMALL =
            REGISTRY.register("rainfall_energy_small",
                    () -> new SimpleParticleType(true)); // 忽略粒子距离限制
}
