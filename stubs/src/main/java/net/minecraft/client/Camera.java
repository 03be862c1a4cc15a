// Stand-in for Minecraft's Camera.
package net.minecraft.client;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);

    /** Places the camera at the entity's eyes with its view angles; detached views back off 4 blocks (no wall clipping). */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.level = level;
        this.entity = entity;
        if (entity != null) {
            // The angles are read without partialTick interpolation, unlike Minecraft, which
            // blends the previous and current view angles.
            m_90572_(entity.m_146908_(), entity.m_146909_());
            // Minecraft instead lerps the position and adds an eye height that the camera smooths
            // between ticks; here the eye position is taken as a single value.
            m_90581_(entity.m_20299_(partialTick));
            // A sleeping entity gets none of Minecraft's bed-facing rotation or upward offset in
            // this stub.
            if (detached) {
                if (thirdPersonReverse) m_90572_(yRot + 180.0F, -xRot);
                m_90568_(-4.0, 0.0, 0.0);
            }
        }
    }

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        m_90575_(level, entity, detached, thirdPersonReverse, partialTick);
    }

    protected void setRotation(float yRot, float xRot) { m_90572_(yRot, xRot); }

    protected void setPosition(Vec3 pos) { m_90581_(pos); }

    protected void move(double distance, double vertical, double horizontal) { m_90568_(distance, vertical, horizontal); }

    protected void m_90572_(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
        forwards.set(0.0F, 0.0F, 1.0F).rotate(rotation);
        up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        left.set(1.0F, 0.0F, 0.0F).rotate(rotation);
    }

    protected void m_90581_(Vec3 pos) { this.position = pos; }

    protected void m_90568_(double distance, double vertical, double horizontal) {
        m_90581_(new Vec3(position.f_82479_ + forwards.x() * distance + up.x() * vertical + left.x() * horizontal,
                position.f_82480_ + forwards.y() * distance + up.y() * vertical + left.y() * horizontal,
                position.f_82481_ + forwards.z() * distance + up.z() * vertical + left.z() * horizontal));
    }

    public Vec3 m_90583_() { return position; }

    public float m_90589_() { return xRot; }

    public float m_90590_() { return yRot; }

    public Entity m_90592_() { return entity; }

    public Vector3f m_253058_() { return forwards; }
}
