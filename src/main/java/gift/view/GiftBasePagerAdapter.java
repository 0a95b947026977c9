package gift.view;

import androidx.viewpager.widget.PagerAdapter;

/** Base of the adapters an SJGiftViewPager shows (gift grid pages). */
public abstract class GiftBasePagerAdapter extends PagerAdapter {
}
