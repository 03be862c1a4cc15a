/*
 * Immutable pair of the parry block step and the window length that IBOuterParry copies into
 * Parry_Tick when a parry starts.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.no_attack;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboData;

/**
 * 角色招架数据：招架动画步 + 招架窗口 tick。
 */
public final class IBOuterParryData {

    /** 招架连段步；未配置时为 null。 */
    public final IBOuterComboData.ComboStep block;
    /** 招架窗口持续 tick。 */
    public final int parryTick;

    public IBOuterParryData(IBOuterComboData.ComboStep block, int parryTick) {
        this.block = block;
        this.parryTick = parryTick;
    }
}
