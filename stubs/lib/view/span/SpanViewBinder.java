// Stand-in for the rich-text library's view binder (lib.view.span, not on Maven Central): makes the
// animated images in a text redraw the TextView that shows it.
package lib.view.span;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class SpanViewBinder {
    // Drawables hold their callback weakly; this keeps one per view alive as long as the view.
    private static final Map<TextView, Drawable.Callback> CALLBACKS = new WeakHashMap<>();

    public static void bind(TextView textView, Spanned text) {
        Drawable.Callback callback = CALLBACKS.get(textView);
        if (callback == null) {
            final WeakReference<TextView> view = new WeakReference<>(textView);
            callback = new Drawable.Callback() {
                @Override
                public void invalidateDrawable(Drawable who) {
                    TextView v = view.get();
                    if (v != null) v.invalidate();
                }

                @Override
                public void scheduleDrawable(Drawable who, Runnable what, long when) {
                    TextView v = view.get();
                    if (v != null) v.postDelayed(what, when - SystemClock.uptimeMillis());
                }

                @Override
                public void unscheduleDrawable(Drawable who, Runnable what) {
                    TextView v = view.get();
                    if (v != null) v.removeCallbacks(what);
                }
            };
            CALLBACKS.put(textView, callback);
        }
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            span.getDrawable().setCallback(callback);
        }
    }
}
