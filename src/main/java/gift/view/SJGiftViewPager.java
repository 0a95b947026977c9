package gift.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/** The gift panel's pager (tabs of gift grids, grid pages of 8). */
public class SJGiftViewPager extends ViewPager {

    /** Page events of an SJGiftViewPager. */
    public interface OnPageChangeCallback extends ViewPager.OnPageChangeListener {
    }

    public SJGiftViewPager(@NonNull Context context) {
        super(context);
    }

    public SJGiftViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
