// Stand-in for the rich-text library's image span (lib.richtext, not on Maven Central): an ImageSpan
// drawn centred on its text line, for badges, gift icons and gifs in chat lines.
package lib.richtext.core.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class GiftCallback extends ImageSpan {

    public GiftCallback(Drawable drawable) {
        super(drawable);
    }

    public GiftCallback(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
