package net.cysato.imaginarybranch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemDefinition;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 角色的唯一注册表，所有角色相关的查询都走这里。
 *
 * <h3>如何新增一个角色</h3>
 * <p>在静态注册块里补一行 {@code register(...)}，这一处集中了
 * “按变身 Token 物品查角色 ID / 名字 / HUD 皮肤 / Token”的全部映射：</p>
 *
 * <pre>
 *   register("角色ID", 变身Token, "gui.imaginary_branch.character.xxx.name_display",
 *            HudStyle.ZZZ, "可选别名ID");
 * </pre>
 *
 * <p>参数含义：</p>
 * <ul>
 *   <li><b>主角色 ID</b>：查询时使用的字符串。</li>
 *   <li><b>变身 Token</b>：{@code ImaginaryBranchModItems} 注册过的物品。</li>
 *   <li><b>名字 key</b>：名字翻译 key。</li>
 *   <li><b>HUD 皮肤</b>：决定 HUD 贴图的文件夹（见 {@link HudStyle}）。</li>
 *   <li><b>别名 ID</b>（可变参数，可不写）：归一到主 ID 的其他 ID。</li>
 * </ul>
 *
 * <p>注意：{@link #hudStyleOf} / {@link #nameOf} 在内部静态表查不到时，
 * 会 fallback 到外部角色配置（见 {@link IBOuterItemRepository}）。</p>
 */
public final class CharacterRegistry {

    // ===================== 内部存储（保持 private，避免被别处误用） =====================

    /** 变身 Token 注册对象 ID -> 主角色 ID（用于从物品反查角色）。 */
    private static final Map<ResourceLocation, String> TOKEN_TO_PRIMARY = new HashMap<>();
    /** 角色 ID（主 + 别名） -> 变身 Token 的 RegistryObject。 */
    private static final Map<String, RegistryObject<Item>> ID_TO_TOKEN = new HashMap<>();
    /** 角色 ID（主 + 别名） -> 名字翻译 key。 */
    private static final Map<String, String> ID_TO_NAME_KEY = new HashMap<>();
    /** 角色 ID（主 + 别名） -> 主角色 ID（把别名归一到主 ID，方便比较）。 */
    private static final Map<String, String> ID_TO_PRIMARY = new HashMap<>();
    /** 角色 ID（主 + 别名） -> HUD 皮肤。 */
    private static final Map<String, HudStyle> ID_TO_HUD_STYLE = new HashMap<>();
    /** 所有变身 Token（按注册顺序）。 */
    private static final Set<RegistryObject<Item>> ALL_TOKENS = new LinkedHashSet<>();

    static {
        // ================= 角色注册块：新增角色只需在这里补一行 =================
        register("Miyabi", ImaginaryBranchModItems.MIYABI_TOKEN, "gui.imaginary_branch.character.miyabi.name_display", HudStyle.ZZZ);
        // Each Token item should map to one primary ID. TOKEN_TO_PRIMARY is keyed by item ID, so a
        // second register() with the same Token would silently replace the first character for
        // item lookups.
        register("MurataHimeko", ImaginaryBranchModItems.MurataHimeko_TOKEN,
                "gui.imaginary_branch.character.muratahimeko.name_display", HudStyle.ZZZ);
        register("Zhao", ImaginaryBranchModItems.ZHAO_TOKEN, "gui.imaginary_branch.character.zhao.name_display", HudStyle.ZZZ);
        register("Bailu", ImaginaryBranchModItems.BAILU_TOKEN, "gui.imaginary_branch.character.bailu.name_display", HudStyle.SR);
        // Only DOMINICUS_TOKEN_2 resolves to "Dominicus" through primaryIdFromItem; other
        // Dominicus items return "".
        register("Dominicus", ImaginaryBranchModItems.DOMINICUS_TOKEN_2,
                "gui.imaginary_branch.character.dominicus.name_display", HudStyle.SR);
        // Unlike the others, this key keeps the capital letters of "March7th", and translation
        // keys are case-sensitive, so the lang entry must match it exactly.
        register("March7th", ImaginaryBranchModItems.MARCH7TH_TOKEN,
                "gui.imaginary_branch.character.March7th.name_display", HudStyle.SR);
        register("Hutao", ImaginaryBranchModItems.HUTAO_TOKEN, "gui.imaginary_branch.character.hutao.name_display", HudStyle.GENSHIN);
        // Alice / Anbi / Leimi：ZZZ 皮肤
        register("Alice", ImaginaryBranchModItems.ALICE_TOKEN, "gui.imaginary_branch.character.alice.name_display", HudStyle.ZZZ);
        register("Anbi", ImaginaryBranchModItems.ANBI_TOKEN, "gui.imaginary_branch.character.anbi.name_display", HudStyle.ZZZ);
        register("Leimi", ImaginaryBranchModItems.LEIMI_TOKEN, "gui.imaginary_branch.character.leimi.name_display", HudStyle.ZZZ);
        // 布朗尼（主 ID = BrownieA）：名字 key 与别名共用，SR 皮肤；别名 BrownieS / BrownieFinal。
        register("BrownieA", ImaginaryBranchModItems.BROWNIE_TOKEN,
                "gui.imaginary_branch.character.brownie.name_display", HudStyle.SR,
                "BrownieS", "BrownieFinal");
    }

    private CharacterRegistry() {}

    // ===================== 注册（仅本类使用） =====================

    /**
     * @param primaryId 主角色 ID
     * @param token     变身 Token 物品
     * @param nameKey   名字翻译 key
     * @param hudStyle  HUD 皮肤
     * @param aliasIds  归一到主角色 ID 的别名 ID
     */
    private static void register(String primaryId, RegistryObject<Item> token,
                                 String nameKey, HudStyle hudStyle, String... aliasIds) {
        // A duplicate primary ID or alias overwrites the earlier entry in every map. ALL_TOKENS is
        // a set, so a shared Token still appears there once.
        TOKEN_TO_PRIMARY.put(token.getId(), primaryId);
        ID_TO_TOKEN.put(primaryId, token);
        ID_TO_NAME_KEY.put(primaryId, nameKey);
        ID_TO_PRIMARY.put(primaryId, primaryId);
        ID_TO_HUD_STYLE.put(primaryId, hudStyle);
        ALL_TOKENS.add(token);
        // Aliases get the same Token, name key and skin but are never put in TOKEN_TO_PRIMARY.
        // Item lookups therefore always return the primary ID, never an alias.
        for (String alias : aliasIds) {
            ID_TO_TOKEN.put(alias, token);
            ID_TO_NAME_KEY.put(alias, nameKey);
            ID_TO_PRIMARY.put(alias, primaryId);
            ID_TO_HUD_STYLE.put(alias, hudStyle);
        }
    }

    // ===================== ID 系统：查询（ID 归一） =====================

    /** 由变身 Token 物品 -> 主角色 ID（返回的是主 id，例："Miyabi"/"MurataHimeko"）；空返回 ""。 */
    public static String primaryIdFromItem(Item item) {
        // Returns "" instead of null, and isNotTransformed treats "" as not transformed.
        if (item == null) return "";
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) return "";
        String id = TOKEN_TO_PRIMARY.get(key);
        return id == null ? "" : id;
    }

    /** 判断两个 ID 是否归属同一角色（主 + 别名归一后相等）。 */
    public static boolean sameCharacter(String a, String b) {
        String pa = ID_TO_PRIMARY.get(a);
        String pb = ID_TO_PRIMARY.get(b);
        // IDs that are not registered never match, even when the strings are equal. Example:
        // ("BrownieS", "BrownieFinal") gives true, ("x", "x") gives false.
        return pa != null && pa.equals(pb);
    }

    /** 任意 ID（主 + 别名）的主角色 ID；未注册则原样返回。 */
    public static String primaryIdOf(String id) {
        // Example: "BrownieFinal" gives "BrownieA". External IDs and unknown IDs pass through
        // unchanged.
        return ID_TO_PRIMARY.getOrDefault(id, id);
    }

    // ===================== ID 系统：查询（物品 / 名字 / 皮肤） =====================

    /** 按角色 ID 取其变身 Token 物品；未注册返回 null。 */
    public static Item tokenItemOf(String id) {
        if (id == null) return null;
        RegistryObject<Item> token = ID_TO_TOKEN.get(id);
        // The RegistryObject is resolved when this is called, so callers must run after item
        // registration.
        if (token != null) return token.get();
        return null;
    }

    /** 角色 ID 的名字翻译 key；未注册返回 null。 */
    public static String nameKeyOf(String id) {
        if (id == null) return null;
        return ID_TO_NAME_KEY.get(id);
    }

    /** 外部角色名字：取外部配置的本地化角色名原文；未配置返回 null。 */
    public static Component externalNameOf(String id) {
        // 外部未配置时返回 null（不在此回退 ID）
        if (id == null || id.isEmpty()) return null;
        IBOuterItemDefinition def = IBOuterItemRepository.getDefinition(id);
        if (def == null) return null;
        String n = def.localizedCharacterName();
        // The configured name is shown as written, with no translation. A blank name counts as not
        // configured.
        return (n != null && !n.isEmpty()) ? Component.m_237113_(n) : null;
    }

    /** 角色显示名。内置走翻译 key，其次外部角色名，都没有则显示 ID 原文。 */
    public static Component nameOf(String id) {
        // An empty ID gives an empty component, so this method never returns null.
        if (id == null || id.isEmpty()) return Component.m_237113_("");
        String key = ID_TO_NAME_KEY.get(id);
        // A built-in key takes priority over an external definition that uses the same ID.
        if (key != null) return Component.m_237115_(key);
        Component ext = externalNameOf(id);
        return ext != null ? ext : Component.m_237113_(id);
    }

    /** 角色 ID 对应的 HUD 皮肤（静态表优先，其次外部配置 ui_type）。 */
    public static HudStyle hudStyleOf(String id) {
        // Returns null when an ID is neither built in nor external, unlike fromUiType, which never
        // returns null.
        if (id == null) return null;
        HudStyle s = ID_TO_HUD_STYLE.get(id);
        if (s != null) return s;
        // 外部角色：按配置的 ui_type 决定 HUD 皮肤
        IBOuterItemDefinition def = IBOuterItemRepository.getDefinition(id);
        return def != null ? fromUiType(def.uiType()) : null;
    }

    /** ui_type 字符串 -> HudStyle（ys/genshin、sr/starrail/hkrpg，其余默认 zzz）。 */
    public static HudStyle fromUiType(String uiType) {
        if (uiType == null) return HudStyle.ZZZ;
        // Input is trimmed and lower-cased with Locale.ROOT so the result does not depend on the
        // system locale. Example: " HKRPG " gives SR, while "" or an unknown value gives ZZZ.
        return switch (uiType.trim().toLowerCase(Locale.ROOT)) {
            case "genshin", "ys" -> HudStyle.GENSHIN;
            case "sr", "starrail", "hkrpg" -> HudStyle.SR;
            default -> HudStyle.ZZZ;
        };
    }

    /** 所有变身 Token 物品（跳过取不到的）。 */
    public static List<Item> allTokenItems() {
        // Keeps registration order because ALL_TOKENS is a LinkedHashSet.
        List<Item> list = new ArrayList<>(ALL_TOKENS.size());
        for (RegistryObject<Item> token : ALL_TOKENS) {
            Item item = token.get();
            if (item != null) list.add(item);
        }
        return list;
    }

    /**
     * 是否处于变身态：ID 非空且不是占位 "\"\"" / default。
     * {@link #isNotTransformed} 的取反。
     */
    public static boolean isTransformed(String id) { return !isNotTransformed(id); }

    /** 是否**未**变身（角色 ID 为 null / 空 / "\"\"" / default）。 */
    public static boolean isNotTransformed(String id) {
        // A two-character string of quote marks and "default" count as not transformed, the same
        // as null or empty.
        return id == null || id.isEmpty() || id.equals("\"\"") || id.equals("default");
    }

    // ===================== HUD 皮肤枚举 =====================

    /**
     * 角色 HUD 皮肤。各皮肤仅贴图文件夹（zzz/genshin/sr）不同，
     * {@link #prefix} 是该皮肤下的文件名前缀（"zzz"/"gs"/"sr"）。
     */
    public enum HudStyle {
        /**
         * Folder and prefix differ only for GENSHIN.
         */
        ZZZ("zzz", "zzz"), GENSHIN("genshin", "gs"), SR("sr", "sr");

        /** 贴图文件夹（textures/hud/{folder}/）。 */
        private final String folder;
        /** 文件名前缀（{prefix}_{name}.png）。 */
        private final String prefix;

        HudStyle(String folder, String prefix) {
            this.folder = folder;
            this.prefix = prefix;
        }

        /** final_0 背景。 */
        public ResourceLocation finalBackground() { return tex("final_0"); }
        /** final_1 前景。 */
        public ResourceLocation finalForeground() { return tex("final_1"); }
        /** 技能条背景。 */
        public ResourceLocation skillBackground() { return tex("skill_0"); }
        /** 技能条前景。 */
        public ResourceLocation skillForeground() { return tex("skill_1"); }
        /** bean_{count} 豆球贴图。 */
        public ResourceLocation bean(int count) { return tex("bean_" + count); }

        private ResourceLocation tex(String name) {
            // Example: GENSHIN.bean(3) gives imaginary_branch:textures/hud/genshin/gs_bean_3.png.
            // No check is made that the file exists.
            return new ResourceLocation("imaginary_branch", "textures/hud/" + folder + "/" + prefix + "_" + name + ".png");
        }
    }
}
