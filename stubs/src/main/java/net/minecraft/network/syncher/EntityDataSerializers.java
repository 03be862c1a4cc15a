// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;

public class EntityDataSerializers {
    /**
     * None of these is put in a shared serializer id list, as the game does when it defines them.
     */
    public static final EntityDataSerializer<Integer> f_135028_ = simple(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    public static final EntityDataSerializer<Float> f_135029_ = simple(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    public static final EntityDataSerializer<String> f_135030_ = simple(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    public static final EntityDataSerializer<Boolean> f_135035_ = simple(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);

    private static <T> EntityDataSerializer<T> simple(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        return new EntityDataSerializer<>() {
            @Override
            public void m_6856_(FriendlyByteBuf buf, T value) { writer.accept(buf, value); }

            @Override
            public T m_6709_(FriendlyByteBuf buf) { return reader.apply(buf); }
        };
    }
}
