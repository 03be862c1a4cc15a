// Stand-in for Minecraft's EntityType (with Forge's builder extras).
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Registry.m_122965_(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation("player"), Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player"));
    public static final EntityType<Player> f_20532_ = PLAYER;
    public static final EntityType<ItemEntity> ITEM = Registry.m_122965_(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation("item"), Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item"));
    public static final EntityType<Arrow> ARROW = Registry.m_122965_(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation("arrow"), Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("arrow"));

    private final EntityFactory<T> factory;
    private final boolean fireImmune;
    private final EntityDimensions dimensions;
    private final String builderId;
    private String descriptionId;

    /**
     * The client factory argument is dropped here, though Forge's EntityType keeps it to build the
     * entity from a spawn packet on the client.
     */
    public EntityType(EntityFactory<T> factory, boolean fireImmune, EntityDimensions dimensions,
                      BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory, String builderId) {
        this.factory = factory;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
        this.builderId = builderId;
    }

    /** Builds a new entity of this type, or null when the type has no factory (players). */
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    public boolean m_20672_() { return fireImmune; }
    public EntityDimensions m_20680_() { return dimensions; }
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
            if (id == null) return "entity.minecraft." + builderId;
            descriptionId = "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    @Override
    public String toString() { return "EntityType[" + builderId + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /** The category only steers natural spawning, which the stand-in does not do. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>(null); }

        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        /** Tracking range, update interval and velocity updates only drive network sync, which the stand-in does not have. */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public Builder<T> setUpdateInterval(int interval) { return this; }
        public Builder<T> setTrackingRange(int range) { return this; }
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> factory) { customClientFactory = factory; return this; }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, fireImmune, dimensions, customClientFactory, id); }
    }
}
