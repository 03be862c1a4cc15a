package net.cysato.imaginarybranch.IB_Outer.sound;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 外部音效解析：把一个音效名解析成 {@link ResourceLocation}，并取得对应的
 * {@link SoundEvent} 实例（已注册时复用注册表中的实例）。
 *
 * 命名空间决策：
 * - 名称出自外部目录扫描（各角色的 sounds/*.ogg）→ "ib_outer:<名称>"，
 *   由 {@link net.cysato.imaginarybranch.IB_Outer.renderer.IBOuterResourcePack} 在 reload 中映射到 sounds/。
 * - 名称不带 ":" 但在外部扫描中找不到 → "imaginary_branch:<名称>"（项目内音效的回退）。
 * - 名称带 ":"  → 按字面命名空间。
 *
 * 注册表查询：
 * - 优先 ForgeRegistries.SOUND_EVENTS.getValue（拿到已注册的同一个实例）；
 * - 未注册时回退到 {@link SoundEvent#m_262824_} 新建，非 null 的 location 永不返回 null。
 */
public final class IBOuterSound {

    /** 外部目录扫描出的音效挂在此命名空间下（动态资源包会把它指向 sounds/）。 */
    public static final String EXTERNAL_NAMESPACE = "ib_outer";

    private IBOuterSound() {}

    /** 仅解析名称为 {@link ResourceLocation}；命名空间按「外部扫描优先」规则决定。 */
    public static ResourceLocation resolve(String name) {
        if (name == null || name.isEmpty()) return null;
        // A colon means an explicit namespace. A malformed location yields null instead of
        // throwing.
        if (name.indexOf(':') >= 0) {
            try {
                return new ResourceLocation(name);
            } catch (Exception ignored) {
                return null;
            }
        }
        // The first call triggers the directory scan. A name found there maps to ib_outer, any
        // other to imaginary_branch.
        try {
            if (IBOuterSoundRepository.contains(name)) {
                return new ResourceLocation(EXTERNAL_NAMESPACE, name);
            }
            return new ResourceLocation("imaginary_branch", name);
        } catch (ResourceLocationException ignored) {
            return null;
        }
    }

    /** 由 ResourceLocation 取（或建）{@link SoundEvent}。 */
    public static SoundEvent eventFor(ResourceLocation location) {
        if (location == null) return null;
        // Returns the registry's own instance when one exists. Otherwise each call builds a new,
        // unregistered instance.
        SoundEvent registered = ForgeRegistries.SOUND_EVENTS.getValue(location);
        if (registered != null) return registered;
        return SoundEvent.m_262824_(location);
    }

    /** 快捷：名称 → SoundEvent；解析失败返回 null。 */
    public static SoundEvent eventForName(String name) {
        return eventFor(resolve(name));
    }
}
