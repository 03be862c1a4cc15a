package net.cysato.imaginarybranch.playerthings.global;

/**
 * 运算工具：先对第一个操作数取反，然后与第二个操作数进行按位与（与位运算生成最终的 int）
 *
 * <p>该类封装了对两个整型值执行 {@code (~b) & k} 的操作。
 */
public class InvertAnd {
    /**
     * 对两个整数执行：取反第一个操作数 {@code b}，然后与 {@code k} 按位与。
     *
     * <p>语义：结果的每一位为 {@code (~b) & k} 在对应位上的值。
     *
     * @param b 用于取反的操作数（任意 int 值）
     * @param k 与取反后的 {@code b} 进行按位与的操作数（任意 int 值）
     * @return 表达式 {@code (~b) & k} 的按位结果
     */
    public static int invertAnd(int b, int k) {
        // Keeps bits set in k but clear in b. Example: b 0b1100, k 0b1010 gives 0b0010.
        return ~b & k;
    }
}
