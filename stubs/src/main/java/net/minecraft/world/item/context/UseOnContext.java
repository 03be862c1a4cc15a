// Stand-in for Minecraft's UseOnContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
    }

    protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = stack;
        this.level = level;
    }

    protected final BlockHitResult m_43718_() { return hitResult; }
    public BlockPos m_8083_() { return hitResult.m_82425_(); }
    public Direction m_43719_() { return hitResult.m_82434_(); }
    public ItemStack m_43722_() { return itemStack; }
    public Player m_43723_() { return player; }
    public InteractionHand m_43724_() { return hand; }
    public Level m_43725_() { return level; }

    /** Horizontal direction the player faces; north without a player. */
    public Direction m_8125_() { return player == null ? Direction.NORTH : player.m_6350_(); }
}
