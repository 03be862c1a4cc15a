/*
 * Value holder for one character folder's settings plus its per-language strings. localized
 * resolves a suffix such as "item" against keys shaped "<locale>.<suffix>". It tries the client's
 * selected language, then a zh_cn or en_us family, then en_us and zh_cn, and memoizes each answer
 * per suffix and lowercased locale. Off the client the locale is null, so only the en_us and zh_cn
 * fallbacks apply.
 */
package net.cysato.imaginarybranch.IB_Outer.Item;

import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.cysato.imaginarybranch.IB_Outer.Item.client.IBOuterClientLocale;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * 由角色文件夹中 BASICS.json 解析出的道具定义。
 */
public final class IBOuterItemDefinition {
    private final String id;            // BASICS.json 的 ID：角色 id，也是道具皮肤 id
    private final String itemId;        // ITEM_ID；缺省时取 id
    private final String folderName;    // 所在文件夹名
    private final Path textureFile;     // Item/item.png 路径（不保证存在）
    private final String uiType;        // ui_type；缺省为 "zzz"
    /**
     * Read-only copy of the lang map. Its keys must use lowercase locale prefixes, because lookups
     * lowercase the locale before building the key.
     */
    private final Map<String, String> lang;
    /**
     * Memo of results keyed "suffix@locale". An empty string records a miss, and this is
     * unambiguous because firstNonEmpty never returns an empty value.
     */
    private final Map<String, String> localizedCache = new ConcurrentHashMap<>();

    // 成长率系数
    private final double atkGrowth;
    private final double healthGrowth;
    private final double defenseGrowth;
    private final double critRateGrowth;

    public IBOuterItemDefinition(String id, String itemId, String folderName, Path textureFile, String uiType,
                             Map<String, String> lang,
                             double atkGrowth, double healthGrowth, double defenseGrowth, double critRateGrowth) {
        this.id = id;
        // A null or empty ITEM_ID falls back to id, and a null or empty ui_type to "zzz". A null
        // lang becomes an empty map, which makes localized always return null.
        this.itemId = (itemId == null || itemId.isEmpty()) ? id : itemId;
        this.folderName = folderName;
        this.textureFile = textureFile;
        this.uiType = (uiType == null || uiType.isEmpty()) ? "zzz" : uiType;
        this.lang = lang == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(lang));
        this.atkGrowth = atkGrowth;
        this.healthGrowth = healthGrowth;
        this.defenseGrowth = defenseGrowth;
        this.critRateGrowth = critRateGrowth;
    }

    public String id() { return id; }
    public String itemId() { return itemId; }
    public String folderName() { return folderName; }
    public Path textureFile() { return textureFile; }
    public String uiType() { return uiType; }

    //Stat
    public double atkGrowth() { return atkGrowth; }
    public double healthGrowth() { return healthGrowth; }
    public double defenseGrowth() { return defenseGrowth; }
    public double critRateGrowth() { return critRateGrowth; }

    public Map<String, String> lang() { return lang; }

    public String localized(String suffix) {
        if (lang.isEmpty() || suffix == null || suffix.isEmpty()) {
            return null;
        }
        String locale = currentLocale();
        // Example: suffix "item" with locale "zh_TW" gives the key "item@zh_tw", and a null locale
        // gives "item@".
        String cacheKey = suffix + "@" + (locale == null ? "" : locale.toLowerCase(Locale.ROOT));
        String cached = localizedCache.get(cacheKey);
        if (cached != null) {
            return cached.isEmpty() ? null : cached;
        }
        String value = resolveLocalized(suffix, locale);
        // Misses are stored too, so a definition lacking a string does not rerun the fallback
        // chain on every call.
        localizedCache.put(cacheKey, value == null ? "" : value);
        return value;
    }

    private String resolveLocalized(String suffix, String locale) {
        if (locale != null) {
            String value = firstNonEmpty(lang.get(locale.toLowerCase(Locale.ROOT) + "." + suffix));
            if (value != null) return value;
            // Any language starting with "zh" falls back to zh_cn and every other one to en_us.
            // For "zh_tw" the keys tried are zh_tw, zh_cn, en_us, zh_cn; for "fr_fr" they are
            // fr_fr, en_us, en_us, zh_cn.
            String family = locale.toLowerCase(Locale.ROOT).startsWith("zh") ? "zh_cn" : "en_us";
            value = firstNonEmpty(lang.get(family + "." + suffix));
            if (value != null) return value;
        }
        // Reached with a null locale or when both locale-based keys miss. Returns null only if
        // neither en_us nor zh_cn holds a non-empty value.
        String value = firstNonEmpty(lang.get("en_us." + suffix));
        return value != null ? value : firstNonEmpty(lang.get("zh_cn." + suffix));
    }

    public String localizedItemName() { return localized("item"); }
    public String localizedCharacterName() { return localized("name"); }

    private static String firstNonEmpty(String value) {
        return (value == null || value.isEmpty()) ? null : value;
    }

    private static String currentLocale() {
        // On a dedicated server this does not run the client supplier and yields null, which keeps
        // the client-only class out of server code paths.
        return DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> IBOuterClientLocale::selected);
    }
}
