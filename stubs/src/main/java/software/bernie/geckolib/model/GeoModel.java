// Stand-in for GeckoLib's GeoModel (models and animations read from the client's resources; no cubes, no keyframes).
package software.bernie.geckolib.model;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

/**
 * Reads model and animation files itself, on first request, and keeps failed reads as empty
 * results, whereas GeckoLib serves both from a cache it fills when the client's resources reload.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private static final BakedGeoModel NO_MODEL = new BakedGeoModel(List.of());
    /** What was read from the resources, per file; read again when the client's resources change. */
    private static final Map<ResourceLocation, Optional<?>> FILES = new HashMap<>();
    private static ResourceManager filesFrom;
    private final AnimationProcessor<T> processor = new AnimationProcessor<>(this);
    private BakedGeoModel currentModel = null;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    /**
     * The model file's bones (name, parent, pivot, rotation; cubes are not read, nothing is drawn). A file
     * that is missing or can't be read gives a model with no bones, where GeckoLib stops with an error.
     */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = read(location, GeoModel::readModel).orElse(NO_MODEL);
        if (model != this.currentModel) {
            this.processor.setActiveModel(model);
            this.currentModel = model;
        }
        return model;
    }

    /**
     * The named animation of the animation file (name, length and loop; keyframes are not read). Null when
     * the file is missing, can't be read, or has no such animation: a missing animation is not played.
     */
    public Animation getAnimation(T animatable, String name) {
        return read(getAnimationResource(animatable), GeoModel::readAnimations).map(animations -> animations.get(name)).orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <R> Optional<R> read(ResourceLocation location, Function<JsonObject, R> reader) {
        ResourceManager resources = Minecraft.m_91087_().m_91098_();
        if (resources != filesFrom) {
            FILES.clear();
            filesFrom = resources;
        }
        return (Optional<R>) FILES.computeIfAbsent(location, key -> {
            Optional<Resource> resource = key == null || resources == null ? Optional.empty() : resources.m_213713_(key);
            if (resource.isEmpty()) return Optional.empty();
            try (Reader in = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8)) {
                return Optional.of(reader.apply(JsonParser.parseReader(in).getAsJsonObject()));
            } catch (Exception e) {
                return Optional.empty();
            }
        });
    }

    private static BakedGeoModel readModel(JsonObject root) {
        Map<String, JsonObject> files = new HashMap<>();
        JsonArray geometry = root.has("minecraft:geometry") ? root.getAsJsonArray("minecraft:geometry") : new JsonArray();
        if (!geometry.isEmpty() && geometry.get(0).getAsJsonObject().has("bones")) {
            for (JsonElement element : geometry.get(0).getAsJsonObject().getAsJsonArray("bones")) {
                files.put(element.getAsJsonObject().get("name").getAsString(), element.getAsJsonObject());
            }
        }
        Map<String, GeoBone> bones = new HashMap<>();
        List<GeoBone> topLevel = new ArrayList<>();
        files.keySet().forEach(name -> bake(name, files, bones, topLevel));
        return new BakedGeoModel(topLevel);
    }

    /** Makes the bone after its parent, as GeckoLib turns pivots and rotations (x mirrored, degrees to radians). */
    private static GeoBone bake(String name, Map<String, JsonObject> files, Map<String, GeoBone> bones, List<GeoBone> topLevel) {
        GeoBone made = bones.get(name);
        if (made != null) return made;
        JsonObject file = files.get(name);
        String parentName = file.has("parent") ? file.get("parent").getAsString() : null;
        GeoBone parent = files.containsKey(parentName) ? bake(parentName, files, bones, topLevel) : null;
        GeoBone bone = new GeoBone(parent, name, file.has("mirror") && file.get("mirror").getAsBoolean(), null,
                file.has("neverRender") && file.get("neverRender").getAsBoolean(), null);
        float[] pivot = vector(file, "pivot");
        float[] rotation = vector(file, "rotation");
        bone.setPivotX(-pivot[0]);
        bone.setPivotY(pivot[1]);
        bone.setPivotZ(pivot[2]);
        bone.setRotX((float) Math.toRadians(-rotation[0]));
        bone.setRotY((float) Math.toRadians(-rotation[1]));
        bone.setRotZ((float) Math.toRadians(rotation[2]));
        bones.put(name, bone);
        (parent == null ? topLevel : parent.getChildBones()).add(bone);
        return bone;
    }

    private static float[] vector(JsonObject file, String key) {
        float[] result = new float[3];
        if (file.has(key)) {
            JsonArray array = file.getAsJsonArray(key);
            for (int i = 0; i < 3 && i < array.size(); i++) result[i] = array.get(i).getAsFloat();
        }
        return result;
    }

    private static Map<String, Animation> readAnimations(JsonObject root) {
        Map<String, Animation> result = new HashMap<>();
        JsonObject animations = root.has("animations") ? root.getAsJsonObject("animations") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
            JsonObject animation = entry.getValue().getAsJsonObject();
            // A missing length gives 0 here, so the stage ends as soon as it starts; GeckoLib
            // works the length out from the last keyframe instead.
            double seconds = animation.has("animation_length") ? animation.get("animation_length").getAsDouble() : 0;
            String loop = animation.has("loop") ? animation.get("loop").getAsString() : "false";
            result.put(entry.getKey(), new Animation(entry.getKey(), seconds * 20, Animation.LoopType.fromString(loop)));
        }
        return result;
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return this.processor;
    }

    /** Runs the animatable's controllers at the tick the renderer gives, then the model's own changes. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // The stored tick is passed on unchanged as the animation time; GeckoLib measures the time
        // from the manager's first tick instead.
        this.processor.tickAnimation(animatable, manager, animationState.<Double>getData("tick"), animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
