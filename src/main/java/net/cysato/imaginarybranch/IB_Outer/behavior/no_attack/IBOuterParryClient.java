/*
 * Client half of parrying. execute plays the character's block step locally, then sends an
 * animation sync and a BlockRequestMessage carrying the character id. handlePassiveBlock is called
 * with updated player variables and uses the static hasHandledThisParry flag to play the block
 * sound once for each stretch in which fight_back stays positive.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.no_attack;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboData;
import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSoundClient;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.BlockRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 招架客户端：播招架动画并发包服务端开招架窗口（{@code Parry_Tick}）。
 *
 * <p><b>被动格挡音</b>（{@link #handlePassiveBlock}）：招架成功后 {@code fight_back} 大于 0 期间
 * 只播放一次格挡音。</p>
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterParryClient {

    /** 本次反击期间是否已播放格挡音（fight_back 归零后重置）。 */
    private static boolean hasHandledThisParry = false;

    private IBOuterParryClient() {
    }

    /**
     * 按键触发招架：播招架动画并经网络给服务端发包（开招架窗口）。
     *
     * @param player 本地玩家
     */
    public static void execute(Player player) {
        String character = player.getCapability(
                        ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(cap -> cap.Player_Render_Type)
                .orElse("");
        IBOuterParryData data = IBOuterParryRepository.get(character);
        // No parry data, or no block step, means no animation and no request.
        if (data == null || data.block == null) return;

        IBOuterComboData.ComboStep block = data.block;
        // The animation starts locally before either packet is sent.
        ClientActionStateMachine.changeState(block.animation, block.priority, block.duration, block.protectDuration);
        // 动画同步，让其他玩家看到的角色同步播放
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(player.m_19879_(), block.animation));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new BlockRequestMessage(character));
    }

    /**
     * 被动格挡音：{@code fight_back > 0} 时仅首次调用播放格挡音；
     * {@code fight_back <= 0} 时重置标记，使下一次招架成功重新播放。
     *
     * @param player 本地玩家
     * @param vars   玩家变量（含最新 fight_back）
     */
    public static void handlePassiveBlock(Player player, ImaginaryBranchModVariables.PlayerVariables vars) {
        if (vars == null) return;
        double f = vars.fight_back;

        // Example: when fight_back becomes 40, the first call plays the sound, later positive
        // calls return early, and once it reaches 0 the flag clears for the next parry.
        if (f <= 0) {
            // 反击结束，重置标记
            hasHandledThisParry = false;
            return;
        }

        if (hasHandledThisParry) return;   // 本次格挡已触发过

        // 首次命中：标记已处理，播放格挡音
        hasHandledThisParry = true;
        IBOuterParryData data = IBOuterParryRepository.get(vars.Player_Render_Type);
        if (data == null || data.block == null) return;
        IBOuterSoundClient.playStep(player, data.block);
    }
}
