// Stand-in for DataFixerUpper's Applicative.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    <A> App<F, A> point(A a);

    <A, R> App<F, R> ap(App<F, Function<A, R>> function, App<F, A> argument);

    interface Mu extends K1 {
    }
}
