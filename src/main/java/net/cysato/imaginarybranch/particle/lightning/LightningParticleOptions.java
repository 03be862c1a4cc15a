/*
 * Holds the parameters of a lightning particle: its particle type, red, green and blue values, and
 * a size never below MIN_SIZE. Values travel between instances over the network buffer, from
 * command text, and through a Codec. The buffer, text and codec forms all put the floats in the
 * order red, green, blue, size. The static factories pick one of two registered types and default
 * to white at DEFAULT_SIZE.
 */
package net.cysato.imaginarybranch.particle.lightning;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.cysato.imaginarybranch.init.ImaginaryBranchModParticles;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;

public class LightningParticleOptions implements ParticleOptions {
    public static final float MIN_SIZE = .1f;
    public static final float DEFAULT_SIZE = 1f;

    public static final Deserializer<LightningParticleOptions> DESERIALIZER = new Deserializer<LightningParticleOptions>() {
        @Override
        public LightningParticleOptions m_6507_(ParticleType<LightningParticleOptions> particle, FriendlyByteBuf friendlyByteBuf) {
            // Java evaluates the arguments left to right, so the four reads follow the order
            // written by m_7711_. The size still passes through the clamp in the constructor.
            return new LightningParticleOptions(particle, friendlyByteBuf.readFloat(),friendlyByteBuf.readFloat(),friendlyByteBuf.readFloat(),friendlyByteBuf.readFloat());
        }

        @Override
        public LightningParticleOptions m_5739_(ParticleType<LightningParticleOptions> particle, StringReader stringReader) throws CommandSyntaxException {
            // Each of the four floats must be preceded by a single space. A missing space or
            // non-numeric text throws CommandSyntaxException from the reader.
            stringReader.expect(' ');
            float red = stringReader.readFloat();
            stringReader.expect(' ');
            float green = stringReader.readFloat();
            stringReader.expect(' ');
            float blue = stringReader.readFloat();
            stringReader.expect(' ');
            float size = stringReader.readFloat();
            return new LightningParticleOptions(particle, red, green, blue, size);
        }
    };

    private final ParticleType<LightningParticleOptions> type;

    private final float red;
    private final float green;
    private final float blue;

    private final float size;

    public LightningParticleOptions(ParticleType<LightningParticleOptions> type, float red, float green, float blue,float size) {
        this.type = type;
        this.red = red;
        this.green = green;
        this.blue = blue;
        // Size is clamped for every creation path, including buffer, text and codec. For example,
        // 0.05 or -3 becomes 0.1, while 1.5 is kept.
        this.size = Math.max(MIN_SIZE,size);
    }

    /**
     * The no-argument factories give white, 1, 1, 1, at DEFAULT_SIZE; the three-argument ones add
     * DEFAULT_SIZE.
     */
    public static LightningParticleOptions mainSmall(){
        return mainSmall(1f, 1f, 1f);
    }

    public static LightningParticleOptions mainSmall(float red, float green, float blue){
        return mainSmall(red, green, blue, DEFAULT_SIZE);
    }

    public static LightningParticleOptions mainSmall(float red, float green, float blue, float size){
        return new LightningParticleOptions(ImaginaryBranchModParticles.LIGHTNING_MAIN_SMALL.get(), red, green, blue, size);
    }

    public static LightningParticleOptions effect(){
        return effect(1f, 1f, 1f);
    }

    public static LightningParticleOptions effect(float red, float green, float blue){
        return effect(red, green, blue, DEFAULT_SIZE);
    }

    public static LightningParticleOptions effect(float red, float green, float blue, float size){
        return new LightningParticleOptions(ImaginaryBranchModParticles.LIGHTNING_EFFECT.get(), red, green, blue, size);
    }

    /**
     * The type is fixed by the argument and not stored in the encoded data. Decoded values go
     * through the constructor, so size is clamped here too.
     */
    public static Codec<LightningParticleOptions> codec(ParticleType<LightningParticleOptions> type) {
        return RecordCodecBuilder.create(
                (instance) -> instance.group(
                                Codec.FLOAT.fieldOf("red").forGetter(LightningParticleOptions::red),
                                Codec.FLOAT.fieldOf("green").forGetter(LightningParticleOptions::green),
                                Codec.FLOAT.fieldOf("blue").forGetter(LightningParticleOptions::blue),
                                Codec.FLOAT.fieldOf("size").forGetter(LightningParticleOptions::size)
                        )
                        .apply(instance, (red, green, blue, size) -> new LightningParticleOptions(type, red, green, blue, size))
        );
    }

    public float red() {
        return this.red;
    }

    public float green() {
        return this.green;
    }

    public float blue() {
        return this.blue;
    }

    public float size() {
        return this.size;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return this.type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeFloat(this.red);
        friendlyByteBuf.writeFloat(this.green);
        friendlyByteBuf.writeFloat(this.blue);
        friendlyByteBuf.writeFloat(this.size);
    }

    @Override
    public String m_5942_() {
        return this.red + " " + this.green + " " + this.blue + " " + this.size;
    }
}
