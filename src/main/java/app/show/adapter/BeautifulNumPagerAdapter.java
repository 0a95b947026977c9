/*
 * Splits a prop list into pages of six and shows each page as a grid in a ViewPager. The
 * constructor fixes the page count and the page slices once. instantiateItem then inflates a grid
 * for each position and passes its slice and the PropNumberView listener to PropGridAdapter.
 */
package app.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.view.PropNumberView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeautifulNumPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int pageCount;
    /**
     * Maps each page index to its slice. The slices are subList views of the given list, not
     * copies.
     */
    private HashMap<Integer, List<ShowProp>> pageItems = new HashMap<>();
    private PropNumberView listener;

    public BeautifulNumPagerAdapter(Context context, ArrayList<ShowProp> list, PropNumberView listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Page count is the ceiling of size / 6: 14 props give 3 pages, 12 give 2, and an empty
        // list gives none.
        if (list.size() % 6 == 0) {
            pageCount = list.size() / 6;
        } else {
            pageCount = list.size() / 6 + 1;
        }
        int imax;
        for (int i = 0; i < pageCount; i++) {
            imax = (i + 1) * 6;
            // The last page ends at the list size, so 14 props split as [0,6), [6,12) and [12,14).
            if (i == pageCount - 1) {
                imax = list.size();
            }
            List<ShowProp> pageList = list.subList(i * 6, imax);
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
        GridView gv = (GridView) inflater.inflate(R.layout.item_beautifulnum_girdview, null);
        // A transparent selector removes the grid's default press highlight.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setAdapter(new PropGridAdapter(listener, context, pageItems.get(position)));
        container.addView(gv);
        return gv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
