/*
 * Holds one hit's damage amount and color, plus a creation timestamp in milliseconds.
 */
package net.cysato.imaginarybranch.damagenumber;

import net.minecraft.network.FriendlyByteBuf;

public record DamageNumberRecord(float instant, int color, long createdAt) {
    public DamageNumberRecord(float instant, int color) {
        this(instant, color, System.currentTimeMillis());
    }

    /**
     * createdAt is not sent over the network; the reader stamps the local receipt time. Fields are
     * read in the same order write puts them, float then int.
     */
    public static DamageNumberRecord read(FriendlyByteBuf buffer) {
        return new DamageNumberRecord(buffer.readFloat(), buffer.readInt(), System.currentTimeMillis());
    }

    public static void write(FriendlyByteBuf buffer, DamageNumberRecord record) {
        buffer.writeFloat(record.instant());
        buffer.writeInt(record.color());
    }
}
