/*
 * Plays internet audio on the client, both for radio block entities and for a single bjSession
 * tied to a BjEntity, with each session on its own daemon thread. sync receives a radio's
 * position, URL, volume and playing flag. It keeps one session per position in SESSIONS and
 * restarts a session only when the normalized playback key changes. tick runs once per client
 * tick: it stops sessions whose radio is gone or no longer playing, and pushes a distance-based
 * attenuation into each one. Each RadioPlaybackSession resolves its URL, opens an HTTP stream,
 * decodes MP3 frames and writes gain-scaled 16-bit PCM to a SourceDataLine, reading the volatile
 * volume and attenuation again for every frame.
 */
package net.cysato.imaginarybranch.client.radio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.cysato.imaginarybranch.entity.BjEntity;
import net.cysato.imaginarybranch.shadow.javazoom.jl.decoder.Bitstream;
import net.cysato.imaginarybranch.shadow.javazoom.jl.decoder.Decoder;
import net.cysato.imaginarybranch.shadow.javazoom.jl.decoder.Header;
import net.cysato.imaginarybranch.shadow.javazoom.jl.decoder.SampleBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientRadioAudioManager {
    /**
     * Running radio sessions by position. It is concurrent because the client thread and the
     * session threads (in run's finally) both remove entries.
     */
    static final Map<BlockPos, RadioPlaybackSession> SESSIONS = new ConcurrentHashMap<>();
    /**
     * The session started by playBj. It is kept out of SESSIONS and is volatile because the
     * session thread compares itself against it when it ends.
     */
    static volatile RadioPlaybackSession bjSession;
    /**
     * Entity id whose animation follows bjSession, or -1 when no such session runs.
     */
    private static volatile int bjEntityId = -1;
    /**
     * "BV" followed by ten or more letters or digits; it is only tried on URLs that
     * BilibiliAudioResolver accepts.
     */
    private static final Pattern BV_PATTERN = Pattern.compile("(BV[0-9A-Za-z]{10,})");
    /**
     * "av" plus digits, case-insensitive, only at the start or after a non-letter. For example
     * "/av170001" captures "170001", while "xav12" does not match.
     */
    private static final Pattern AV_PATTERN = Pattern.compile("(?:^|[^A-Za-z])av(\\d+)", Pattern.CASE_INSENSITIVE);
    /**
     * A cached pool gives every session its own thread, so one blocking network read never delays
     * another session.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int nextId = 1;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImaginaryBranch-Radio-" + nextId++);
            // Daemon threads, so a session blocked on a read does not keep the JVM alive at exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Applies a radio's desired state; a false flag, or a null or blank URL, stops the radio at
     * pos.
     */
    public static void sync(BlockPos pos, String streamUrl, float volume, boolean playing) {
        if (!playing || streamUrl == null || streamUrl.isBlank()) {
            stop(pos);
            return;
        }

        String fixedUrl = streamUrl.trim();
        if (!fixedUrl.startsWith("http://") && !fixedUrl.startsWith("https://")) {
            fixedUrl = "https://" + fixedUrl;
        }
        String finalUrl = fixedUrl;
        // Sessions are compared by this key rather than by raw URL, so URLs that differ only after
        // '#', or Bilibili links sharing one video id, keep playing without a restart.
        String finalPlaybackKey = playbackKey(finalUrl);

        // compute is atomic per key, so two sync calls for the same position cannot both start a
        // session.
        SESSIONS.compute(pos, (key, existing) -> {
            if (existing != null) {
                if (existing.matches(finalPlaybackKey)) {
                    // Same key: only the volume changes and the stream is not reopened.
                    existing.setVolume(volume);
                    return existing;
                }
                // Different key: the old session is stopped before the new one takes its map slot.
                existing.stop();
            }

            RadioPlaybackSession session = new RadioPlaybackSession(pos.m_7949_(), finalUrl, finalPlaybackKey, volume, false);
            EXECUTOR.execute(session);
            return session;
        });
    }

    public static void stop(BlockPos pos) {
        RadioPlaybackSession session = SESSIONS.remove(pos);
        if (session != null) {
            session.stop();
        }
    }

    public static void stopAll() {
        SESSIONS.values().forEach(RadioPlaybackSession::stop);
        SESSIONS.clear();
        stopBj();
    }

    /**
     * Synchronized on the class, like stopBj and the end-of-session check in run, so bjSession
     * changes never interleave. Any previous session is stopped first, so at most one runs.
     */
    public static synchronized void playBj(int entityId, String videoUrl, int animationAction) {
        stopBj();
        bjEntityId = entityId;
        setBjMusicAnimation(entityId, animationAction);
        // Volume 1.0 and no SESSIONS entry, so tick never sets its attenuation and it stays at
        // 1.0; the distance check in tick stops it instead.
        RadioPlaybackSession session = new RadioPlaybackSession(BlockPos.f_121853_, videoUrl, playbackKey(videoUrl), 1.0F, true);
        bjSession = session;
        EXECUTOR.execute(session);
    }

    public static synchronized void stopBj() {
        RadioPlaybackSession session = bjSession;
        // Resets the animation on the old entity before the id is cleared.
        setBjMusicAnimation(bjEntityId, 0);
        bjSession = null;
        bjEntityId = -1;
        if (session != null) {
            session.stop();
        }
    }

    /**
     * Does nothing when that client field is null or the id does not resolve to a BjEntity; action
     * 0 stops the animation.
     */
    private static void setBjMusicAnimation(int entityId, int action) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ != null && minecraft.f_91073_.m_6815_(entityId) instanceof BjEntity bj) {
            if (action == 0) {
                bj.stopMusicAnimation();
            } else {
                bj.startMusicAnimation(action);
            }
        }
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.m_91087_();
        // If either client field is null, all playback stops, including bjSession.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            stopAll();
            return;
        }

        RadioPlaybackSession currentBjSession = bjSession;
        // Stops bjSession when the id no longer gives a BjEntity, m_6084_ is false, or m_20280_
        // exceeds 64.0.
        if (currentBjSession != null && (!(minecraft.f_91073_.m_6815_(bjEntityId) instanceof BjEntity bj) || !bj.m_6084_() || minecraft.f_91074_.m_20280_(bj) > 64.0D)) {
            stopBj();
        }

        // Calling stop(pos) here removes entries during iteration. ConcurrentHashMap allows this
        // because its iteration is weakly consistent.
        SESSIONS.forEach((pos, session) -> {
            if (!minecraft.f_91073_.m_46749_(pos)) {
                stop(pos);
                return;
            }

            BlockEntity blockEntity = minecraft.f_91073_.m_7702_(pos);
            // Catches a radio that was removed or switched off even if no sync arrived to stop it.
            if (!(blockEntity instanceof RadioBlockEntity radio) || !radio.isPlaying()) {
                stop(pos);
                return;
            }

            // The square root of m_20275_ measured to the block centre (+0.5 on each axis) is used
            // as the distance.
            double distance = Math.sqrt(minecraft.f_91074_.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D,
                    pos.m_123343_() + 0.5D));
            session.setAttenuation(distanceAttenuation(distance));
        });
    }

    /**
     * Full volume up to 4, silence from 48, and a quadratic fade in between. For example, 26 gives
     * 1 - 22/44 = 0.5, squared to 0.25.
     */
    private static float distanceAttenuation(double distance) {
        if (distance <= 4.0D) {
            return 1.0F;
        }
        if (distance >= 48.0D) {
            return 0.0F;
        }
        double normalized = 1.0D - ((distance - 4.0D) / 44.0D);
        return (float) (normalized * normalized);
    }

    /**
     * Restricts to [0, 1]; for example 1.5 becomes 1.0 and -0.2 becomes 0.0.
     */
    static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Null becomes "". A Bilibili URL reduces to "bili:" plus its BV id, or else "bili:av" plus
     * digits. Any other URL, or a Bilibili URL with neither id, is trimmed and cut at the first
     * '#'.
     */
    private static String playbackKey(String url) {
        String normalized = url == null ? "" : url.trim();
        if (BilibiliAudioResolver.isBilibiliUrl(normalized)) {
            Matcher bvMatcher = BV_PATTERN.matcher(normalized);
            if (bvMatcher.find()) {
                return "bili:" + bvMatcher.group(1);
            }
            Matcher avMatcher = AV_PATTERN.matcher(normalized);
            if (avMatcher.find()) {
                return "bili:av" + avMatcher.group(1);
            }
        }
        int fragmentIndex = normalized.indexOf('#');
        if (fragmentIndex >= 0) {
            normalized = normalized.substring(0, fragmentIndex);
        }
        return normalized;
    }

    /**
     * One playback on one executor thread; the client thread only calls matches, setVolume,
     * setAttenuation and stop.
     */
    static final class RadioPlaybackSession implements Runnable {
        private static final int MAX_AAC_DOWNLOAD_BYTES = 256 * 1024 * 1024;
        private final BlockPos pos;
        private final String sourceUrl;
        private final String playbackKey;
        private final boolean streamBilibili;
        /**
         * Makes stop's teardown run once; the decode loops poll it between frames and buffers.
         */
        private final AtomicBoolean stopped = new AtomicBoolean(false);

        private volatile float volume;
        private volatile float attenuation = 1.0F;
        /**
         * Set by run and read by stop on another thread, hence volatile.
         */
        private volatile InputStream inputStream;
        private volatile SourceDataLine line;
        private volatile Process ffmpegProcess;
        private volatile java.nio.file.Path tempDir;

        RadioPlaybackSession(BlockPos pos, String streamUrl, String playbackKey, float volume, boolean streamBilibili) {
            this.pos = pos;
            this.sourceUrl = streamUrl;
            this.playbackKey = playbackKey;
            this.volume = ClientRadioAudioManager.clamp(volume);
            this.streamBilibili = streamBilibili;
        }

        boolean matches(String otherPlaybackKey) {
            return playbackKey.equals(otherPlaybackKey == null ? "" : otherPlaybackKey);
        }

        void setVolume(float volume) {
            this.volume = ClientRadioAudioManager.clamp(volume);
        }

        void setAttenuation(float attenuation) {
            this.attenuation = ClientRadioAudioManager.clamp(attenuation);
        }

        /**
         * The first caller wins. Closing the input stream ends a read blocked in the session
         * thread, and stopping, flushing and closing the line discards queued audio, so sound ends
         * at once instead of after the buffer drains.
         */
        void stop() {
            if (!stopped.compareAndSet(false, true)) {
                return;
            }

            closeQuietly(inputStream);
            Process currentProcess = ffmpegProcess;
            if (currentProcess != null) {
                currentProcess.destroyForcibly();
            }
            SourceDataLine currentLine = line;
            if (currentLine != null) {
                currentLine.stop();
                currentLine.flush();
                currentLine.close();
            }
        }

        @Override
        public void run() {
            // For MP4_AAC only a warning is logged and nothing plays. Other formats are streamed
            // through the MP3 decoder.
            try {
                ResolvedRadioStream resolved = resolveStream(sourceUrl);
                if (resolved.format() == ResolvedRadioStream.StreamFormat.MP4_AAC) {
                    ImaginaryBranchMod.LOGGER.warn("Bilibili/AAC 格式音频播放已被禁用，因为移除了 ff.exe 依赖。链接: {}", sourceUrl);
                } else {
                    try (InputStream stream = openStream(resolved.playbackUrl(), resolved.referer());
                         BufferedInputStream buffered = new BufferedInputStream(stream, 65536)) {
                        // Published before decoding so stop can close it from the client thread.
                        inputStream = buffered;
                        decodeMp3(buffered);
                    }
                }
            } catch (Exception exception) {
                // After stop, a closed stream makes reads throw, so failures are only logged while
                // the session was still wanted.
                if (!stopped.get()) {
                    ImaginaryBranchMod.LOGGER.error("Bilibili/audio playback failed: {}", sourceUrl, exception);
                }
            } finally {
                // Runs on normal end, failure and stop alike; stop is a no-op if already called.
                stop();
                cleanupTempDir();
                // The two-argument remove only drops the entry if it still maps to this session,
                // so a replacement that sync started for the same pos survives.
                SESSIONS.remove(pos, this);
                if (bjSession == this) {
                    // Clearing bjSession touches entity animation, so it is handed to the client
                    // thread and rechecked under the class lock in case playBj replaced it
                    // meanwhile.
                    Minecraft.m_91087_().execute(() -> {
                        synchronized (ClientRadioAudioManager.class) {
                            if (bjSession == this) {
                                stopBj();
                            }
                        }
                    });
                }
            }
        }

        /**
         * Non-Bilibili URLs are used as they are, assumed to be MP3, and sent with no Referer.
         */
        private ResolvedRadioStream resolveStream(String urlText) throws Exception {
            if (BilibiliAudioResolver.isBilibiliUrl(urlText)) {
                return BilibiliAudioResolver.resolve(urlText);
            }
            return new ResolvedRadioStream(urlText, urlText, null, ResolvedRadioStream.StreamFormat.MP3);
        }

        /**
         * Rejects schemes other than http or https, allows 8 s to connect and 12 s per read, and
         * throws on status codes outside 200–399 so error pages never reach the decoder.
         */
        private InputStream openStream(String urlText, String referer) throws Exception {
            URI uri = URI.create(urlText);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                throw new IllegalArgumentException("Only http and https radio streams are supported");
            }
            URLConnection connection = uri.toURL().openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(12000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            // Icy-MetaData 0 asks Icecast/SHOUTcast servers not to interleave metadata blocks,
            // which the MP3 decoder would otherwise read as audio bytes.
            connection.setRequestProperty("Icy-MetaData", "0");
            if (referer != null && !referer.isBlank()) {
                connection.setRequestProperty("Referer", referer);
            }
            if (connection instanceof HttpURLConnection http) {
                int code = http.getResponseCode();
                if (code < 200 || code >= 400) {
                    throw new IllegalStateException("Radio stream returned HTTP " + code);
                }
            }
            return connection.getInputStream();
        }

        /**
         * Plays a WAV file in 64 KiB chunks with gain applied, draining the line only when
         * playback was not stopped.
         */
        private void playWavFile(java.nio.file.Path wavFile) throws Exception {
            try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(wavFile.toFile())) {
                AudioFormat format = audioInputStream.getFormat();
                SourceDataLine currentLine = ensureLine(format);
                byte[] buffer = new byte[65536];
                int read;
                while (!stopped.get() && (read = audioInputStream.read(buffer)) >= 0) {
                    byte[] processedPcm = applyGain(buffer, read, format);
                    currentLine.write(processedPcm, 0, processedPcm.length);
                }
                if (!stopped.get()) {
                    currentLine.drain();
                }
            }
        }

        /**
         * The field is cleared first so a repeat call does nothing. Paths are deleted in reverse
         * sorted order so children go before their parent directory, and failures are ignored.
         */
        private void cleanupTempDir() {
            java.nio.file.Path dir = tempDir;
            tempDir = null;
            if (dir == null) {
                return;
            }
            try {
                java.nio.file.Files.walk(dir)
                        .sorted((left, right) -> right.compareTo(left))
                        .map(java.nio.file.Path::toFile)
                        .forEach(File::delete);
            } catch (Exception ignored) {
            }
        }

        private void decodeMp3(InputStream stream) throws Exception {
            Bitstream bitstream = new Bitstream(stream);
            Decoder decoder = new Decoder();
            try {
                Header header;
                // closeFrame after each write releases the frame before the next readFrame.
                while (!stopped.get() && (header = bitstream.readFrame()) != null) {
                    SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                    writeSamples(output);
                    bitstream.closeFrame();
                }
            } finally {
                bitstream.close();
                // Lets queued audio finish after the last frame.
                SourceDataLine currentLine = line;
                if (currentLine != null) {
                    currentLine.drain();
                }
            }
        }

        /**
         * Turns decoded shorts into signed 16-bit little-endian bytes, matching the format from
         * ensureLine(SampleBuffer). For example, -2 (0xFFFE) becomes the bytes FE, FF.
         */
        private void writeSamples(SampleBuffer output) throws Exception {
            SourceDataLine currentLine = ensureLine(output);
            short[] samples = output.getBuffer();
            int length = output.getBufferLength();
            byte[] bytes = new byte[length * 2];
            // Gain is read once per frame, so volume and distance changes apply from the next
            // frame.
            float gain = effectiveVolume();
            for (int i = 0; i < length; i++) {
                int sample = Math.round(samples[i] * gain);
                sample = Math.max(-32768, Math.min(32767, sample));
                int idx = i * 2;
                bytes[idx] = (byte) (sample & 0xFF);
                bytes[idx + 1] = (byte) ((sample >>> 8) & 0xFF);
            }
            currentLine.write(bytes, 0, bytes.length);
        }

        private SourceDataLine ensureLine(SampleBuffer output) throws Exception {
            AudioFormat format = new AudioFormat(output.getSampleFrequency(), 16, output.getChannelCount(), true,
                    false);
            return ensureLine(format);
        }

        /**
         * Reuses the line while sample rate, channels, sample size and endianness match; otherwise
         * it closes the line and opens a new one.
         */
        private SourceDataLine ensureLine(AudioFormat format) throws Exception {
            SourceDataLine currentLine = line;
            if (currentLine != null) {
                AudioFormat currentFormat = currentLine.getFormat();
                if ((int) currentFormat.getSampleRate() == (int) format.getSampleRate()
                        && currentFormat.getChannels() == format.getChannels()
                        && currentFormat.getSampleSizeInBits() == format.getSampleSizeInBits()
                        && currentFormat.isBigEndian() == format.isBigEndian()) {
                    return currentLine;
                }
                currentLine.close();
            }

            currentLine = AudioSystem.getSourceDataLine(format);
            // About four seconds of audio: 44100 Hz stereo 16-bit has frame size 4, so 44100 × 4 ×
            // 4 = 705600 bytes, with 4096 as a floor.
            int bufferSize = Math.max(4096, (int) format.getSampleRate() * Math.max(1, format.getFrameSize()) * 4);
            currentLine.open(format, bufferSize);
            currentLine.start();
            line = currentLine;
            return currentLine;
        }

        /**
         * Formats other than 16-bit signed PCM are copied unchanged. Otherwise each sample is
         * decoded by endianness, scaled, clamped to the short range and re-encoded the same way.
         */
        private byte[] applyGain(byte[] input, int length, AudioFormat format) {
            if (format.getSampleSizeInBits() != 16 || format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) {
                byte[] copy = new byte[length];
                System.arraycopy(input, 0, copy, 0, length);
                return copy;
            }

            byte[] output = new byte[length];
            float gain = effectiveVolume();
            boolean bigEndian = format.isBigEndian();
            for (int i = 0; i + 1 < length; i += 2) {
                int sample;
                if (bigEndian) {
                    sample = (short) (((input[i] & 0xFF) << 8) | (input[i + 1] & 0xFF));
                } else {
                    sample = (short) (((input[i + 1] & 0xFF) << 8) | (input[i] & 0xFF));
                }

                sample = Math.round(sample * gain);
                sample = Math.max(-32768, Math.min(32767, sample));
                if (bigEndian) {
                    output[i] = (byte) ((sample >>> 8) & 0xFF);
                    output[i + 1] = (byte) (sample & 0xFF);
                } else {
                    output[i] = (byte) (sample & 0xFF);
                    output[i + 1] = (byte) ((sample >>> 8) & 0xFF);
                }
            }
            return output;
        }

        /**
         * volume × attenuation × the RECORDS category volume (1 when that client field is null).
         * For example, 0.8 × 0.25 × 0.5 = 0.1.
         */
        private float effectiveVolume() {
            Minecraft minecraft = Minecraft.m_91087_();
            float recordsVolume = 1.0F;
            if (minecraft.f_91066_ != null) {
                recordsVolume = minecraft.f_91066_.m_92147_(SoundSource.RECORDS);
            }
            return ClientRadioAudioManager.clamp(volume * attenuation * recordsVolume);
        }

        /**
         * Close failures are ignored because this only runs during teardown.
         */
        private static void closeQuietly(InputStream stream) {
            if (stream == null) {
                return;
            }
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }
}
