/*
 * Simulates a pile of rotating emoji sprites that fall under gravity, bounce off each other, the
 * screen edges and an optional slanted wall, and draws them with a soft glow behind the pile and
 * twinkling sparkles around its outline. A caller first runs init or initDenseFillBackground to
 * size and seed the particles, then calls update and draw every frame. spawnFromLeft and
 * applyLeftwardImpulse add motion between frames. Screen coordinates grow downward, so gravity
 * adds to vy and the floor sits at bottomY. Each particle's x and y are the top-left corner of its
 * square, and physics works on the square's centre.
 */
package net.cysato.imaginarybranch.client.UI.animations;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.cysato.imaginarybranch.client.UI.tools.TextureRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

public class EmojiPhysicsEngine {
    /**
     * Screen height at which emojis are drawn at TARGET_EMOJI_SIZE; other heights scale the size
     * linearly.
     */
    private static final float REF_SCREEN_HEIGHT = 360.0f;
    private static final int TARGET_EMOJI_SIZE = 80;

    private static final float GRAVITY = 0.12f;
    private static final float COLLISION_ELASTICITY = 0.45f;
    private static final float FRICTION_AIR = 0.998f;
    private static final float FRICTION_CONTACT = 0.96f;
    /**
     * Fraction of the drawn square used as the collision diameter, so neighbours may overlap
     * slightly at their corners.
     */
    private static final float COLLISION_RADIUS_RATIO = 0.8f;
    private static final int BACKLIGHT_PRIMARY = 0x6A8D7BFF;
    private static final int BACKLIGHT_SECONDARY = 0x3FBCB2FF;
    private static final int SPARKLE_WHITE = 0xE6FFFFFF;
    private static final int SPARKLE_BLUE = 0xCCBFE8FF;
    private static final int SPARKLE_COUNT = 22;

    private final List<EmojiParticle> particles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Set by the init methods and read by spawnFromLeft, so it stays 0 until one of them has run.
     */
    public int currentBaseSize; 

    public int getParticleCount() {
        return particles.size();
    }

    /**
     * Scales the base size by the height ratio with a floor of 30 px: height 720 gives 80*2 = 160,
     * while height 100 gives 22, which is raised to 30.
     */
    private int calculateAdaptiveSize(int screenHeight) {
        float scaleFactor = screenHeight / REF_SCREEN_HEIGHT;
        return Math.max(30, (int)(TARGET_EMOJI_SIZE * scaleFactor));
    }

    /**
     * Replaces all particles with 60 that start above the screen and are confined horizontally to
     * the area left of the slanted wall.
     */
    public void init(int screenWidth, int screenHeight) {
        this.particles.clear();
        this.currentBaseSize = calculateAdaptiveSize(screenHeight);
        
        for (int i = 0; i < 60; ++i) {
            spawnParticle(screenWidth, screenHeight, this.currentBaseSize, true);
        }
    }

    /**
     * Replaces all particles with 100 spread across the full width and moved into the lowest 40%
     * of the screen, so the pile looks already settled.
     */
    public void initDenseFillBackground(int screenWidth, int screenHeight) {
        this.particles.clear();
        this.currentBaseSize = calculateAdaptiveSize(screenHeight);
        
        for (int i = 0; i < 100; ++i) {
            spawnParticle(screenWidth, screenHeight, this.currentBaseSize, false);
            if (!particles.isEmpty()) {
                // Overrides the spawn height: with screenHeight 400 the top edge lands between 240
                // and 400.
                particles.get(particles.size() - 1).y = screenHeight - (random.nextFloat() * (screenHeight * 0.4f));
            }
        }
    }

