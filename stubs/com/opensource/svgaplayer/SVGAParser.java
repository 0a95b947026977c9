// Stand-in for SVGAPlayer's SVGAParser (not on Maven Central): decodes SVGA movies from assets, URLs or streams on a
// background thread (1.x zip with movie.spec JSON and PNGs; 2.x zlib-compressed protobuf, or a zip holding movie.binary)
// and answers on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Decodes on a cached thread pool and posts each result or error to the main thread. Unlike
 * SVGAPlayer, it keeps no cache, and every cacheKey argument goes unused.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                answer(decode(readAll(in)), callback);
            } catch (Exception e) {
                answer(null, callback);
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = url.openStream()) {
                answer(decode(readAll(in)), callback);
            } catch (Exception e) {
                answer(null, callback);
            }
        });
    }

    /**
     * cacheKey is ignored here. SVGAPlayer uses it as the key under which it caches the decoded
     * files, so repeated calls here parse the stream again each time.
     */
    public void decodeFromInputStream(InputStream in, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        EXECUTOR.execute(() -> {
            try {
                answer(decode(readAll(in)), callback);
            } catch (Exception e) {
                answer(null, callback);
            } finally {
                if (closeInputStream) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // nothing to do
                    }
                }
            }
        });
    }

    public void parse(InputStream in, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        decodeFromInputStream(in, cacheKey, callback, closeInputStream);
    }

    private static void answer(SVGAVideoEntity video, ParseCompletion callback) {
        if (callback == null) return;
        MAIN.post(() -> {
            if (video != null) callback.onComplete(video);
            else callback.onError();
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static SVGAVideoEntity decode(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            Map<String, byte[]> files = new HashMap<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (!entry.isDirectory()) files.put(entry.getName(), readAll(zip));
                }
            }
            if (files.containsKey("movie.binary")) return decodeProto(files.get("movie.binary"));
            if (files.containsKey("movie.spec")) return decodeSpec(files);
            throw new IOException("not an SVGA archive");
        }
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return decodeProto(readAll(in));
        }
    }

    // ---- SVGA 1.x: movie.spec JSON with PNG files ----

    private static SVGAVideoEntity decodeSpec(Map<String, byte[]> files) throws Exception {
        JSONObject spec = new JSONObject(new String(files.get("movie.spec"), StandardCharsets.UTF_8));
        SVGAVideoEntity video = new SVGAVideoEntity();
        JSONObject movie = spec.getJSONObject("movie");
        JSONObject box = movie.optJSONObject("viewBox");
        if (box != null) {
            video.width = (float) box.optDouble("width", 0);
            video.height = (float) box.optDouble("height", 0);
        }
        video.fps = movie.optInt("fps", 20);
        video.frames = movie.optInt("frames", 0);
        JSONObject images = spec.optJSONObject("images");
        if (images != null) {
            for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                String key = keys.next();
                byte[] png = files.get(images.getString(key) + ".png");
                if (png != null) video.images.put(key, BitmapFactory.decodeByteArray(png, 0, png.length));
            }
        }
        JSONArray sprites = spec.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            JSONObject s = sprites.getJSONObject(i);
            SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
            sprite.imageKey = s.optString("imageKey");
            JSONArray frames = s.optJSONArray("frames");
            for (int j = 0; frames != null && j < frames.length(); j++) {
                JSONObject fj = frames.getJSONObject(j);
                SVGAVideoEntity.Frame f = new SVGAVideoEntity.Frame();
                f.alpha = (float) fj.optDouble("alpha", 0);
                JSONObject layout = fj.optJSONObject("layout");
                if (layout != null) {
                    f.x = (float) layout.optDouble("x", 0);
                    f.y = (float) layout.optDouble("y", 0);
                    f.width = (float) layout.optDouble("width", 0);
                    f.height = (float) layout.optDouble("height", 0);
                }
                JSONObject t = fj.optJSONObject("transform");
                if (t != null) {
                    f.a = (float) t.optDouble("a", 1);
                    f.b = (float) t.optDouble("b", 0);
                    f.c = (float) t.optDouble("c", 0);
                    f.d = (float) t.optDouble("d", 1);
                    f.tx = (float) t.optDouble("tx", 0);
                    f.ty = (float) t.optDouble("ty", 0);
                }
                sprite.frames.add(f);
            }
            video.sprites.add(sprite);
        }
        return video;
    }

    // ---- SVGA 2.x: protobuf MovieEntity ----

    /** A minimal protobuf reader: varints, fixed32 and length-delimited fields. */
    private static final class Proto {
        final ByteBuffer buf;

        Proto(byte[] data, int offset, int length) {
            buf = ByteBuffer.wrap(data, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
        }

        boolean more() {
            return buf.hasRemaining();
        }

        long varint() {
            long result = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = buf.get();
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return result;
            }
        }

        Proto message() {
            int length = (int) varint();
            Proto p = new Proto(buf.array(), buf.arrayOffset() + buf.position(), length);
            buf.position(buf.position() + length);
            return p;
        }

        byte[] bytes() {
            byte[] out = new byte[(int) varint()];
            buf.get(out);
            return out;
        }

        void skip(int wireType) {
            if (wireType == 0) varint();
            else if (wireType == 1) buf.position(buf.position() + 8);
            else if (wireType == 2) buf.position(buf.position() + (int) varint());
            else if (wireType == 5) buf.position(buf.position() + 4);
            else throw new IllegalStateException("wire type " + wireType);
        }
    }

    /**
     * Reads only the movie params (field 2), the images (3) and the sprites (4). The audio entries
     * that SVGAPlayer decodes are skipped.
     */
    private static SVGAVideoEntity decodeProto(byte[] data) {
        SVGAVideoEntity video = new SVGAVideoEntity();
        Proto movie = new Proto(data, 0, data.length);
        while (movie.more()) {
            long tag = movie.varint();
            int field = (int) (tag >>> 3), wire = (int) (tag & 7);
            if (field == 2 && wire == 2) {
                Proto params = movie.message();
                while (params.more()) {
                    long t = params.varint();
                    int f = (int) (t >>> 3), w = (int) (t & 7);
                    if (f == 1 && w == 5) video.width = params.buf.getFloat();
                    else if (f == 2 && w == 5) video.height = params.buf.getFloat();
                    else if (f == 3 && w == 0) video.fps = (int) params.varint();
                    else if (f == 4 && w == 0) video.frames = (int) params.varint();
                    else params.skip(w);
                }
            } else if (field == 3 && wire == 2) {
                Proto entry = movie.message();
                String key = null;
                byte[] value = null;
                while (entry.more()) {
                    long t = entry.varint();
                    int f = (int) (t >>> 3), w = (int) (t & 7);
                    if (f == 1 && w == 2) key = new String(entry.bytes(), StandardCharsets.UTF_8);
                    else if (f == 2 && w == 2) value = entry.bytes();
                    else entry.skip(w);
                }
                if (key != null && value != null) {
                    video.images.put(key, BitmapFactory.decodeByteArray(value, 0, value.length));
                }
            } else if (field == 4 && wire == 2) {
                video.sprites.add(sprite(movie.message()));
            } else {
                movie.skip(wire);
            }
        }
        return video;
    }

    /**
     * Keeps only the image key and the frames. A sprite's matte key, which SVGAPlayer uses for
     * masking, is skipped.
     */
    private static SVGAVideoEntity.Sprite sprite(Proto p) {
        SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
        while (p.more()) {
            long t = p.varint();
            int f = (int) (t >>> 3), w = (int) (t & 7);
            if (f == 1 && w == 2) sprite.imageKey = new String(p.bytes(), StandardCharsets.UTF_8);
            else if (f == 2 && w == 2) sprite.frames.add(frame(p.message()));
            else p.skip(w);
        }
        return sprite;
    }

    /**
     * Keeps only alpha, layout and transform. The clip path (field 4) and the shapes (field 5)
     * that SVGAPlayer draws are skipped, so vector-only sprites stay empty.
     */
    private static SVGAVideoEntity.Frame frame(Proto p) {
        SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
        while (p.more()) {
            long t = p.varint();
            int f = (int) (t >>> 3), w = (int) (t & 7);
            if (f == 1 && w == 5) {
                frame.alpha = p.buf.getFloat();
            } else if ((f == 2 || f == 3) && w == 2) {
                Proto m = p.message();
                float[] v = f == 2 ? new float[4] : new float[]{1, 0, 0, 1, 0, 0};
                while (m.more()) {
                    long tt = m.varint();
                    int ff = (int) (tt >>> 3), ww = (int) (tt & 7);
                    if (ww == 5 && ff >= 1 && ff <= v.length) v[ff - 1] = m.buf.getFloat();
                    else m.skip(ww);
                }
                if (f == 2) {
                    frame.x = v[0];
                    frame.y = v[1];
                    frame.width = v[2];
                    frame.height = v[3];
                } else {
                    frame.a = v[0];
                    frame.b = v[1];
                    frame.c = v[2];
                    frame.d = v[3];
                    frame.tx = v[4];
                    frame.ty = v[5];
                }
            } else {
                p.skip(w);
            }
        }
        return frame;
    }
}
