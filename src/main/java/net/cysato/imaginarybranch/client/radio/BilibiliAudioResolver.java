package net.cysato.imaginarybranch.client.radio;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Turns a Bilibili video link into the address of its audio track, through Bilibili's public web
 * API: the video's view data gives its cid, and the play-url data for that cid lists the DASH audio
 * streams (AAC in MP4). The stream host checks the Referer, so it is returned with the stream.
 */
final class BilibiliAudioResolver {
    private static final Pattern BV_PATTERN = Pattern.compile("(BV[0-9A-Za-z]{10,})");
    private static final Pattern AV_PATTERN = Pattern.compile("(?:^|[^A-Za-z])av(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final String API = "https://api.bilibili.com/x/";
    private static final String REFERER = "https://www.bilibili.com/";

    private BilibiliAudioResolver() {
    }

    static boolean isBilibiliUrl(String url) {
        if (url == null) return false;
        try {
            String host = URI.create(url.trim()).getHost();
            if (host == null) return false;
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("bilibili.com") || host.endsWith(".bilibili.com");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static ResolvedRadioStream resolve(String url) throws Exception {
        String videoQuery;
        Matcher bv = BV_PATTERN.matcher(url);
        Matcher av = AV_PATTERN.matcher(url);
        if (bv.find()) {
            videoQuery = "bvid=" + bv.group(1);
        } else if (av.find()) {
            videoQuery = "aid=" + av.group(1);
        } else {
            throw new IllegalArgumentException("No BV or av id in Bilibili link: " + url);
        }
        JsonObject view = getData(API + "web-interface/view?" + videoQuery);
        long cid = view.get("cid").getAsLong();
        JsonObject play = getData(API + "player/playurl?" + videoQuery + "&cid=" + cid + "&fnval=16");
        JsonArray audio = play.getAsJsonObject("dash").getAsJsonArray("audio");
        if (audio == null || audio.isEmpty()) {
            throw new IllegalStateException("Bilibili returned no audio stream for " + url);
        }
        String audioUrl = audio.get(0).getAsJsonObject().get("baseUrl").getAsString();
        return new ResolvedRadioStream(url, audioUrl, REFERER, ResolvedRadioStream.StreamFormat.MP4_AAC);
    }

    /**
     * Reads one API answer and returns its "data" object; a non-zero "code" is an error.
     */
    private static JsonObject getData(String address) throws Exception {
        URLConnection connection = URI.create(address).toURL().openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(12000);
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");
        connection.setRequestProperty("Referer", REFERER);
        try (InputStream in = connection.getInputStream()) {
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.get("code").getAsInt() != 0) {
                throw new IllegalStateException("Bilibili API error " + root.get("code") + ": " + root.get("message"));
            }
            return root.getAsJsonObject("data");
        }
    }
}
