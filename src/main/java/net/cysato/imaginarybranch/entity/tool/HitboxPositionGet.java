/*
 * Finds one named sub-part of a multipart entity and returns a position taken from it, or null.
 * Both methods run the same search over entity.getParts() and differ only in which value they read
 * from the matching part. Null or empty arguments, an entity that is not multipart, a null parts
 * array and a name that matches nothing all give null.
 */
package net.cysato.imaginarybranch.entity.tool;

import com.github.darkpred.morehitboxes.api.MultiPart;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public class HitboxPositionGet {
    @Nullable
    public static Vec3 getCenterPosition(Entity entity, String hitboxName) {
        if (entity == null || hitboxName == null || hitboxName.isEmpty()) {
            return null;
        }
        if (entity.isMultipartEntity()) {
            final PartEntity<?>[] subEntities = entity.getParts();
            if (subEntities != null) {
                for (final PartEntity<?> part : subEntities) {
                    // Only parts that implement MultiPart carry a name, so other PartEntity kinds
                    // are skipped. The first part whose name equals hitboxName is used, so if
                    // names repeat, the earliest one in getParts order wins.
                    if (part instanceof MultiPart<?> multiPart) {
                        if (hitboxName.equals(multiPart.getPartName())) {
                            return part.m_20191_().m_82399_();
                        }
                    }
                }
            }
        }
        return null;
    }
    @Nullable
    public static Vec3 getBasePosition(Entity entity, String hitboxName) {
        if (entity == null || hitboxName == null || hitboxName.isEmpty()) {
            return null;
        }
        if (entity.isMultipartEntity()) {
            final PartEntity<?>[] subEntities = entity.getParts();
            if (subEntities != null) {
                for (final PartEntity<?> part : subEntities) {
                    if (part instanceof MultiPart<?> multiPart) {
                        if (hitboxName.equals(multiPart.getPartName())) {
                            // Unlike getCenterPosition, this reads m_20182_ directly from the part
                            // instead of going through m_20191_.
                            return part.m_20182_();
                        }
                    }
                }
            }
        }
        return null;
    }
}