    /**
     * Picks a random texture and a scale from 1.0 to 1.4, then places the particle above the top
     * edge with a slight sideways drift and a random spin.
     */
    private void spawnParticle(int screenWidth, int screenHeight, int baseSize, boolean useSlantWallLimit) {
        ResourceLocation texture = TextureRegistry.getRandomEmoji();
        float scale = 1.0f + random.nextFloat() * 0.4f;
        float scaledSize = baseSize * scale;
        
        // Subtracting the scaled size keeps the right edge inside the limit; with the wall limit,
        // width 1000 and size 96, x falls in 0..284.
        float x = useSlantWallLimit ? random.nextFloat() * (screenWidth * 0.38f - scaledSize) : random.nextFloat() * (screenWidth - scaledSize);
        // Starts between 0 and 400 px above the point where the bottom edge would touch the top of
        // the screen, so arrivals are staggered.
        float y = -random.nextFloat() * 400.0f - scaledSize;
        
        particles.add(new EmojiParticle(
            texture, x, y,
            (random.nextFloat() - 0.5f) * 0.5f,
            0.0f,
            random.nextFloat() * 360.0f,
            (random.nextFloat() - 0.5f) * 3.0f,
            scale, baseSize
        ));
    }

    /**
     * Adds one particle just off the left edge, moving right fast, for a stream that enters from
     * the side.
     */
    public void spawnFromLeft(int screenWidth, int screenHeight) {
        ResourceLocation texture = TextureRegistry.getRandomEmoji();
        float scale = 1.0f + random.nextFloat() * 0.4f;
        float scaledSize = currentBaseSize * scale;
        
        float x = -scaledSize - random.nextFloat() * 100.0f;
        float y = random.nextFloat() * (screenHeight * 0.8f);
        
        // vx ranges 3 to 8 rightwards, while vy ranges -0.6 to 2.4, so most particles start
        // drifting downward.
        float vx = 3.0f + random.nextFloat() * 5.0f;
        float vy = (random.nextFloat() - 0.2f) * 3.0f;
        
        particles.add(new EmojiParticle(
            texture, x, y, vx, vy,
            random.nextFloat() * 360.0f,
            (random.nextFloat() - 0.5f) * 6.0f,
            scale, currentBaseSize
        ));
    }

    /**
     * Pushes every particle left by 3 to 7 and upward by up to 2, and perturbs its spin by up to
     * ±3.
     */
    public void applyLeftwardImpulse() {
        for (EmojiParticle p : particles) {
            p.vx -= 3.0f + random.nextFloat() * 4.0f;
            p.vy -= random.nextFloat() * 2.0f;
            p.rotationSpeed += (random.nextFloat() - 0.5f) * 6.0f;
        }
    }

    /**
     * Moves each particle, then resolves its overlap with each later particle in the list, so
     * every pair is checked once per frame and the cost grows with the square of the count.
     */
    public void update(int screenWidth, int bottomY, boolean useSlantWall, int wallXOffset) {
        for (int i = 0; i < particles.size(); ++i) {
            EmojiParticle p1 = particles.get(i);
            p1.update(screenWidth, bottomY, useSlantWall, wallXOffset);
            
            // Later particles are compared here before their own update in this frame has moved
            // them.
            for (int j = i + 1; j < particles.size(); ++j) {
                EmojiParticle p2 = particles.get(j);
                checkAndResolveCollision(p1, p2);
            }
        }
    }

