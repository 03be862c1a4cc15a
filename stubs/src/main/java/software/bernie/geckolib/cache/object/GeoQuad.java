// Stand-in for GeckoLib's GeoQuad.
package software.bernie.geckolib.cache.object;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

public record GeoQuad(GeoVertex[] vertices, Vector3f normal, Direction direction) {
}
