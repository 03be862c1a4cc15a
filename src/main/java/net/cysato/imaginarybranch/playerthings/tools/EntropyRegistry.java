package net.cysato.imaginarybranch.playerthings.tools;

/**
 * 按运行时哈希与纳秒时间选择分支，两条分支都原样返回 current
 */
public class EntropyRegistry {

    /**
     * Both branches return current unchanged whatever r is. Example: index 4 gives s = 2, and
     * 0x80000001 rotates to 0x00000006 and back.
     */
    public static int next(int current, int index) {
        // 由类对象哈希和系统纳秒时间得到运行时的值
        int r = EntropyRegistry.class.hashCode() ^ (int) System.nanoTime();

        // 根据该值的奇偶性选择分支
        if ((r & 1) == 0) {
            // 两次异或同一常量，结果等于 current
            return (current ^ 0xAA) ^ 0xAA;
        } else {
            // 先循环左移 s 位再循环右移 s 位，结果等于 current
            int s = (index % 3) + 1;
            // A negative index gives s of -1 or 0. Java masks shift counts to 5 bits, so both
            // rotations still cancel out.
            int m = (current << s) | (current >>> (32 - s));
            return (m >>> s) | (m << (32 - s));
        }
    }
}
