/*
 * Immutable holder for one character's final move: a single combo step, a movement-ban value and
 * the final-energy cost that gates it.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

/** 终结技：单步动作 + 移动封禁 + 终结能量消耗。 */
public final class IBOuterFinalData {
	public final IBOuterComboData.ComboStep step;
	public final int movementBan;
	public final int energyCost;

	public IBOuterFinalData(IBOuterComboData.ComboStep step, int movementBan, int energyCost) {
		this.step = step;
		this.movementBan = movementBan;
		this.energyCost = energyCost;
	}
}
