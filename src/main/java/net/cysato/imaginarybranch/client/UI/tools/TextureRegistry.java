/*
 * Builds a fixed list of 42 emoji texture locations when the class loads, grouped by folder, and
 * hands out a random one on request. The random pick is used by RandomEmojiTransition to skin its
 * particles.
 */
package net.cysato.imaginarybranch.client.UI.tools;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class TextureRegistry {
    private static final String MODID = "imaginary_branch";
    private static final String SR_PATH = "textures/ui/sr/";
    private static final String ZZZ_PATH = "textures/ui/zzz/";
    /**
     * Each folder constant is joined to a name and ".png", so the entry "bailu1" becomes
     * imaginary_branch:textures/ui/sr/bailu1.png.
     */
    private static final String GENSHIN_PATH = "textures/ui/genshin/";

    /**
     * Public and mutable, so any additions or removals elsewhere change what getRandomEmoji can
     * return.
     */
    public static final List<ResourceLocation> EMOJI_TEXTURES = new ArrayList<>();

    static {
        // 按目录注册各组表情贴图
        String[] srNames = {"bailu1", "bailu2", "bailu3", "bailu4", "danheng1", "jzii1", "jzii2", "pamu1", "pamu2", "pamu3", "pamu4", "player1", "player2", "player3", "player4", "player5", "player6", "sanyue1", "sanyue2", "sanyue3", "yang1", "yang2", "yang3", "robin1", "robin2", "robin3"};
        for (String s : srNames) registerEmoji(SR_PATH, s);

        String[] zzzNames = {"bangboo1", "bangboo2", "belle1", "belle2", "belle3", "belle4", "miyabi1", "miyabi2", "miyabi3", "miyabi4", "wise", "zhao1", "zhao2"};
        for (String s : zzzNames) registerEmoji(ZZZ_PATH, s);

        String[] JSNames = {"hutao1", "hutao2", "hutao3"};
        for (String s : JSNames) registerEmoji(GENSHIN_PATH, s);

    }

    private static void registerEmoji(String path, String name) {
        EMOJI_TEXTURES.add(new ResourceLocation(MODID, path + name + ".png"));
    }

    public static ResourceLocation getRandomEmoji() {
        // Returns null on an empty list; RandomEmojiTransition skips spawning a particle when it
        // gets null.
        if (EMOJI_TEXTURES.isEmpty()) return null;
        // Math.random() is below 1, so the truncated index always falls between 0 and size − 1.
        return EMOJI_TEXTURES.get((int) (Math.random() * EMOJI_TEXTURES.size()));
    }
}
