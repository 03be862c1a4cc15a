// Stand-in for DataFixerUpper's Products (groups of applicative values).
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function4;
import java.util.function.Function;

public interface Products {
    record P1<F extends K1, T1>(App<F, T1> t1) {

        public <R> App<F, R> apply(Applicative<F, ?> instance, App<F, Function<T1, R>> function) {
            return instance.ap(function, t1);
        }
    }

    /**
     * There is no and or apply here, unlike DataFixerUpper's P2 and P3.
     */
    record P2<F extends K1, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
    }

    record P3<F extends K1, T1, T2, T3>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
    }

    record P4<F extends K1, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> function) {
            Function<T1, Function<T2, Function<T3, Function<T4, R>>>> curried = a -> b -> c -> d -> function.apply(a, b, c, d);
            return instance.ap(instance.ap(instance.ap(instance.ap(instance.point(curried), t1), t2), t3), t4);
        }
    }
}
