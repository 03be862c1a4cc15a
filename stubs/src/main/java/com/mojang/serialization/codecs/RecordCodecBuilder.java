// Stand-in for DataFixerUpper's RecordCodecBuilder: records which fields a codec has and how the
// object is built from them, so that it can be decoded from JSON; no encoding is done.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Holds the fields' MapCodecs and a JSON decoder, merged by ap, so create yields a codec that
 * decodes Gson objects, where DataFixerUpper's works through DynamicOps and DataResult.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final List<MapCodec<?>> fields;
    private final Function<com.google.gson.JsonObject, F> decoder;

    private RecordCodecBuilder(List<MapCodec<?>> fields, Function<com.google.gson.JsonObject, F> decoder) {
        this.fields = fields;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) { return (RecordCodecBuilder<O, F>) box; }

    public static <O> Instance<O> instance() { return new Instance<>(); }

    /**
     * The getter is ignored here; DataFixerUpper keeps it to read the field when encoding.
     */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(List.of(codec), codec::decode);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> built = unbox(builder.apply(instance()));
        return new Codec<>() {
            @Override
            public O decode(com.google.gson.JsonElement json) { return built.decoder.apply(json.getAsJsonObject()); }

            @Override
            public String toString() { return "RecordCodec" + built.fields; }
        };
    }

    public static final class Mu<O> implements K1 {
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
        public <A> App<RecordCodecBuilder.Mu<O>, A> stable(A a) { return point(a); }

        /**
         * Only one- and four-field groups exist here; DataFixerUpper has them up to sixteen.
         */
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(App<RecordCodecBuilder.Mu<O>, T1> t1,
                                                                                           App<RecordCodecBuilder.Mu<O>, T2> t2,
                                                                                           App<RecordCodecBuilder.Mu<O>, T3> t3,
                                                                                           App<RecordCodecBuilder.Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        @Override
        public <A> App<RecordCodecBuilder.Mu<O>, A> point(A a) { return new RecordCodecBuilder<>(List.of(), json -> a); }

        @Override
        public <A, R> App<RecordCodecBuilder.Mu<O>, R> ap(App<RecordCodecBuilder.Mu<O>, Function<A, R>> function,
                                                          App<RecordCodecBuilder.Mu<O>, A> argument) {
            RecordCodecBuilder<O, Function<A, R>> f = unbox(function);
            RecordCodecBuilder<O, A> a = unbox(argument);
            List<MapCodec<?>> fields = new ArrayList<>(f.fields);
            fields.addAll(a.fields);
            return new RecordCodecBuilder<>(fields, json -> f.decoder.apply(json).apply(a.decoder.apply(json)));
        }

        public static final class Mu<O> implements Applicative.Mu {
        }
    }
}
