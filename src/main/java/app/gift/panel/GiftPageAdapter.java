/*
 * Pages through a fixed list of prebuilt views, adding each one to the container on demand and
 * using the view itself as the page key. refreshAdapters walks every page and, when a page's first
 * child is a GiftView, refreshes that view's GiftPagerAdapter.
 */
package app.gift.panel;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsania.gift.view.GiftView;

import java.util.ArrayList;

public class GiftPageAdapter<T> extends com.alsania.gift.view.BaseGiftPagerAdapter {
    private ArrayList<T> pages;

    public GiftPageAdapter(ArrayList<T> pages) {
        this.pages = pages;
    }

    /**
     * 刷新视图
     */
    public void refreshAdapters(int tabNum) {
        // A value of -1 refreshes every inner adapter; any other value goes to selectGift as the
        // gift id to select.
        super.notifyDataSetChanged();
        for (int i = 0; i < pages.size(); ++i) {
            // Each page must be a RelativeLayout, or this cast throws.
            RelativeLayout pageView = (RelativeLayout) pages.get(i);
            View view = pageView.getChildAt(0);
            if (view instanceof GiftView) {
                GiftPagerAdapter adapter = ((GiftView) view).getAdapter();
                if (adapter != null) {
                    if (tabNum == -1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.selectGift(tabNum);
                    }
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = pages.get(position);
        View view = (View) obj;
        // A page still attached to another parent is detached first, because a view can have only
        // one parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return obj;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
