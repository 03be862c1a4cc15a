// Stand-in for GeckoLib's GeoModel (resource lookups and animation ticking; no model baking).
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATION_FILES = new ConcurrentHashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>(this);
    private final Map<ResourceLocation, BakedGeoModel> bakedModels = new HashMap<>();
    private BakedGeoModel currentModel = null;
    private double animTime;
    private long lastRenderedInstance = -1;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    /** Models are not baked here: each location gets an empty model (no bones), kept per location. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = this.bakedModels.computeIfAbsent(location, key -> new BakedGeoModel(new ArrayList<>()));
        if (model != this.currentModel) {
            this.processor.setActiveModel(model);
            this.currentModel = model;
        }
        return model;
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable((GeoBone) getAnimationProcessor().getBone(name));
    }

    /**
     * Reads name, length and loop mode from the animation file (assets/<namespace>/<path> on the
     * class path; keyframes are ignored). If the file cannot be read, the animation still gets its
     * name, with length 0 meaning "unknown": the controller then holds it until the handler changes it.
     * Returns null when the file was read but has no such animation, as GeckoLib does.
     */
    public Animation getAnimation(T animatable, String name) {
        ResourceLocation location = getAnimationResource(animatable);
        Map<String, Animation> animations = location == null ? null
                : ANIMATION_FILES.computeIfAbsent(location, GeoModel::readAnimationFile);
        if (animations == null || animations.isEmpty()) {
            return new Animation(name, 0, Animation.LoopType.PLAY_ONCE);
        }
        return animations.get(name);
    }

    private static Map<String, Animation> readAnimationFile(ResourceLocation location) {
        Map<String, Animation> result = new HashMap<>();
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream stream = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (stream == null) {
                return result;
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject animations = root.has("animations") ? root.getAsJsonObject("animations") : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
                JsonObject animation = entry.getValue().getAsJsonObject();
                double seconds = animation.has("animation_length") ? animation.get("animation_length").getAsDouble() : 0;
                String loop = animation.has("loop") ? animation.get("loop").getAsString() : "false";
                result.put(entry.getKey(), new Animation(entry.getKey(), seconds * 20, Animation.LoopType.fromString(loop)));
            }
        } catch (IOException | RuntimeException e) {
            result.clear();
        }
        return result;
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return this.processor;
    }

    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> animatableManager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        Double tickData = animationState.getData("tick");
        double currentTick = tickData != null ? tickData : animatable.getTick(animatable);
        if (animatableManager.getFirstTickTime() == -1) {
            animatableManager.startedAt(currentTick);
        }
        double currentFrameTime = currentTick - animatableManager.getFirstTickTime();
        boolean isReRender = !animatableManager.isFirstTick() && currentFrameTime == animatableManager.getLastUpdateTime();
        if (isReRender && instanceId == this.lastRenderedInstance) {
            return;
        }
        animatableManager.updatedAt(currentFrameTime);
        this.animTime = currentFrameTime;
        this.lastRenderedInstance = instanceId;
        this.processor.tickAnimation(animatable, animatableManager, this.animTime, animationState);
        animatableManager.finishFirstTick();
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
