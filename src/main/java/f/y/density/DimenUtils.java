/*
 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating.
 */
package f.y.density;

import android.content.Context;

public class DimenUtils
{
    public static int dipToPx(final Context context, final float n) {
        return (int)(n * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
