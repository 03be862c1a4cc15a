// Stand-in for GeckoLib's AnimationController (keeps the animation state; no keyframe interpolation).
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
    protected Queue<AnimationProcessor.QueuedAnimation> animationQueue = new LinkedList<>();
    protected boolean isJustStarting = false;
    protected boolean needsAnimationReload = false;
    protected boolean shouldResetTick = false;
    protected double transitionLength;
    protected RawAnimation triggeredAnimation = null;
    protected RawAnimation currentRawAnimation;
    protected AnimationProcessor.QueuedAnimation currentAnimation;
    protected State animationState = State.STOPPED;
    protected double tickOffset;
    protected double lastPollTime = -1;
    protected double animationSpeed = 1;

    public AnimationController(T animatable, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", 0, animationHandler);
    }

    public AnimationController(T animatable, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", transitionTickTime, animationHandler);
    }

    public AnimationController(T animatable, String name, AnimationStateHandler<T> animationHandler) {
        this(animatable, name, 0, animationHandler);
    }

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

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return this.currentAnimation;
    }

    public void setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (this.needsAnimationReload || !rawAnimation.equals(this.currentRawAnimation)) {
            this.currentRawAnimation = rawAnimation;
            this.needsAnimationReload = true;
            this.shouldResetTick = true;
        }
    }

    public void forceAnimationReset() {
        this.needsAnimationReload = true;
        this.shouldResetTick = true;
    }

    public void stop() {
        this.animationState = State.STOPPED;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = this.triggerableAnimations.get(animName);
        if (anim == null) {
            return false;
        }
        this.triggeredAnimation = anim;
        if (this.animationState == State.STOPPED) {
            this.animationState = State.TRANSITIONING;
            this.shouldResetTick = true;
            this.isJustStarting = true;
        }
        return true;
    }

    protected PlayState handleAnimationState(AnimationState<T> state) {
        if (this.triggeredAnimation != null) {
            if (this.currentRawAnimation != this.triggeredAnimation) {
                this.currentRawAnimation = this.triggeredAnimation;
                this.needsAnimationReload = true;
                this.shouldResetTick = true;
            }
            return PlayState.CONTINUE;
        }
        return this.stateHandler.handle(state);
    }

    /**
     * Runs the state handler and moves through the queued stages. Animations whose length is not
     * known (0, nothing is baked here) hold their stage until the handler picks another one.
     */
    public void process(GeoModel<T> model, AnimationState<T> state, double seekTime) {
        state.withController(this);
        if (this.shouldResetTick) {
            this.tickOffset = seekTime;
            this.shouldResetTick = false;
        }
        double adjustedTick = Math.max(0, (seekTime - this.tickOffset) * this.animationSpeed);
        state.animationTick = adjustedTick;
        if (handleAnimationState(state) == PlayState.STOP
                || (this.currentRawAnimation == null && this.currentAnimation == null)) {
            this.animationState = State.STOPPED;
            return;
        }
        if (this.needsAnimationReload && this.currentRawAnimation != null) {
            this.animationQueue.clear();
            for (RawAnimation.Stage stage : this.currentRawAnimation.getAnimationStages()) {
                Animation animation = RawAnimation.Stage.WAIT.equals(stage.animationName())
                        ? Animation.generateWaitAnimation(stage.additionalTicks())
                        : model == null ? new Animation(stage.animationName(), 0, Animation.LoopType.PLAY_ONCE)
                        : model.getAnimation(this.animatable, stage.animationName());
                if (animation != null) {
                    this.animationQueue.add(new AnimationProcessor.QueuedAnimation(animation, stage.loopType()));
                }
            }
            this.needsAnimationReload = false;
            this.shouldResetTick = false;
            this.currentAnimation = this.animationQueue.poll();
            this.tickOffset = seekTime;
            adjustedTick = 0;
            this.isJustStarting = true;
            this.animationState = this.transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
        }
        if (this.currentAnimation == null) {
            this.animationState = State.STOPPED;
            return;
        }
        if (this.animationState == State.TRANSITIONING && adjustedTick >= this.transitionLength) {
            this.animationState = State.RUNNING;
            this.tickOffset = seekTime;
            adjustedTick = 0;
        }
        if (this.animationState == State.RUNNING) {
            this.isJustStarting = false;
            double length = this.currentAnimation.animation().length();
            if (length > 0 && adjustedTick >= length) {
                if (this.currentAnimation.loopType().shouldPlayAgain(this.animatable, this, this.currentAnimation.animation())) {
                    if (this.animationState != State.PAUSED) {
                        this.tickOffset = seekTime;
                    }
                } else {
                    AnimationProcessor.QueuedAnimation next = this.animationQueue.poll();
                    if (next == null) {
                        this.triggeredAnimation = null;
                        this.animationState = State.STOPPED;
                    } else {
                        this.currentAnimation = next;
                        this.tickOffset = seekTime;
                    }
                }
            }
        }
        state.animationTick = Math.max(0, (seekTime - this.tickOffset) * this.animationSpeed);
        this.lastPollTime = seekTime;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public enum State {
        RUNNING,
        TRANSITIONING,
        PAUSED,
        STOPPED
    }
}
