package net.cysato.imaginarybranch.shadow.javazoom.jl.decoder;

/**
 * The <code>DecoderErrors</code> interface defines those
 * illegal conditions that may occur during decoding.
 * 
 */
@SuppressWarnings("all")
public interface DecoderErrors extends JavaLayerErrors
{
	/**
	 * Returned when an unknown error occurs.
	 */
	public static final int UNKNOWN_ERROR=				DECODER_ERROR+0;
	
	/**
	 * Returned when the stream uses a layer that is not supported.
	 */
	public static final int UNSUPPORTED_LAYER=			DECODER_ERROR+1;
	
	/**
	 * Codes are offsets from DECODER_ERROR, so this one is 0x202, clear of the bitstream codes
	 * from 0x100.
	 */
	public static final int ILLEGAL_SUBBAND_ALLOCATION=	DECODER_ERROR+2;
}