    /**
     * Tests the two centres against the sum of collision radii, separates overlapping particles,
     * then applies an equal and opposite bounce along the line between the centres.
     */
    private void checkAndResolveCollision(EmojiParticle p1, EmojiParticle p2) {
        float dx = (p1.x + p1.baseSize * p1.scale / 2.0f) - (p2.x + p2.baseSize * p2.scale / 2.0f);
        float dy = (p1.y + p1.baseSize * p1.scale / 2.0f) - (p2.y + p2.baseSize * p2.scale / 2.0f);
        float distSq = dx * dx + dy * dy;
        float minDist = p1.getCollisionRadius() + p2.getCollisionRadius();

        // The distSq > 0 condition prevents division by zero when both centres coincide; such a
        // pair stays overlapped for the frame.
        if (distSq < minDist * minDist && distSq > 0) {
            float dist = (float) Math.sqrt(distSq);
            float overlap = minDist - dist;
            float nx = dx / dist;
            float ny = dy / dist;

            // Each particle moves half the overlap along the normal, so the two end exactly
            // minDist apart.
            p1.x += nx * overlap * 0.5f;
            p1.y += ny * overlap * 0.5f;
            p2.x -= nx * overlap * 0.5f;
            p2.y -= ny * overlap * 0.5f;

            float rvx = p1.vx - p2.vx;
            float rvy = p1.vy - p2.vy;
            float velAlongNormal = rvx * nx + rvy * ny;

            // Only approaching pairs get an impulse; pairs already separating keep their
            // velocities.
            if (velAlongNormal < 0) {
                // Both particles are treated as equal mass: a closing speed of -2 gives 1.45*2/2 =
                // 1.45 added to each along the normal, in opposite directions.
                float impulse = -(1.0f + COLLISION_ELASTICITY) * velAlongNormal / 2.0f;
                p1.vx += nx * impulse;
                p1.vy += ny * impulse;
                p2.vx -= nx * impulse;
                p2.vy -= ny * impulse;

                p1.vx *= FRICTION_CONTACT;
                p1.vy *= FRICTION_CONTACT;
                p2.vx *= FRICTION_CONTACT;
                p2.vy *= FRICTION_CONTACT;
            }
        }
    }

    /**
     * Draws back to front: the glow behind the cluster, then the sprites, then the sparkles on
     * top. The glow and sparkles are skipped when no bounds exist.
     */
    public void draw(GuiGraphics guiGraphics) {
        ClusterBounds bounds = calculateClusterBounds();
        if (bounds != null) {
            drawBacklight(guiGraphics, bounds);
        }
        for (EmojiParticle particle : particles) {
            particle.draw(guiGraphics);
        }
        if (bounds != null) {
            drawEdgeSparkles(guiGraphics, bounds);
        }
    }

    /**
     * Computes the bounding box of all drawn squares and their centroid weighted by drawn size, so
     * larger emojis pull the centre toward themselves. Returns null for an empty list.
     */
    private ClusterBounds calculateClusterBounds() {
        if (particles.isEmpty()) {
            return null;
        }

        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        float sumX = 0.0f;
        float sumY = 0.0f;
        float weight = 0.0f;

        for (EmojiParticle particle : particles) {
            float drawSize = particle.baseSize * particle.scale;
            float centerX = particle.x + drawSize * 0.5f;
            float centerY = particle.y + drawSize * 0.5f;
            float particleWeight = drawSize;

            minX = Math.min(minX, particle.x);
            minY = Math.min(minY, particle.y);
            maxX = Math.max(maxX, particle.x + drawSize);
            maxY = Math.max(maxY, particle.y + drawSize);

            sumX += centerX * particleWeight;
            sumY += centerY * particleWeight;
            weight += particleWeight;
        }

        // Reached only when the summed sizes are not positive, which avoids a division by zero.
        if (weight <= 0.0f) {
            return null;
        }

        return new ClusterBounds(minX, minY, maxX, maxY, sumX / weight, sumY / weight);
    }

    /**
     * Stacks three radial glows of different size, offset around the weighted centre, sized from
     * the larger side of the bounding box.
     */
    private void drawBacklight(GuiGraphics guiGraphics, ClusterBounds bounds) {
        float width = bounds.maxX - bounds.minX;
        float height = bounds.maxY - bounds.minY;
        float size = Math.max(width, height);

        drawGlowCircle(guiGraphics, bounds.centerX - width * 0.10f, bounds.centerY + height * 0.03f, size * 0.42f, BACKLIGHT_PRIMARY);
        drawGlowCircle(guiGraphics, bounds.centerX + width * 0.08f, bounds.centerY - height * 0.12f, size * 0.28f, BACKLIGHT_SECONDARY);
        drawGlowCircle(guiGraphics, bounds.centerX - width * 0.02f, bounds.centerY + height * 0.20f, size * 0.22f, 0x30A892FF);
    }

