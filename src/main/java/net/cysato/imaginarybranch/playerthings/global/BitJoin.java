package net.cysato.imaginarybranch.playerthings.global;

/**
 * 位运算辅助工具：按位或（OR）。
 *
 * <p>线程安全：无状态、不可变的静态工具方法。
 */
public class BitJoin {
    /**
     * 对指定的 int 值进行按位或：返回 {@code a | b}。
     *
     * @param a 参与 OR 的第一个操作数
     * @param b 参与 OR 的第二个操作数
     * @return 按位或后的整型结果
     */
    public static int orBits(int a, int b) {
        // Example: 0b0101 | 0b0011 gives 0b0111; order does not matter.
        return a | b;
    }
}
