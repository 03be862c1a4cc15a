/*
 * Declares one operation that decodes a single frame, with failures reported as DecoderException.
 */
package net.cysato.imaginarybranch.shadow.javazoom.jl.decoder;

public interface FrameDecoder
{
	public void decodeFrame() throws DecoderException;
}