    /**
     * Places SPARKLE_COUNT sparkles evenly by angle, rotating slowly at 0.18 rad per second of
     * wall-clock time, each pushed just outside the pile's outline in its direction.
     */
    private void drawEdgeSparkles(GuiGraphics guiGraphics, ClusterBounds bounds) {
        float time = System.currentTimeMillis() / 1000.0f;
        for (int i = 0; i < SPARKLE_COUNT; i++) {
            float baseAngle = (float) (Math.PI * 2.0 * i / SPARKLE_COUNT);
            float angle = baseAngle + time * 0.18f + i * 0.11f;
            float dirX = (float) Math.cos(angle);
            float dirY = (float) Math.sin(angle);

            // Distance from the centroid to the far edge of the pile along this direction, so the
            // ring follows the pile's shape rather than its box.
            float edgeDistance = calculateEdgeDistance(bounds.centerX, bounds.centerY, dirX, dirY);
            // Radial drift oscillates between 4 and 16 px, and the tangent offset below sways ±8
            // px, each phase-shifted per sparkle index.
            float drift = 10.0f + (float) Math.sin(time * 1.35f + i * 1.7f) * 6.0f;
            float tangentX = -dirY;
            float tangentY = dirX;
            float tangentOffset = (float) Math.cos(time * 0.9f + i * 0.8f) * 8.0f;

            float sparkleX = bounds.centerX + dirX * (edgeDistance + drift) + tangentX * tangentOffset;
            float sparkleY = bounds.centerY + dirY * (edgeDistance + drift) + tangentY * tangentOffset;
            float size = 2.5f + (i % 3) * 1.2f + (float) Math.sin(time * 1.9f + i) * 0.4f;
            float alphaScale = 0.45f + 0.35f * (0.5f + 0.5f * (float) Math.sin(time * 2.2f + i * 0.75f));
            int color = (i % 4 == 0) ? SPARKLE_BLUE : SPARKLE_WHITE;

            drawSparkle(guiGraphics, sparkleX, sparkleY, size, color, alphaScale);
        }
    }

    /**
     * Casts a ray from the origin and returns the farthest exit point of any particle circle it
     * crosses, with radii enlarged by 10%. Returns 0 if the ray misses every circle.
     */
    private float calculateEdgeDistance(float originX, float originY, float dirX, float dirY) {
        float maxDistance = 0.0f;
        for (EmojiParticle particle : particles) {
            float drawSize = particle.baseSize * particle.scale;
            float centerX = particle.x + drawSize * 0.5f;
            float centerY = particle.y + drawSize * 0.5f;
            float radius = particle.getCollisionRadius() * 1.1f;

            float relX = centerX - originX;
            float relY = centerY - originY;
            float projection = relX * dirX + relY * dirY;
            // Squared distance from the circle centre to the ray line, by Pythagoras from the
            // squared length and the projection.
            float perpendicularSq = relX * relX + relY * relY - projection * projection;
            float radiusSq = radius * radius;

            if (perpendicularSq > radiusSq) {
                continue;
            }

            // Far intersection: projection plus half the chord. With r = 10, perpendicular 6 and
            // projection 50, the reach is 50 + 8 = 58.
            float reach = projection + (float) Math.sqrt(radiusSq - Math.max(0.0f, perpendicularSq));
            maxDistance = Math.max(maxDistance, reach);
        }
        return maxDistance;
    }

