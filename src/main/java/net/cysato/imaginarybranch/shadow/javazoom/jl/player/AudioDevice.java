/*
 * Declares a sink for decoded 16-bit samples: it is opened with a Decoder, is given slices of a
 * sample array by offset and length, and can be flushed, closed and asked whether it is open and
 * for its position.
 */
package net.cysato.imaginarybranch.shadow.javazoom.jl.player;

import net.cysato.imaginarybranch.shadow.javazoom.jl.decoder.Decoder;
import net.cysato.imaginarybranch.shadow.javazoom.jl.decoder.JavaLayerException;

/**
 * Output device for decoded audio samples.
 */
@SuppressWarnings("all")
public interface AudioDevice {
    public void open(Decoder decoder) throws JavaLayerException;

    public boolean isOpen();

    public void write(short[] samples, int offs, int len) throws JavaLayerException;

    public void close();

    public void flush();

    public int getPosition();
}
