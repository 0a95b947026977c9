/*
 * Splits game tickets into pages of six and shows each page as a grid in a ViewPager. Slicing is
 * done once in the constructor. instantiateItem inflates a grid for each position and passes its
 * slice and the GameTicketPanel listener to GameTicketGridAdapter.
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
import com.alsania.domain.GameTicketBean;
import com.alsania.show.view.GameTicketPanel;

import java.util.HashMap;
import java.util.List;

public class TicketPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int pageCount;
    private HashMap<Integer, List<GameTicketBean>> pageItems = new HashMap<>();
    private GameTicketPanel listener;

    public TicketPagerAdapter(Context context, GameTicketPanel listener, List<GameTicketBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Page count is the ceiling of size / 6: 7 tickets give 2 pages of 6 and 1, and an empty
        // list gives none.
        if (list.size() % 6 == 0) {
            pageCount = list.size() / 6;
        } else {
            pageCount = list.size() / 6 + 1;
        }
        int imax;
        for (int i = 0; i < pageCount; i++) {
            imax = (i + 1) * 6;
            if (i == pageCount - 1) {
                imax = list.size();
            }
            // Each slice is a subList view of the given list rather than a copy.
            List<GameTicketBean> pageList = list.subList(i * 6, imax);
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
        GridView gv = (GridView) inflater.inflate(R.layout.item_ticket_girdview, null);
        // A transparent selector removes the grid's default press highlight.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setAdapter(new GameTicketGridAdapter(listener, context, pageItems.get(position)));
        container.addView(gv);
        return gv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the page key, so comparing identity matches a
        // page to its view.
        return view == object;
    }
}
