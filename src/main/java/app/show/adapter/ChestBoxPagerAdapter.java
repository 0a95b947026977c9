/*
 * Pages chest-box items 120 at a time and shows each page as a four-column RecyclerView grid in a
 * ViewPager. The items are copied into an internal list and sliced once by splitPages.
 * instantiateItem builds a grid for a position and passes its slice, the context and the click
 * listener to ChestBoxAdapter.
 */
package app.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChestBoxPagerAdapter extends PagerAdapter {

    /**
     * Callback supplied by the caller and handed to the ChestBoxAdapter of every page.
     */
    public interface OnBoxClickListener {
        void onBoxClick(BoxItemBean item);
    }

    private Context context;
    private List<BoxItemBean> boxItems = new ArrayList<>();
    private OnBoxClickListener listener;
    private int pageCount;
    private HashMap<Integer, List<BoxItemBean>> pageItems = new HashMap<>();

    public ChestBoxPagerAdapter(AudioShowActivity context, List<BoxItemBean> items, OnBoxClickListener listener) {
        this.context = context;
        this.listener = listener;
        splitPages(items);
    }

    private void splitPages(List<BoxItemBean> items) {
        // A null items list leaves the adapter empty, with zero pages.
        boxItems.clear();
        if (items != null) {
            boxItems.addAll(items);
        }
        // Ceiling division: 250 items give (250 + 119) / 120 = 3 pages holding 120, 120 and 10
        // items.
        pageCount = (boxItems.size() + 120 - 1) / 120;
        pageItems.clear();
        int imax;
        for (int i = 0; i < pageCount; i++) {
            imax = (i + 1) * 120;
            if (i == pageCount - 1) {
                imax = boxItems.size();
            }
            // Slices are views over boxItems, which holds its own copy of the references, so later
            // changes to the caller's list do not reach the pages.
            List<BoxItemBean> pageList = boxItems.subList(i * 120, imax);
            pageItems.put(i, pageList);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        int spacingLeftRight = DensityUtils.dipToPx(12.0F);
        int spacingTopBottom = DensityUtils.dipToPx(10.0F);
        // Turns off the edge glow when a page grid is scrolled past its ends.
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setAdapter(new ChestBoxAdapter(R.layout.chestbox_item, pageItems.get(position), context, listener));
        container.addView(rv);
        return rv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
