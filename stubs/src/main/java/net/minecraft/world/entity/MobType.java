// Stand-in for Minecraft's MobType (a class with constant instances, not an enum).
package net.minecraft.world.entity;

public class MobType {
    public static final MobType UNDEFINED = new MobType();
    public static final MobType UNDEAD = new MobType();
    public static final MobType f_21640_ = UNDEFINED;
    public static final MobType f_21641_ = UNDEAD;
}
