/*
 * Spawns photon effects by building a photon command string and running it through the server's
 * command dispatcher, so it does nothing on a client-side level. Each spawn overload fills missing
 * rotation with zeros and builds a command source positioned at the spawn point, taken either from
 * the server or from the source entity. All of them end in executePhotonCmd, which converts the
 * vanilla yaw and formats every number to three decimals. spawnOnEntity instead attaches the
 * effect to the entity itself and passes no coordinates or rotation.
 */
package net.cysato.imaginarybranch.characters;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 通过服务端执行 photon 命令触发特效的工具类。仅在 {@link ServerLevel} 上生效。
 * <p>rot 使用 MC 原版角度（pitch/yaw/roll），
 * 内部按 {@code yawMotion = -mcYaw - 90} 转为 photon 命令使用的 yaw。</p>
 */
public class photon_call {

    public static void spawn(Level level, String particleId, double x, double y, double z, double s) {
        spawn(level, particleId, x, y, z, s, 0f, 0f, 0f);
    }

    public static void spawn(Level level, String particleId, double x, double y, double z, double s,
                             float pitch, float mcYaw, float roll) {
        // Non-server levels return silently, so calling this from client code has no effect. The
        // command source here comes from the server rather than from an entity.
        if (!(level instanceof ServerLevel serverLevel)) return;
        CommandSourceStack stack = serverLevel.m_7654_().m_129893_().m_81327_(serverLevel)
                .m_81348_(new Vec3(x, y, z));
        executePhotonCmd(stack, serverLevel, particleId, x, y, z, s, pitch, mcYaw, roll);
    }

    public static void spawn(Entity source, String particleId, double x, double y, double z, double s) {
        spawn(source, particleId, x, y, z, s, 0f, 0f, 0f);
    }

    /**
     * 简化重载：rot 仍使用 MC 原版角度；这里只显式给出 yaw，pitch/roll 固定为 0。
     * photon yawMotion 仍由内部按 {@code -mcYaw - 90} 转换。
     */
    public static void spawn(Entity source, String particleId, double x, double y, double z, double s, float mcYaw) {
        spawn(source, particleId, x, y, z, s, 0f, mcYaw, 0f);
    }

    /**
     * 通用入口，rot 使用 MC 原版角度（pitch/yaw/roll）。内部会做 yaw -> photon yawMotion 的转换。
     */
    public static void spawn(Entity source, String particleId, double x, double y, double z, double s,
                             float pitch, float mcYaw, float roll) {
        Level level = source.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;
        // The source entity's own command source is moved to the server level and the spawn point,
        // then adjusted by m_81325_(4) and m_81324_(). The command thus runs with the entity as
        // its source but at (x, y, z).
        CommandSourceStack stack = source.m_20203_().m_81327_(serverLevel)
                .m_81348_(new Vec3(x, y, z))
                .m_81325_(4)
                .m_81324_();
        executePhotonCmd(stack, serverLevel, particleId, x, y, z, s, pitch, mcYaw, roll);
    }

    /**
     * 调用 photon 命令触发特效。使用 blockpos(~ ~ ~) 配合 execute positioned 定位。
     * 数值参数用 Locale.US 格式化，避免某些 locale 把小数点格式化为逗号。
     */
    private static void executePhotonCmd(CommandSourceStack stack, ServerLevel serverLevel,
                                          String particleId, double x, double y, double z, double s,
                                          float pitch, float mcYaw, float roll) {
        float yawMotion = convertToPhotonYaw(mcYaw);
        // The coordinates go to execute positioned and are reused as ~ ~ ~ for the block argument,
        // so the effect lands at (x, y, z). For x = 1.23456 the text reads 1.235. The scale s
        // fills three consecutive slots, so scaling is uniform.
        String cmd = String.format(Locale.US,
                "execute positioned %.3f %.3f %.3f run photon fx %s block ~ ~ ~ 0 0 0 %.3f %.3f %.3f %.3f %.3f %.3f 0 true true false",
                x, y, z, particleId, pitch, yawMotion, roll, s, s, s);
        serverLevel.m_7654_().m_129892_().m_230957_(stack, cmd);
    }

    /**
     * MC 原版 yaw 转换为 photon 命令的 yawMotion。
     * 转换公式：{@code yawMotion = -mcYaw - 90}，
     * 再用 {@link Mth#m_14177_(float)} 归一到 [-180, 180)。
     */
    private static float convertToPhotonYaw(float mcYaw) {
        // Worked values: mcYaw 0 gives -90, mcYaw -135 gives 45, and mcYaw 180 gives -270, which
        // wraps to 90.
        return Mth.m_14177_(-mcYaw - 90f);
    }

    public static void spawnOnEntity(Entity entity, String particleId) {
        Level level = entity.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;
        // The entity's m_20149_() string selects it in execute as, and the effect is bound with
        // entity @s at offset ~ ~ ~. No position, rotation or scale is passed.
        String cmd = String.format(Locale.US, "execute as %s at @s run photon fx %s entity @s ~ ~ ~", entity.m_20149_(), particleId);
        CommandSourceStack stack = entity.m_20203_().m_81327_(serverLevel)
                .m_81348_(entity.m_20182_())
                .m_81325_(4)
                .m_81324_();
        serverLevel.m_7654_().m_129892_().m_230957_(stack, cmd);
    }
}
