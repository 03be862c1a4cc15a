package net.cysato.imaginarybranch.shadow.javazoom.jl.decoder;

/**
 * Defines possible exeption codes for JavaLayerExceptions.
 * 
 */
@SuppressWarnings("all")
public interface JavaLayerErrors {
    /**
     * The families are 0x100 apart, so offsets below 0x100 keep every code distinct.
     */
    public static final int BITSTREAM_ERROR = 0x100;
    public static final int DECODER_ERROR = 0x200;
}
