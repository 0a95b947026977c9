/*
 * Splits gifts into pages of eight and shows each page as a grid in a ViewPager. Slicing happens
 * once in the constructor. instantiateItem inflates a grid for each position and passes its slice,
 * the context and the ShowPropPanel listener to PropAdapter.
 */
package app.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.view.ShowPropPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowGiftPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ShowProp> gifts;
    private int pageCount;
    private HashMap<Integer, List<ShowProp>> pageItems = new HashMap<>();
    private ShowPropPanel listener;

    public ShowGiftPagerAdapter(Context context, ArrayList<ShowProp> gifts, ShowPropPanel listener) {
        this.gifts = gifts;
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Page count is the ceiling of size / 8: 17 gifts give 3 pages, and an empty list gives
        // none.
        if (this.gifts.size() % 8 == 0) {
            pageCount = this.gifts.size() / 8;
        } else {
            pageCount = this.gifts.size() / 8 + 1;
        }
        int imax;
        for (int i = 0; i < pageCount; i++) {
            imax = (i + 1) * 8;
            // The last page ends at the list size, so 17 gifts split as [0,8), [8,16) and [16,17).
            if (i == pageCount - 1) {
                imax = this.gifts.size();
            }
            // Slices are subList views of the gifts list, not copies.
            List<ShowProp> pageList = this.gifts.subList(i * 8, imax);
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
        GridView gv = (GridView) inflater.inflate(R.layout.show_gift_grid, null);
        gv.setAdapter(new PropAdapter(pageItems.get(position), context, listener));
        container.addView(gv);
        return gv;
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
