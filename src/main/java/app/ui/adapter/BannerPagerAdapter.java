/*
 * Pages a fixed list of prebuilt views in a MyViewPager. With more than one view it reports a
 * nearly endless page count so the pager can keep scrolling, and maps each requested position back
 * onto the list by remainder. The views are reused rather than created, so each one is detached
 * from any previous parent before it is added again.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.view.MyViewPager;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<View> views;

    public BannerPagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views == null || views.size() == 0) {
            return 0;
        }
        if (views.size() == 1) {
            return 1;
        }
        // Reporting Integer.MAX_VALUE lets a list of two or more views wrap around endlessly,
        // while a single view stays one static page.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if ((position == 0 || position == 1) && views.size() != 1) {
            return null;
        }
        // Example: with 3 views, position 7 gives 7 % 3 = 1, the second view.
        int positon = position % views.size();
        if (positon >= views.size()) {
            return null;
        }
        View view = views.get(positon);
        // The same view serves many positions, and Android lets a view have only one parent, so it
        // is removed from its old container before addView.
        View parent = (View) view.getParent();
        if (parent != null) {
            ViewGroup parents = (ViewGroup) parent;
            parents.removeView(view);
        }
        ((MyViewPager) container).addView(view);
        return view;
    }

    // 移除一个给定位置的页面。适配器有责任从容器中删除这个视图。
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((MyViewPager) container).removeView((View) object);
    }

    // 不保存状态
    @Override
    public Parcelable saveState() {
        return null;
    }

}
