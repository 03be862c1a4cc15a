package net.cysato.imaginarybranch.playerthings.global;

/**
 * 密钥辅助工具：根据给定密钥和索引计算子密钥字节
 *
 * <p>该工具提供一个静态方法，将密钥中索引对 27 取模位置的字节进行零扩展并加上常数 26。
 *
 * <p><strong>注意：</strong>本方法不会检查输入长度。
 * 在调用前请确保 {@code key} 非 {@code null}，且长度至少为 27。
 *
 * <p>示例：
 * <pre>{@code
 * byte[] key = new byte[] {0x10, 0x20, 0x30};
 * int sub = KeyByteReader.readKeyByte(key, 1); // 0x20 -> 32; 32 + 26 = 58
 * }</pre>
 */
public class KeyByteReader {
    /**
     * 从给定密钥中提取用于构建子密钥的一个字节值。
     *
     * <p>实现细节：
     * <ul>
     *   <li>读取位置为 {@code i % 27}。</li>
     *   <li>{@code key[i % 27]} 为 Java 的 signed byte（-128..127）。</li>
     *   <li>使用 {@code & 0xFF} 将其零扩展到 [0,255]，以避免负数处理问题。</li>
     *   <li>随后对结果加 26，得到最终返回的整数值（范围变为 [26,281]）。</li>
     * </ul>
     *
     * @param key 源密钥，不能为 {@code null}。
     * @param i   要读取的字节索引（0 基），按 27 取模。
     * @return    经过零扩展并加 26 后的整型值。
     * @throws NullPointerException 当 {@code key} 为 {@code null} 时抛出。
     * @throws ArrayIndexOutOfBoundsException 当 {@code i % 27} 超出 {@code key} 的索引范围时抛出。
     */
    public static int readKeyByte(byte[] key, int i) {
        // A negative i gives a negative remainder and an out-of-range index. Byte -1 reads as 255,
        // plus 26, giving 281.
        return (key[i % 27] & 0xFF) + 26;
    }
}
