/*
 * Carries a combo stage and a character name from client to server and runs that character's combo
 * step on the server. buffer() writes the int stage and then the string, and the buffer
 * constructor reads them back in the same order. handler() queues work that, for a non-null
 * sender, picks one combo class by name and passes the stage through. The order is IB_Outer
 * definitions first, then exact names, then a "Brownie" prefix. The MurataHimeko branch also
 * raises two energy values in the player's capability and syncs them.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterCombo;
import net.cysato.imaginarybranch.IB_Outer.renderer.IBOuterRenderRepository;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.BrownieLV999.attack.BrownieCombo;
import net.cysato.imaginarybranch.characters.March7th.attack.March7thCombo;
import net.cysato.imaginarybranch.characters.MurataHimeko.attack.MurataHimekoCombo;
import net.cysato.imaginarybranch.characters.alice.attack.AliceCombo;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiCombo;
import net.cysato.imaginarybranch.characters.bailu.attack.BailuCombo;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoCombo;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoSkillCombo;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiCombo;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoCombo;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class HitRequestMessage {
    /**
     * Passed unchanged to the chosen combo class, which decides what each stage does. No range
     * check happens here.
     */
    public final int comboStage;
    public final String character;

    public HitRequestMessage(int comboStage, String character) {
        this.comboStage = comboStage;
        this.character = character;
    }

    /**
     * Int then string, mirroring buffer().
     */
    public HitRequestMessage(FriendlyByteBuf buffer) {
        this.comboStage = buffer.readInt();
        this.character = buffer.m_130277_();
    }

    public static void buffer(HitRequestMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.comboStage);
        buffer.m_130070_(message.character);
    }

    public static void handler(HitRequestMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer entity = context.getSender(); // 获取请求该数据包的玩家实体
            // A null sender ends the task with no effect.
            if (entity != null) {
                // 处理IB_Outer角色
                if (IBOuterRenderRepository.getDefinition(message.character) != null) {
                    // The repository lookup is tried before any literal name, so a registered
                    // definition takes this path whatever its name. The name is forwarded along
                    // with the stage.
                    IBOuterCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage, message.character);
                }
                // 处理Zhao角色
                else if ("Zhao".equals(message.character)) {
                    ZhaoCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                }
                // 处理Miyabi角色
                else if ("Miyabi".equals(message.character)) {
                    MiyabiCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                }
                // 处理MurataHimeko角色
                else if ("MurataHimeko".equals(message.character)) {
                    MurataHimekoCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                    // Runs after the combo call. The capability is looked up with a null side; if
                    // the player has none, ifPresent skips the energy gain with no error.
                    entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                            .ifPresent(vars -> {
                                // The gain applies only below the cap and is then clamped: 99 + 2
                                // = 101 becomes 100, while a value already at 100 is left alone.
                                if (vars.ZZZ_Energy_Skill < 100) {
                                    vars.ZZZ_Energy_Skill += 2; // 增加技能能量
                                    if (vars.ZZZ_Energy_Skill > 100) {
                                        vars.ZZZ_Energy_Skill = 100;
                                    }
                                }
                                // Same pattern with a step of 4: 97 + 4 = 101 is clamped to 100.
                                if (vars.Final_Energy < 100) {
                                    vars.Final_Energy += 4; // 增加能量
                                    if (vars.Final_Energy > 100) {
                                        vars.Final_Energy = 100;
                                    }
                                }
                                // Called even when both values were already capped, so
                                // syncPlayerVariables runs on every MurataHimeko hit.
                                vars.syncPlayerVariables(entity);
                            });
                }
                // 处理Anbi角色
                else if ("Anbi".equals(message.character)) {
                    AnbiCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                }
                // 处理Alice角色
                else if ("Alice".equals(message.character)) {
                    AliceCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                }
                // 处理Hutao角色
                else if ("Hutao".equals(message.character)) {
                    HutaoCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                }
                // 处理Hutao_Skill角色
                else if ("Hutao_Skill".equals(message.character)) {
                    // An exact match, so a plain "Hutao" never reaches this branch and
                    // "Hutao_Skill" never reaches the one above.
                    HutaoSkillCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                }
                // 处理March7th角色
                else if ("March7th".equals(message.character)) {
                    March7thCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                }
                // 处理Bailu角色
                else if ("Bailu".equals(message.character)) {
                    BailuCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage);
                }
                // 处理Brownie角色
                else if (message.character.startsWith("Brownie")) {
                    // Prefix match, tested last. Unlike the dodge request, the full name is
                    // forwarded, so BrownieCombo can tell which variant was sent.
                    BrownieCombo.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.comboStage, message.character);
                }
            }
        });
        // The handled flag is set before the queued combo runs.
        context.setPacketHandled(true);
    }
}
