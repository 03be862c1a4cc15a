// Stand-in for Minecraft's FriendlyByteBuf (a ByteBuf wrapper with Minecraft's encodings).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.util.ByteProcessor;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf extends ByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return value;
    }

    public FriendlyByteBuf m_130103_(long value) {
        while ((value & -128L) != 0L) {
            writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    public long m_130258_() {
        long value = 0L;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 127) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 128) == 128);
        return value;
    }

    public FriendlyByteBuf m_130089_(int[] array) {
        m_130130_(array.length);
        for (int v : array) m_130130_(v);
        return this;
    }

    public int[] m_130100_() {
        int n = m_130242_();
        if (n > readableBytes()) throw new IllegalStateException("VarIntArray with size " + n + " is bigger than allowed " + readableBytes());
        int[] array = new int[n];
        for (int i = 0; i < n; i++) array[i] = m_130242_();
        return array;
    }

    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, MAX_STRING_LENGTH); }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() { return m_130136_(MAX_STRING_LENGTH); }

    public String m_130136_(int maxLength) {
        int len = m_130242_();
        if (len > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3 + ")");
        if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        String s = toString(readerIndex(), len, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + len);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation location) { return m_130070_(location.toString()); }

    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(MAX_STRING_LENGTH)); }

    /**
     * Writes x, y and z as three 4-byte ints, 12 bytes in all; Minecraft packs a position into one
     * 8-byte long, so bytes written here do not match its format.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        writeInt(pos.m_123341_());
        writeInt(pos.m_123342_());
        writeInt(pos.m_123343_());
        return this;
    }

    /**
     * Reads the three-int layout written above, not Minecraft's packed long.
     */
    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            writeByte(0);
            return this;
        }
        try {
            NbtIo.m_128941_(tag, new ByteBufOutputStream(this));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * Reads with no size limit on the tag, unlike Minecraft, which caps the bytes an incoming
     * compound may take.
     */
    public CompoundTag m_130260_() {
        int start = readerIndex();
        if (readByte() == 0) return null;
        readerIndex(start);
        try {
            return NbtIo.m_128928_(new ByteBufInputStream(this));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public int capacity() { return source.capacity(); }
    @Override public ByteBuf capacity(int a0) { return source.capacity(a0); }
    @Override public int maxCapacity() { return source.maxCapacity(); }
    @Override public ByteBufAllocator alloc() { return source.alloc(); }
    @Override public ByteOrder order() { return source.order(); }
    @Override public ByteBuf order(ByteOrder a0) { return source.order(a0); }
    @Override public ByteBuf unwrap() { return source.unwrap(); }
    @Override public boolean isDirect() { return source.isDirect(); }
    @Override public boolean isReadOnly() { return source.isReadOnly(); }
    @Override public ByteBuf asReadOnly() { return source.asReadOnly(); }
    @Override public int readerIndex() { return source.readerIndex(); }
    @Override public ByteBuf readerIndex(int a0) { return source.readerIndex(a0); }
    @Override public int writerIndex() { return source.writerIndex(); }
    @Override public ByteBuf writerIndex(int a0) { return source.writerIndex(a0); }
    @Override public ByteBuf setIndex(int a0, int a1) { return source.setIndex(a0, a1); }
    @Override public int readableBytes() { return source.readableBytes(); }
    @Override public int writableBytes() { return source.writableBytes(); }
    @Override public int maxWritableBytes() { return source.maxWritableBytes(); }
    @Override public boolean isReadable() { return source.isReadable(); }
    @Override public boolean isReadable(int a0) { return source.isReadable(a0); }
    @Override public boolean isWritable() { return source.isWritable(); }
    @Override public boolean isWritable(int a0) { return source.isWritable(a0); }
    @Override public ByteBuf clear() { return source.clear(); }
    @Override public ByteBuf markReaderIndex() { return source.markReaderIndex(); }
    @Override public ByteBuf resetReaderIndex() { return source.resetReaderIndex(); }
    @Override public ByteBuf markWriterIndex() { return source.markWriterIndex(); }
    @Override public ByteBuf resetWriterIndex() { return source.resetWriterIndex(); }
    @Override public ByteBuf discardReadBytes() { return source.discardReadBytes(); }
    @Override public ByteBuf discardSomeReadBytes() { return source.discardSomeReadBytes(); }
    @Override public ByteBuf ensureWritable(int a0) { return source.ensureWritable(a0); }
    @Override public int ensureWritable(int a0, boolean a1) { return source.ensureWritable(a0, a1); }
    @Override public boolean getBoolean(int a0) { return source.getBoolean(a0); }
    @Override public byte getByte(int a0) { return source.getByte(a0); }
    @Override public short getUnsignedByte(int a0) { return source.getUnsignedByte(a0); }
    @Override public short getShort(int a0) { return source.getShort(a0); }
    @Override public short getShortLE(int a0) { return source.getShortLE(a0); }
    @Override public int getUnsignedShort(int a0) { return source.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return source.getUnsignedShortLE(a0); }
    @Override public int getMedium(int a0) { return source.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return source.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return source.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return source.getUnsignedMediumLE(a0); }
    @Override public int getInt(int a0) { return source.getInt(a0); }
    @Override public int getIntLE(int a0) { return source.getIntLE(a0); }
    @Override public long getUnsignedInt(int a0) { return source.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return source.getUnsignedIntLE(a0); }
    @Override public long getLong(int a0) { return source.getLong(a0); }
    @Override public long getLongLE(int a0) { return source.getLongLE(a0); }
    @Override public char getChar(int a0) { return source.getChar(a0); }
    @Override public float getFloat(int a0) { return source.getFloat(a0); }
    @Override public double getDouble(int a0) { return source.getDouble(a0); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1) { return source.getBytes(a0, a1); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { return source.getBytes(a0, a1, a2); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { return source.getBytes(a0, a1, a2, a3); }
    @Override public ByteBuf getBytes(int a0, byte[] a1) { return source.getBytes(a0, a1); }
    @Override public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { return source.getBytes(a0, a1, a2, a3); }
    @Override public ByteBuf getBytes(int a0, ByteBuffer a1) { return source.getBytes(a0, a1); }
    @Override public ByteBuf getBytes(int a0, OutputStream a1, int a2) throws IOException { return source.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, GatheringByteChannel a1, int a2) throws IOException { return source.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, FileChannel a1, long a2, int a3) throws IOException { return source.getBytes(a0, a1, a2, a3); }
    @Override public CharSequence getCharSequence(int a0, int a1, Charset a2) { return source.getCharSequence(a0, a1, a2); }
    @Override public ByteBuf setBoolean(int a0, boolean a1) { return source.setBoolean(a0, a1); }
    @Override public ByteBuf setByte(int a0, int a1) { return source.setByte(a0, a1); }
    @Override public ByteBuf setShort(int a0, int a1) { return source.setShort(a0, a1); }
    @Override public ByteBuf setShortLE(int a0, int a1) { return source.setShortLE(a0, a1); }
    @Override public ByteBuf setMedium(int a0, int a1) { return source.setMedium(a0, a1); }
    @Override public ByteBuf setMediumLE(int a0, int a1) { return source.setMediumLE(a0, a1); }
    @Override public ByteBuf setInt(int a0, int a1) { return source.setInt(a0, a1); }
    @Override public ByteBuf setIntLE(int a0, int a1) { return source.setIntLE(a0, a1); }
    @Override public ByteBuf setLong(int a0, long a1) { return source.setLong(a0, a1); }
    @Override public ByteBuf setLongLE(int a0, long a1) { return source.setLongLE(a0, a1); }
    @Override public ByteBuf setChar(int a0, int a1) { return source.setChar(a0, a1); }
    @Override public ByteBuf setFloat(int a0, float a1) { return source.setFloat(a0, a1); }
    @Override public ByteBuf setDouble(int a0, double a1) { return source.setDouble(a0, a1); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1) { return source.setBytes(a0, a1); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { return source.setBytes(a0, a1, a2); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { return source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setBytes(int a0, byte[] a1) { return source.setBytes(a0, a1); }
    @Override public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { return source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setBytes(int a0, ByteBuffer a1) { return source.setBytes(a0, a1); }
    @Override public int setBytes(int a0, InputStream a1, int a2) throws IOException { return source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, ScatteringByteChannel a1, int a2) throws IOException { return source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, FileChannel a1, long a2, int a3) throws IOException { return source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setZero(int a0, int a1) { return source.setZero(a0, a1); }
    @Override public int setCharSequence(int a0, CharSequence a1, Charset a2) { return source.setCharSequence(a0, a1, a2); }
    @Override public boolean readBoolean() { return source.readBoolean(); }
    @Override public byte readByte() { return source.readByte(); }
    @Override public short readUnsignedByte() { return source.readUnsignedByte(); }
    @Override public short readShort() { return source.readShort(); }
    @Override public short readShortLE() { return source.readShortLE(); }
    @Override public int readUnsignedShort() { return source.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    @Override public int readMedium() { return source.readMedium(); }
    @Override public int readMediumLE() { return source.readMediumLE(); }
    @Override public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    @Override public int readInt() { return source.readInt(); }
    @Override public int readIntLE() { return source.readIntLE(); }
    @Override public long readUnsignedInt() { return source.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    @Override public long readLong() { return source.readLong(); }
    @Override public long readLongLE() { return source.readLongLE(); }
    @Override public char readChar() { return source.readChar(); }
    @Override public float readFloat() { return source.readFloat(); }
    @Override public double readDouble() { return source.readDouble(); }
    @Override public ByteBuf readBytes(int a0) { return source.readBytes(a0); }
    @Override public ByteBuf readSlice(int a0) { return source.readSlice(a0); }
    @Override public ByteBuf readRetainedSlice(int a0) { return source.readRetainedSlice(a0); }
    @Override public ByteBuf readBytes(ByteBuf a0) { return source.readBytes(a0); }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1) { return source.readBytes(a0, a1); }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { return source.readBytes(a0, a1, a2); }
    @Override public ByteBuf readBytes(byte[] a0) { return source.readBytes(a0); }
    @Override public ByteBuf readBytes(byte[] a0, int a1, int a2) { return source.readBytes(a0, a1, a2); }
    @Override public ByteBuf readBytes(ByteBuffer a0) { return source.readBytes(a0); }
    @Override public ByteBuf readBytes(OutputStream a0, int a1) throws IOException { return source.readBytes(a0, a1); }
    @Override public int readBytes(GatheringByteChannel a0, int a1) throws IOException { return source.readBytes(a0, a1); }
    @Override public CharSequence readCharSequence(int a0, Charset a1) { return source.readCharSequence(a0, a1); }
    @Override public int readBytes(FileChannel a0, long a1, int a2) throws IOException { return source.readBytes(a0, a1, a2); }
    @Override public ByteBuf skipBytes(int a0) { return source.skipBytes(a0); }
    @Override public ByteBuf writeBoolean(boolean a0) { return source.writeBoolean(a0); }
    @Override public ByteBuf writeByte(int a0) { return source.writeByte(a0); }
    @Override public ByteBuf writeShort(int a0) { return source.writeShort(a0); }
    @Override public ByteBuf writeShortLE(int a0) { return source.writeShortLE(a0); }
    @Override public ByteBuf writeMedium(int a0) { return source.writeMedium(a0); }
    @Override public ByteBuf writeMediumLE(int a0) { return source.writeMediumLE(a0); }
    @Override public ByteBuf writeInt(int a0) { return source.writeInt(a0); }
    @Override public ByteBuf writeIntLE(int a0) { return source.writeIntLE(a0); }
    @Override public ByteBuf writeLong(long a0) { return source.writeLong(a0); }
    @Override public ByteBuf writeLongLE(long a0) { return source.writeLongLE(a0); }
    @Override public ByteBuf writeChar(int a0) { return source.writeChar(a0); }
    @Override public ByteBuf writeFloat(float a0) { return source.writeFloat(a0); }
    @Override public ByteBuf writeDouble(double a0) { return source.writeDouble(a0); }
    @Override public ByteBuf writeBytes(ByteBuf a0) { return source.writeBytes(a0); }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1) { return source.writeBytes(a0, a1); }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { return source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeBytes(byte[] a0) { return source.writeBytes(a0); }
    @Override public ByteBuf writeBytes(byte[] a0, int a1, int a2) { return source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeBytes(ByteBuffer a0) { return source.writeBytes(a0); }
    @Override public int writeBytes(InputStream a0, int a1) throws IOException { return source.writeBytes(a0, a1); }
    @Override public int writeBytes(ScatteringByteChannel a0, int a1) throws IOException { return source.writeBytes(a0, a1); }
    @Override public int writeBytes(FileChannel a0, long a1, int a2) throws IOException { return source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeZero(int a0) { return source.writeZero(a0); }
    @Override public int writeCharSequence(CharSequence a0, Charset a1) { return source.writeCharSequence(a0, a1); }
    @Override public int indexOf(int a0, int a1, byte a2) { return source.indexOf(a0, a1, a2); }
    @Override public int bytesBefore(byte a0) { return source.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return source.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return source.bytesBefore(a0, a1, a2); }
    @Override public int forEachByte(ByteProcessor a0) { return source.forEachByte(a0); }
    @Override public int forEachByte(int a0, int a1, ByteProcessor a2) { return source.forEachByte(a0, a1, a2); }
    @Override public int forEachByteDesc(ByteProcessor a0) { return source.forEachByteDesc(a0); }
    @Override public int forEachByteDesc(int a0, int a1, ByteProcessor a2) { return source.forEachByteDesc(a0, a1, a2); }
    @Override public ByteBuf copy() { return source.copy(); }
    @Override public ByteBuf copy(int a0, int a1) { return source.copy(a0, a1); }
    @Override public ByteBuf slice() { return source.slice(); }
    @Override public ByteBuf retainedSlice() { return source.retainedSlice(); }
    @Override public ByteBuf slice(int a0, int a1) { return source.slice(a0, a1); }
    @Override public ByteBuf retainedSlice(int a0, int a1) { return source.retainedSlice(a0, a1); }
    @Override public ByteBuf duplicate() { return source.duplicate(); }
    @Override public ByteBuf retainedDuplicate() { return source.retainedDuplicate(); }
    @Override public int nioBufferCount() { return source.nioBufferCount(); }
    @Override public ByteBuffer nioBuffer() { return source.nioBuffer(); }
    @Override public ByteBuffer nioBuffer(int a0, int a1) { return source.nioBuffer(a0, a1); }
    @Override public ByteBuffer internalNioBuffer(int a0, int a1) { return source.internalNioBuffer(a0, a1); }
    @Override public ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    @Override public ByteBuffer[] nioBuffers(int a0, int a1) { return source.nioBuffers(a0, a1); }
    @Override public boolean hasArray() { return source.hasArray(); }
    @Override public byte[] array() { return source.array(); }
    @Override public int arrayOffset() { return source.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    @Override public long memoryAddress() { return source.memoryAddress(); }
    @Override public String toString(Charset a0) { return source.toString(a0); }
    @Override public String toString(int a0, int a1, Charset a2) { return source.toString(a0, a1, a2); }
    @Override public boolean equals(Object a0) { return source.equals(a0); }
    @Override public int compareTo(ByteBuf a0) { return source.compareTo(a0); }
    @Override public ByteBuf retain(int a0) { return source.retain(a0); }
    @Override public ByteBuf retain() { return source.retain(); }
    @Override public ByteBuf touch() { return source.touch(); }
    @Override public ByteBuf touch(Object a0) { return source.touch(a0); }
    @Override public int refCnt() { return source.refCnt(); }
    @Override public boolean release() { return source.release(); }
    @Override public boolean release(int a0) { return source.release(a0); }
    @Override public int hashCode() { return source.hashCode(); }
    @Override public String toString() { return source.toString(); }
}
