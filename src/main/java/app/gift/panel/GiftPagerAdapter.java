/*
 * Splits the gift list into pages of eight, each shown as a GridView driven by its own
 * GiftAdapter. init builds the page slices and resets every gift's state to 0. instantiateItem
 * creates the grid and adapter for a page and records the adapter under its page index.
 * refreshAll, selectGift and updateGiftNum reach the gifts through those slices and records, and
 * getItemPosition makes every data change rebuild the pages.
 */
package app.gift.panel;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.elbedex.ui.R;

import app.cylara.gift.AudioGiftPanel;

import gift.bean.SJChatGiftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GiftPagerAdapter extends com.alsania.gift.view.BaseGiftPagerAdapter {
    /**
     * Maps each page index to a subList view of gifts, so the beans are shared with the full list;
     * a structural change to gifts after init invalidates these views.
     */
    private HashMap<Integer, List<SJChatGiftBean>> pageGifts = new HashMap<>();
    private int pageCount;
    private LayoutInflater inflater = null;
    private String roomId;
    private ArrayList<SJChatGiftBean> gifts;
    private AudioGiftPanel callback;
    private Context context;
    /**
     * Filled by instantiateItem and never cleared, so it holds the latest adapter created for each
     * page.
     */
    private Map<Integer, GiftAdapter> pageAdapters = new HashMap<>();

    public GiftPagerAdapter(Context context, ArrayList<SJChatGiftBean> gifts, String roomId, AudioGiftPanel callback) {
        this.callback = callback;
        init(context, gifts, roomId);
    }

    private void init(Context context, ArrayList<SJChatGiftBean> gifts, String roomId) {
        this.roomId = roomId;
        this.gifts = gifts;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rounds up: 19 gifts give 3 pages, 16 give 2, and an empty list gives 0.
        if (this.gifts.size() % 8 == 0) {
            pageCount = this.gifts.size() / 8;
        } else {
            pageCount = this.gifts.size() / 8 + 1;
        }

        for (int i = 0, ii = 0; i < pageCount; ++i, ++ii) {
            // i and ii always step together. For 19 gifts the slices are 0-8, 8-16 and 16-19, with
            // the last one ending at the list size.
            List<SJChatGiftBean> currentSets = this.gifts.subList(ii * 8, (i == pageCount - 1 ? this.gifts.size() : 8 * (i + 1)));
            pageGifts.put(ii, currentSets);
        }
        for (SJChatGiftBean g : this.gifts) {
            g.setState(0);
        }
    }

    /**
     * Clears every gift's state, then rebinds each created page's adapter to its slice so the
     * cells redraw.
     */
    public void refreshAll() {
        for (SJChatGiftBean g : gifts) {
            g.setState(0);
        }
        Iterator it = pageAdapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer key = (Integer) entry.getKey();
            GiftAdapter val = (GiftAdapter) entry.getValue();
            val.setGifts(pageGifts.get(key));
        }
    }

    /**
     * Each created page searches its own slice for the id.
     */
    public void selectGift(int id) {
        Iterator it = pageAdapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer key = (Integer) entry.getKey();
            GiftAdapter val = (GiftAdapter) entry.getValue();
            List<SJChatGiftBean> pageGift = pageGifts.get(key);
            val.selectGiftById(pageGift, id);
        }
    }

    /**
     * 更新礼物数量
     *
     * @param id    礼物id
     * @param count 礼物数量
     */
    public void updateGiftNum(int id, int count) {
        // Changes only the matching bean and stops at the first match on each page; cells show the
        // new count when they are next bound.
        for (Map.Entry<Integer, List<SJChatGiftBean>> entry : pageGifts.entrySet()) {
            List<SJChatGiftBean> giftList = entry.getValue();
            for (SJChatGiftBean gift : giftList) {
                if (Objects.equals(gift.getId(), id + "")) {
                    gift.setGiftNum(count);
                    break;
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
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Creates a new grid and adapter on every call, replacing any older adapter stored for
        // that position.
        GridView gridView = (GridView) inflater.inflate(R.layout.sj_adapter_gift_item, null);
        List<SJChatGiftBean> gifts = pageGifts.get(position);
        GiftAdapter adapter = new GiftAdapter(gifts, roomId, context, callback, gridView);
        gridView.setAdapter(adapter);
        pageAdapters.put(position, adapter);
        adapter.setListener(this);
        if (gridView.getParent() != null) {
            ((ViewGroup) gridView.getParent()).removeView(gridView);
        }
        container.addView(gridView);
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged drops each page and calls
     * instantiateItem again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // 每次刷新都重新创建页面
        return -2;
    }
}
