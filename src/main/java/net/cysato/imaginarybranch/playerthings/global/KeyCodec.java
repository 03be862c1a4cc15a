package net.cysato.imaginarybranch.playerthings.global;

import java.util.Base64;

import net.minecraft.server.packs.PackType;

/**
 * 密钥解码器
 *
 * <p>该工具用于把 Base64 编码的十六进制字符串解码为密钥字节。
 *
 * <p>注意：字节长度在该算法中固定为 27。
 */
public class KeyCodec {
    /**
     * 计算给定枚举值对应的类型整型代码。
     *
     * <p>计算规则：取枚举类型简单名称的长度，乘以 2 作为类型代码。
     *
     * <p>例如：
     * - 某类型名称长度为 8，则返回 16。
     *
     * @param t 枚举值
     * @return 类型代码；若传入 {@code null} 则返回 0
     */
    public static int typeCodeOf(PackType t) {
        // An enum constant is counted by its class's simple name, times two; null maps to 0
        // instead of failing.
        return t != null ? t.getClass().getSimpleName().length() * 2 : 0;
    }

    /**
     * 将基于 Base64 的密钥字符串解码为按字节分组的密钥。
     *
     * 解码流程：
     * 1. 使用标准 Base64 解码器获得原始字符串（该字符串内部为逐字节的十六进制表示）；
     * 2. 根据恒定长度 27 将十六进制按两个字符为一组进行拆分；
     * 3. 每组按 16 进制转换为一个字节（有符号 byte）返回。
     *
     * @param k Base64 编码的密钥字符串（内部为十六进制表示）
     * @return 按字节分组得到的密钥（长度为 27）
     * @throws NumberFormatException 如果 Base64 解码后的字符串包含非法十六进制字符
     */
    public static byte[] decodeKey(String k) {
        // Input that is not valid Base64 throws IllegalArgumentException. The decoded text needs
        // at least 54 hex characters, and anything after them is ignored.
        String hex = new String(Base64.getDecoder().decode(k));
        byte[] bytes = new byte[27];
        for (int i = 0; i < 27; i++) {
            // Each pair is parsed as 0..255 and cast to a signed byte, so "ff" is stored as -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
