/*
 * Holds the four directional dodge steps parsed by IBOuterDodgeRepository and picks one by
 * direction name, falling back to front for any direction left unconfigured.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.no_attack;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboData;

/**
 * 角色闪避数据：持有四方向 {@link IBOuterComboData.ComboStep}。
 * 未配置的方向回退到前向闪避。
 */
public final class IBOuterDodgeData {

    public final IBOuterComboData.ComboStep front;
    public final IBOuterComboData.ComboStep back;
    public final IBOuterComboData.ComboStep left;
    public final IBOuterComboData.ComboStep right;

    public IBOuterDodgeData(IBOuterComboData.ComboStep front, IBOuterComboData.ComboStep back,
            IBOuterComboData.ComboStep left, IBOuterComboData.ComboStep right) {
        this.front = front;
        this.back = back;
        this.left = left;
        this.right = right;
    }

    /**
     * Any name other than back, left or right returns front; the result is null only when both the
     * chosen step and front are null.
     */
    public IBOuterComboData.ComboStep select(String direction) {
        return switch (direction) {
            case "back" -> back != null ? back : front;
            case "left" -> left != null ? left : front;
            case "right" -> right != null ? right : front;
            default -> front;
        };
    }
}
