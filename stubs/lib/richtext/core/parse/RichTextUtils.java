// Stand-in for the rich-text library's parser (lib.richtext, not on Maven Central): rich text is HTML
// markup (<font color>, <b>, <img src="local file or .gif">...); plain text has no tags.
package lib.richtext.core.parse;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import lib.richtext.core.span.GifDecoder;
import lib.richtext.core.span.GiftCallback;

public class RichTextUtils {
    private static final Pattern TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^<>]*>");
    // Spans of this priority come first, so colours and sizes inside the markup win over them.
    private static final int BASE_FLAGS = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | (1 << Spanned.SPAN_PRIORITY_SHIFT);

    public static boolean hasRichText(String text) {
        return text != null && TAG.matcher(text).find();
    }

    /** Parses the markup; images become centred image spans (a gif plays), images that fail to load are left out. */
    static SpannableStringBuilder parse(String text) {
        final List<Drawable> loaded = new ArrayList<>();
        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, source -> {
            Drawable drawable = loadImage(source);
            if (drawable != null) loaded.add(drawable);
            return drawable;
        }, null));
        for (ImageSpan span : ssb.getSpans(0, ssb.length(), ImageSpan.class)) {
            int start = ssb.getSpanStart(span), end = ssb.getSpanEnd(span), flags = ssb.getSpanFlags(span);
            ssb.removeSpan(span);
            if (loaded.contains(span.getDrawable())) {
                ssb.setSpan(new GiftCallback(span.getDrawable()), start, end, flags);
            } else {
                ssb.delete(start, end);
            }
        }
        return ssb;
    }

    /** Appends the parsed text in the given colour and size (dp), markup styles on top. */
    public static void appendRichText(String text, SpannableStringBuilder result, String color, int fontSize) {
        SpannableStringBuilder parsed = parse(text);
        int start = result.length();
        result.append(parsed);
        result.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, result.length(), BASE_FLAGS);
        result.setSpan(new AbsoluteSizeSpan(fontSize, true), start, result.length(), BASE_FLAGS);
    }

    private static Drawable loadImage(String source) {
        if (source == null || !new File(source).isFile()) return null;
        try {
            Drawable drawable = source.endsWith(".gif") ? new GifDecoder(source) : BitmapDrawable.createFromPath(source);
            if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }
}
