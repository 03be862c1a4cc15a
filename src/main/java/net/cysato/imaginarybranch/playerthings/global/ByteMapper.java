package net.cysato.imaginarybranch.playerthings.global;

/**
 * 小工具类：将 int 值映射为 byte（取低 8 位）。
 *
 * <p>示例：传入 0x1FF 将返回 0xFF。
 */
public class ByteMapper {
    /**
     * 将输入整数转换为 byte，实际上只保留低 8 位（等价于 (byte) (val & 0xFF)）。
     *
     * @param val 原始整数值
     * @return 取低 8 位后的 byte
     */
    public static byte toByte(int val) {
        // The result is signed: 0x1FF and 0xFF both become -1, and 0x80 becomes -128.
        return (byte) (val & 0xFF);
    }
}
