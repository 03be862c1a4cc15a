package net.cysato.imaginarybranch.shadow.javazoom.jl.decoder;

import java.io.IOException;

/**
 * The <code>Source</code> interface provides default input to a <code>Player</code>
 * object.
 * 
 */
@SuppressWarnings("all")
public interface Source {
    /**
     * A value of -1 means the length is unknown; test for it before using length() as a size.
     */
    long LENGTH_UNKNOWN = -1;

    public int read(byte[] b, int off, int len) throws IOException;
    public boolean willReadBlock();
    public boolean isSeekable();
    public long length();
    public long tell();
    public long seek(long position);
}
