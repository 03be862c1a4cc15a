package net.cysato.imaginarybranch.playerthings.global;

/**
 * 位运算工具：清除指定位。
 *
 * <p>说明：提供 clearBits 方法把特定位清零（按位与取反掩码）。
 *
 * <p>线程安全：无状态、不可变的静态工具方法。
 */
public class MaskClear {
    /**
     * 对指定的 int 值进行按位清除：保留 {@code b} 中未被置位于 {@code k} 的位
     *
     * @param b 原始值
     * @param k 需要清除的位掩码（1 表示需要清除）
     * @return 清除指定位后的结果
     */
    public static int clearBits(int b, int k) {
        // Same as invertAnd with the operands swapped. Example: b 0b1100, k 0b1010 gives 0b0100.
        return b & ~k;
    }
}
