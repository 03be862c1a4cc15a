// Stand-in for DataFixerUpper's Codec (its construction surface; record codecs decode JSON as the game reads its data).
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
    Codec<Float> FLOAT = named("Float");

    static <A> Codec<A> named(String name) {
        return new Codec<>() {
            @Override
            public String toString() { return name; }
        };
    }

    static <A> Codec<A> unit(A value) { return unit(() -> value); }

    static <A> Codec<A> unit(Supplier<A> value) { return named("Unit[" + value.get() + "]"); }

    /** Reads a value from JSON; only record codecs and the codecs they are built from can. */
    default A decode(com.google.gson.JsonElement json) {
        throw new UnsupportedOperationException("The stand-in codec " + this + " does not decode");
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(this, name); }
}
