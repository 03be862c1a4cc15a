// Stand-in for Forge's PlayMessages.
package net.minecraftforge.network;

import net.minecraft.world.entity.Entity;

public class PlayMessages {
    /** What the client learns about an entity of a modded type when it starts tracking it. */
    public static class SpawnEntity {

        public SpawnEntity(Entity entity) {
        }

    }
}
