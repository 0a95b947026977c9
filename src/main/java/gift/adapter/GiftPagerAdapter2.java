/*
 * Pages a ViewPager through prebuilt views held in a list. instantiateItem moves the view at a
 * position into the pager's container and returns that view as the page key. destroyItem takes the
 * view out again. Because the key is the view itself, isViewFromObject compares by identity.
 */
package gift.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import gift.view.GiftBasePagerAdapter;

/** Pages that are ready-made views, one a tab (GiftPanel's tab containers). */
public class GiftPagerAdapter2<T extends View> extends GiftBasePagerAdapter {

    /**
     * The list is kept as given; getCount reads its size on every call.
     */
    private final List<T> pages;

    public GiftPagerAdapter2(List<T> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T page = pages.get(position);
        // A view that still has a parent cannot be added again, so it is first removed from any
        // old container.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