    /**
     * Draws a faint glow disc, then a vertical and a horizontal arm 2 px thick, a smaller square,
     * and a white core square centred on the rounded position.
     */
    private void drawSparkle(GuiGraphics guiGraphics, float x, float y, float size, int color, float alphaScale) {
        int sparkleColor = withScaledAlpha(color, alphaScale);
        int coreColor = withScaledAlpha(0xFFFFFFFF, Math.min(1.0f, alphaScale + 0.15f));
        int glowColor = withScaledAlpha(color, alphaScale * 0.28f);

        drawGlowCircle(guiGraphics, x, y, size * 2.4f, glowColor);
        // Arm and core sizes are clamped to at least 1 or 2 px so tiny sparkles stay visible.
        int half = Math.max(1, Math.round(size));
        int longArm = Math.max(2, Math.round(size * 2.2f));
        int shortArm = Math.max(1, Math.round(size * 1.2f));
        int centerX = Math.round(x);
        int centerY = Math.round(y);

        guiGraphics.m_280509_(centerX - 1, centerY - longArm, centerX + 1, centerY + longArm, sparkleColor);
        guiGraphics.m_280509_(centerX - longArm, centerY - 1, centerX + longArm, centerY + 1, sparkleColor);
        guiGraphics.m_280509_(centerX - shortArm, centerY - shortArm, centerX + shortArm, centerY + shortArm, sparkleColor);
        guiGraphics.m_280509_(centerX - half, centerY - half, centerX + half, centerY + half, coreColor);
    }

    /**
     * Draws a filled disc as a 32-segment triangle fan whose colour runs from the full input alpha
     * at the centre to zero at the rim, giving a radial fade. Calls with zero radius or zero alpha
     * are skipped before any render state is touched.
     */
    private void drawGlowCircle(GuiGraphics guiGraphics, float centerX, float centerY, float radius, int color) {
        if (radius <= 0.0f) {
            return;
        }

        float a = ((color >>> 24) & 255) / 255.0f;
        if (a <= 0.0f) {
            return;
        }

        float r = ((color >>> 16) & 255) / 255.0f;
        float g = ((color >>> 8) & 255) / 255.0f;
        float b = (color & 255) / 255.0f;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferBuilder = tesselator.m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);

        bufferBuilder.m_5483_(centerX, centerY, 0).m_85950_(r, g, b, a).m_5752_();
        int segments = 32;
        // Runs to segments inclusive so the last rim vertex repeats the first and closes the fan.
        for (int i = 0; i <= segments; i++) {
            float angle = (float) (Math.PI * 2.0 * i / segments);
            float px = centerX + (float) Math.cos(angle) * radius;
            float py = centerY + (float) Math.sin(angle) * radius;
            bufferBuilder.m_5483_(px, py, 0).m_85950_(r, g, b, 0.0f).m_5752_();
        }

