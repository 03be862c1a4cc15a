// Stand-in for Forge's PlayMessages.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

public class PlayMessages {
    /** What the client learns about an entity of a modded type when it starts tracking it. */
    public static class SpawnEntity {
        private final Entity entity;
        private final int entityId;
        private final UUID uuid;

        public SpawnEntity(Entity entity) {
            this.entity = entity;
            this.entityId = entity.m_19879_();
            this.uuid = entity.m_20148_();
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
