/*
 * Result of resolving a source URL: the URL to fetch, an optional Referer, and the decoding
 * format.
 */
package net.cysato.imaginarybranch.client.radio;

public record ResolvedRadioStream(
        String sourceUrl,
        String playbackUrl,
        String referer,
        StreamFormat format
) {
    public enum StreamFormat {
        MP3,
        MP4_AAC
    }
}
