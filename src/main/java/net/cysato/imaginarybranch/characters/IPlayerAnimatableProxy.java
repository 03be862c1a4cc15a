package net.cysato.imaginarybranch.characters;

import net.minecraft.world.entity.player.Player;

/**
 * 显示类与真实玩家之间的代理契约。
 */
public interface IPlayerAnimatableProxy {
    /**
     * The dispatcher sets this on every frame before rendering, so it holds the player most
     * recently drawn with this object.
     */
    Player getPlayerEntity();
    void setPlayerEntity(Player player);
}
