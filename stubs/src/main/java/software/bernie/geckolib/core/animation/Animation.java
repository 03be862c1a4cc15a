// Stand-in for GeckoLib's Animation (name, length in ticks and loop type; keyframes are not kept).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public record Animation(String name, double length, LoopType loopType) {
    public static Animation generateWaitAnimation(double length) {
        return new Animation(RawAnimation.Stage.WAIT, length, LoopType.PLAY_ONCE);
    }

    @FunctionalInterface
    public interface LoopType {
        LoopType DEFAULT = (animatable, controller, currentAnimation) ->
                currentAnimation.loopType() != null && currentAnimation.loopType() != LoopType.DEFAULT
                        && currentAnimation.loopType().shouldPlayAgain(animatable, controller, currentAnimation);
        LoopType PLAY_ONCE = (animatable, controller, currentAnimation) -> false;
        /** Stays on the animation at its end: with no keyframes kept, the same as playing it again. */
        LoopType HOLD_ON_LAST_FRAME = (animatable, controller, currentAnimation) -> true;
        LoopType LOOP = (animatable, controller, currentAnimation) -> true;

        boolean shouldPlayAgain(GeoAnimatable animatable, AnimationController<? extends GeoAnimatable> controller,
                Animation currentAnimation);

        static LoopType fromString(String name) {
            if (name == null) {
                return PLAY_ONCE;
            }
            return switch (name) {
                case "true", "loop" -> LOOP;
                case "hold_on_last_frame" -> HOLD_ON_LAST_FRAME;
                default -> PLAY_ONCE;
            };
        }
    }
}
