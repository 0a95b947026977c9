/*
 * Splits one gift list into pages of eight, each page a GridView backed by its own GiftGridAdapter
 * sharing the same panel callback and source. Adapters of live pages are tracked, so a selection
 * on one page can reset state on every bean and refresh all visible grids.
 */
package gift.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torvefen.sjchat.R;

import chat.gift.GiftPanel;

import gift.bean.SJChatGiftBean;
import gift.view.GiftBasePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftPagerAdapter extends GiftBasePagerAdapter {
    private ArrayList<SJChatGiftBean> gifts;
    private int pageCount;
    private Context context;
    private LayoutInflater inflater;
    private String source;
    /**
     * Page index to that page's sublist view of the gift list.
     */
    private HashMap<Integer, List<SJChatGiftBean>> pageMap = new HashMap<>();
    private GiftPanel callback;
    private List<GiftGridAdapter> adapters = new ArrayList<>();

    public GiftPagerAdapter(Context con, ArrayList<SJChatGiftBean> gifts,
                            String vipName, GiftPanel callback) {
        this.callback = callback;
        initPages(con, gifts, vipName);
    }

    private void initPages(Context con, ArrayList<SJChatGiftBean> gifts,
                           String vipName) {
        this.source = vipName;
        this.gifts = gifts;
        this.context = con;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 每页8个礼物
        if (this.gifts.size() % 8 == 0)
            pageCount = this.gifts.size() / 8;
        else
            pageCount = this.gifts.size() / 8 + 1;
        for (int i = 0; i < pageCount; i++) {
            int endIndex = (i + 1) * 8;
            // Only the last page may be short; e.g. with 19 gifts page 2 spans indices 16 to 19.
            if (i == pageCount - 1)
                endIndex = this.gifts.size();
            List<SJChatGiftBean> list = this.gifts.subList(i * 8,
                    endIndex);
            pageMap.put(i, list);
        }
        // All gifts start unselected whenever pages are built.
        for (SJChatGiftBean m : this.gifts)
            m.setState(0);

    }

    /**
     * Called from a grid cell tap before marking the new gift.
     */
    public void resetAllStates() {
        for (SJChatGiftBean m : this.gifts)
            m.setState(0);
        for (GiftGridAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
        // The page object is the GridView returned by instantiateItem, so its adapter identifies
        // which tracked adapter to drop.
        adapters.remove(((GridView) view).getAdapter());
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView viewpager = (GridView) inflater.inflate(R.layout.sj_adapter_gift_item, null);
        List<SJChatGiftBean> data = pageMap.get(position);
        GiftGridAdapter adapter = new GiftGridAdapter(data, source, context, callback, viewpager);
        viewpager.setAdapter(adapter);
        // Adapters of live pages are kept; destroyItem drops the adapter of a removed page.
        adapters.add(adapter);
        adapter.setPagerAdapter(this);
        if (viewpager.getParent() != null) {
            ViewGroup parent = (ViewGroup) viewpager.getParent();
            parent.removeView(viewpager);//必须保证该View没有父容器，否则会报错
        }
        container.addView(viewpager);
        return viewpager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is represented by its own view.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // No page state is kept across save and restore.
        return null;
    }
}
