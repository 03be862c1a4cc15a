/*
 * GeckoLib AnimationController whose only addition, setTransition, overwrites the inherited
 * transitionLength after construction, replacing the value given to the constructor.
 */
package net.cysato.imaginarybranch;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

public class GeckolibController<T extends GeoAnimatable> extends AnimationController<T> {


    public GeckolibController(T animatable, String name, int transitionLength, AnimationStateHandler<T> animationHandler) {
        super(animatable, name, transitionLength, animationHandler);
    }

    public void setTransition(int length)
    {
        this.transitionLength=length;
    }
}
