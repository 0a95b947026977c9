/*
 * Splits gifts into pages of eight and shows each page as a grid in a ViewPager. Slicing is done
 * once in the constructor. instantiateItem inflates a grid for each position and gives its slice,
 * the context and the InputFragment to GiftAdapter.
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
import com.alsania.show.fragment.InputFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InputGiftPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ShowProp> gifts;
    private int pageCount;
    private HashMap<Integer, List<ShowProp>> pageItems = new HashMap<>();
    private InputFragment fragment;

    public InputGiftPagerAdapter(Context context, ArrayList<ShowProp> gifts, InputFragment fragment) {
        this.gifts = gifts;
        this.context = context;
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Page count is the ceiling of size / 8: 20 gifts give 3 pages of 8, 8 and 4, 16 gifts
        // give 2 pages, and an empty list gives none.
        if (this.gifts.size() % 8 == 0) {
            pageCount = this.gifts.size() / 8;
        } else {
            pageCount = this.gifts.size() / 8 + 1;
        }
        int imax;
        for (int i = 0; i < pageCount; i++) {
            imax = (i + 1) * 8;
            if (i == pageCount - 1) {
                imax = this.gifts.size();
            }
            // Slices are subList views of the gifts list, so each page reads the list passed to
            // the constructor rather than a copy.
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
        gv.setAdapter(new GiftAdapter(pageItems.get(position), context, fragment));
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
