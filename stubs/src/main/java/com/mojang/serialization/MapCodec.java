// Stand-in for DataFixerUpper's MapCodec (a named field of a record codec).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
    private final Codec<A> elementCodec;
    private final String name;

    public MapCodec(Codec<A> elementCodec, String name) {
        this.elementCodec = elementCodec;
        this.name = name;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    /** Reads this field of a JSON object. */
    public A decode(com.google.gson.JsonObject json) { return elementCodec.decode(json.get(name)); }

    @Override
    public String toString() { return name + ": " + elementCodec; }
}
