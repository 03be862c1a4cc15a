package net.cysato.imaginarybranch.characters;

import net.minecraft.world.entity.player.Player;

/**
 * 显示类与真实玩家之间的代理契约。
 */
public interface IPlayerAnimatableProxy {
    /**
     * The dispatcher sets this on every frame before rendering and clears it after, so it holds
     * the player only while drawing it with this object.
     */
    Player getPlayerEntity();
    void setPlayerEntity(Player player);
}
