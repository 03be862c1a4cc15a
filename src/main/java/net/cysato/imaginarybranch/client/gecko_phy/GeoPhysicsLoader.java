/*
 * Loads per-model bone physics settings from JSON resources into LOADED_CONFIGS, which
 * GeoPhysicsEngine reads each tick. The instance registered on the mod bus runs on every client
 * resource reload. It clears the map and parses each .json found under geo_phys with Gson.
 */
package net.cysato.imaginarybranch.client.gecko_phy;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class GeoPhysicsLoader implements ResourceManagerReloadListener {
    private static final Gson GSON = new Gson();
    public static final Map<String, ModelPhysicsConfig> LOADED_CONFIGS = new HashMap<>();

    @SubscribeEvent
    public static void onClientSetup(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new GeoPhysicsLoader());
    }

    @Override
    public void m_6213_(ResourceManager resourceManager) {
        LOADED_CONFIGS.clear();
        Map<ResourceLocation, Resource> resources = resourceManager.m_214159_("geo_phys", id -> id.m_135815_().endsWith(".json"));

        for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
            // A file that fails to open or parse is skipped silently, so that model gets no
            // physics.
            try (Reader reader = new InputStreamReader(entry.getValue().m_215507_())) {
                ModelPhysicsConfig config = GSON.fromJson(reader, ModelPhysicsConfig.class);
                String path = entry.getKey().m_135815_();
                // The key is the file name without its folders or the .json suffix, lowercased, so
                // geo_phys/hair/Long.json becomes long. Equal names in different folders or
                // namespaces collide, and only one of them is kept.
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5).toLowerCase();
                LOADED_CONFIGS.put(name, config);
            } catch (Exception ignored) {}
        }
    }

    public static class ModelPhysicsConfig {
        public Map<String, BoneConfig> bones = new HashMap<>();
    }

    /**
     * Gson starts from these field values, so any key missing from a bone's JSON keeps its
     * default. Angles are in degrees, and velocity is in degrees per tick.
     */
    public static class BoneConfig {
        public float stiffness = 0.15f;
        public float damping = 0.75f;

        @SerializedName("forward_impact") public float forwardImpact = -0.6f;
        @SerializedName("strafe_impact") public float strafeImpact = -0.6f;
        @SerializedName("yaw_impact") public float yawImpact = 0.0f;
        @SerializedName("vertical_impact") public float verticalImpact = 0.0f;
        @SerializedName("max_angle") public float maxAngle = 50.0f;

        @SerializedName("max_velocity") public float maxVelocity = 20.0f;
    }
}