        tesselator.m_85914_();
        RenderSystem.disableBlend();
    }

    /**
     * Multiplies only the top (alpha) byte and clamps it to 0..255; an alpha of 200 scaled by 0.5
     * becomes 100, while RGB is unchanged.
     */
    private int withScaledAlpha(int color, float alphaScale) {
        int alpha = Math.max(0, Math.min(255, Math.round(((color >>> 24) & 255) * alphaScale)));
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    static class ClusterBounds {
        final float minX, minY, maxX, maxY, centerX, centerY;

        ClusterBounds(float minX, float minY, float maxX, float maxY, float centerX, float centerY) {
            this.minX = minX;
            this.minY = minY;
            this.maxX = maxX;
            this.maxY = maxY;
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }

    /**
     * One sprite's position, velocity, spin and size. Its collision radius is fixed at
     * construction from baseSize and scale.
     */
    static class EmojiParticle {
        private final ResourceLocation texture;
        public final float baseSize;
        public float x, y, vx, vy, rotation, rotationSpeed, scale, collisionRadius;

        public EmojiParticle(ResourceLocation texture, float x, float y, float vx, float vy, float rotation, float rotationSpeed, float scale, float baseSize) {
            this.texture = texture;
            this.baseSize = baseSize;
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.rotation = rotation;
            this.rotationSpeed = rotationSpeed;
            this.scale = scale;
            // For baseSize 80 and scale 1.2 the drawn square is 96 px and the radius is 96*0.8/2 =
            // 38.4.
            this.collisionRadius = (baseSize * scale * COLLISION_RADIUS_RATIO) / 2.0f;
        }

        public float getCollisionRadius() {
            return collisionRadius;
        }

        /**
         * Applies gravity and spin decay, then the left wall, the floor, the slanted wall and the
         * right wall, and only then adds velocity to position. The correction from each constraint
         * therefore holds before the move.
         */
        public void update(int screenWidth, int bottomY, boolean useSlantWall, int wallXOffset) {
            this.vy += GRAVITY;
            this.rotationSpeed *= 0.98f;

            float scaledSize = baseSize * scale;

            // Bounces only while moving left, so a particle entering from off-screen right to left
            // is caught, but one travelling right from negative x passes in freely.
            if (x < 0 && vx <= 0) { 
                x = 0; 
                vx *= -COLLISION_ELASTICITY; 
            }

            // With bottomY 300, size 96 and radius 38.4, the top edge stops at 300 - 48 - 38.4 =
            // 213.6.
            float floorLevel = bottomY - scaledSize / 2.0f - collisionRadius;

            if (y >= floorLevel && vy > 0) {
                y = floorLevel;
                // Downward speeds up to 0.1 are zeroed instead of reflected, so resting particles
                // stop jittering on the floor.
                if (Math.abs(vy) > 0.1f) vy *= -COLLISION_ELASTICITY; else vy = 0;
                vx *= FRICTION_CONTACT;
            } else {
                vx *= FRICTION_AIR; vy *= FRICTION_AIR;
            }

            // The wall runs from 38% of the width at the top of the screen to 28% at bottomY,
            // shifted by wallXOffset. With width 1000 and no offset it goes from x = 380 to x =
            // 280.
            if (useSlantWall) {
                float wallTopX = screenWidth * 0.38f + wallXOffset;
                float wallBottomX = screenWidth * 0.28f + wallXOffset;
                float wdx = wallBottomX - wallTopX;
                float wdy = bottomY;
                float wLen = (float) Math.sqrt(wdx * wdx + wdy * wdy);
                // Unit normal of the wall line, pointing left and up toward the side where
                // particles are kept.
                float nx = -wdy / wLen;
                float ny = wdx / wLen;
                
                // Signed distance from the particle's centre to the wall line along that normal;
                // values below the radius mean the circle is crossing the wall.
                float dist = (x + scaledSize / 2.0f - wallTopX) * nx + (y + scaledSize / 2.0f) * ny;
                if (dist < collisionRadius) {
                    float penetration = collisionRadius - dist;
                    x += nx * penetration;
                    y += ny * penetration;
                    float vDotN = vx * nx + vy * ny;
                    if (vDotN < 0) {
                        float impulse = -(1.0f + COLLISION_ELASTICITY) * vDotN;
                        vx += nx * impulse;
                        vy += ny * impulse;
                        vx *= FRICTION_CONTACT; vy *= FRICTION_CONTACT;
                    }
                }
            }

            // Clamps the right edge to the screen and reflects vx whatever its direction.
            if (x + scaledSize > screenWidth) { 
                x = screenWidth - scaledSize; 
                vx *= -COLLISION_ELASTICITY; 
            }
            // Uses the velocity already damped and reflected above, so a bounce takes effect in
            // the same frame.
            x += vx; y += vy; rotation += rotationSpeed;
        }

        /**
         * Rotates the sprite about its own centre by moving the origin to the centre, rotating by
         * rotation degrees about the screen axis, then moving back half the size before drawing at
         * 0,0.
         */
        public void draw(GuiGraphics guiGraphics) {
            RenderSystem.enableBlend();
            guiGraphics.m_280168_().m_85836_();
            float drawSize = baseSize * scale;
            guiGraphics.m_280168_().m_252880_(x + drawSize / 2f, y + drawSize / 2f, 0);
            guiGraphics.m_280168_().m_252781_(new Quaternionf().rotateXYZ(0, 0, (float)Math.toRadians(rotation)));
            guiGraphics.m_280168_().m_252880_(-drawSize / 2f, -drawSize / 2f, 0);
            // Draws the full 256 by 256 texture region scaled into a square of the truncated drawn
            // size.
            guiGraphics.m_280411_(texture, 0, 0, (int)drawSize, (int)drawSize, 0, 0, 256, 256, 256, 256);
            guiGraphics.m_280168_().m_85849_();
            RenderSystem.disableBlend();
        }
    }
}
