package net.cysato.imaginarybranch.playerthings.global;

/**
 * 位运算工具类。
 *
 * <p>仅提供将输入的整型值与另一个整型的低 8 位进行异或的方法：
 * {@code xorLowByte(base, i)} == {@code base ^ (i & 0xFF)}。</p>
 *
 * <p>设计要点：
 * <ul>
 *   <li>函数为无状态、可重入；</li>
 *   <li>不对输入进行边界检查或合法性验证，调用方应确保参数语义正确。</li>
 * </ul>
 *
 */
public class XorOps {

    /**
     * 将输入整数与另一整数的低 8 位进行异或运算并返回结果。
     *
     * <p>实现说明：仅 {@code i} 的低 8 位参与异或。</p>
     *
     * @param base 被异或的基准值
     * @param i 提供低 8 位值的整数
     * @return {@code base ^ (i & 0xFF)} 的结果
     */
    public static int xorLowByte(int base, int i) {
        // Bits of i above the lowest eight are dropped. Example: base 0x10 with i 0x1FF gives 0x10
        // ^ 0xFF = 0xEF.
        return base ^ (i & 0xFF);
    }
}
