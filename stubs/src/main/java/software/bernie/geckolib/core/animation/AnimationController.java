// Stand-in for GeckoLib's AnimationController (which animation plays, stage by stage; no keyframes).
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected final Queue<AnimationProcessor.QueuedAnimation> animationQueue = new LinkedList<>();
    protected double transitionLength;
    protected double animationSpeed = 1;
    protected RawAnimation currentRawAnimation;
    protected RawAnimation triggeredAnimation;
    protected AnimationProcessor.QueuedAnimation currentAnimation;
    /** Set when the raw animation changes: its stages are looked up in the model on the next process. */
    protected boolean stagesChanged;
    /** The tick at which the current stage started (after the transition, for the first stage). */
    protected double stageStart;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        this.triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() {
        return this.name;
    }

    /** The stage playing now; null before the first stage is found, or when the model has none of them. */
    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return this.currentAnimation;
    }

    public void setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
    }

    /** Another raw animation restarts from its first stage; the same one keeps playing (or stays finished). */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            this.currentRawAnimation = null;
            this.currentAnimation = null;
            this.animationQueue.clear();
            this.stagesChanged = false;
        } else if (!rawAnimation.equals(this.currentRawAnimation)) {
            this.currentRawAnimation = rawAnimation;
            this.stagesChanged = true;
        }
    }

    /** Plays the named triggerable animation over what the handler picks, until its last stage ends. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = this.triggerableAnimations.get(animName);
        if (animation == null) {
            return false;
        }
        this.triggeredAnimation = animation;
        this.currentRawAnimation = animation;
        this.stagesChanged = true;
        return true;
    }

    /**
     * Asks the handler (unless a triggered animation plays) which animation to play, then moves through
     * its stages by their lengths in ticks, scaled by the speed. A stage that plays again (looped, or
     * held on its last frame: the same without keyframes) stays current.
     */
    public void process(GeoModel<T> model, AnimationState<T> state, double tick) {
        state.withController(this);
        if (this.triggeredAnimation == null && this.stateHandler.handle(state) == PlayState.STOP) {
            setAnimation(null);
            return;
        }
        if (this.stagesChanged) {
            this.stagesChanged = false;
            this.animationQueue.clear();
            for (RawAnimation.Stage stage : this.currentRawAnimation.getAnimationStages()) {
                Animation animation = RawAnimation.Stage.WAIT.equals(stage.animationName())
                        ? Animation.generateWaitAnimation(stage.additionalTicks())
                        : model.getAnimation(this.animatable, stage.animationName());
                if (animation != null) {
                    this.animationQueue.add(new AnimationProcessor.QueuedAnimation(animation, stage.loopType()));
                }
            }
            this.currentAnimation = this.animationQueue.poll();
            this.stageStart = tick + this.transitionLength;
        }
        if (this.currentAnimation != null
                && (tick - this.stageStart) * this.animationSpeed >= this.currentAnimation.animation().length()) {
            this.stageStart = tick;
            if (!this.currentAnimation.loopType().shouldPlayAgain(this.animatable, this, this.currentAnimation.animation())) {
                AnimationProcessor.QueuedAnimation next = this.animationQueue.poll();
                if (next != null) {
                    this.currentAnimation = next;
                } else {
                    // The last stage has ended and stays current; a triggered animation gives way to the handler.
                    this.triggeredAnimation = null;
                }
            }
        }
        // Ticks into the current stage, which the displays' transitions read.
        state.animationTick = Math.max(0, (tick - this.stageStart) * this.animationSpeed);
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
