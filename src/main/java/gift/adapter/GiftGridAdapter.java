/*
 * Binds one page of gift beans to grid cells showing icon, name, price, an optional lock mark and
 * a count badge. The cell whose id matches the panel's current gift id is drawn selected: icon
 * raised and enlarged, name pushed down, selected background. A tap logs a click event, asks the
 * owning pager adapter to clear selection state on every page, marks the tapped gift, and hands
 * its details and screen position to the panel.
 */
package gift.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader2;
import com.torvefen.sjchat.R;

import app.chat.ChatManager;
import app.chatui.ChatUiUtils;
import app.event.EventType;
import app.event.SjEventBuilder;

import chat.gift.GiftPanel;

import gift.bean.SJChatGiftBean;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    private Context context;
    private List<SJChatGiftBean> gifts;
    private LayoutInflater inflater;
    /**
     * Passed through unchanged to the panel when a gift is tapped.
     */
    private String source;
    /**
     * Set after construction by the pager adapter; null until then, which the click handler
     * checks.
     */
    private GiftPagerAdapter baseViewpagerAdpater;
    private GiftPanel giftCallback;

    public GiftGridAdapter(List<SJChatGiftBean> gifts, String vipName, Context con,
                           GiftPanel callback, GridView viewpager) {
        this.source = vipName;
        this.gifts = gifts;
        context = con;
        this.giftCallback = callback;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both animators go into one set so X and Y scale together over 50 ms; repeated binds simply
     * animate to the new target.
     */
    private void scaleView(View v, float num) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(ObjectAnimator.ofFloat(v, "scaleX", num));
        animation.playTogether(ObjectAnimator.ofFloat(v, "scaleY", num));
        animation.setDuration(50);
        animation.start();
    }

    /**
     * Always starts from y = 0, so each rebind snaps the icon back before moving; e.g. selected
     * animates 0 to -60 px (raw pixels, not dp).
     */
    private void animateY(View view, int num) {
        ObjectAnimator anima = ObjectAnimator.ofFloat(view, "y", 0, num);
        anima.setDuration(300);
        anima.start();
    }

    public void setPagerAdapter(GiftPagerAdapter viewpager) {
        baseViewpagerAdpater = viewpager;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of throwing.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view = null;
        // View-holder pattern: inflate and look up children only for a new cell; recycled cells
        // reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_show_sjchat_room_gift,
                    null);

            holder.giftImage = view
                    .findViewById(R.id.iv_gift_item);
            holder.newLabel = view
                    .findViewById(R.id.iv_new_label);
            holder.nameText = view
                    .findViewById(R.id.tv_gift_item_name);
            holder.priceText = view
                    .findViewById(R.id.tv_gift_item_price);
            holder.countText = view
                    .findViewById(R.id.tv_show_gift_count);
            holder.giftLayout = view
                    .findViewById(R.id.ll_show_gift);
            holder.lineView = view.findViewById(R.id.view_line);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final SJChatGiftBean gift = gifts.get(position);
        // An icon URL from ChatManager, looked up by the numeric gift id, wins; Integer.valueOf
        // throws NumberFormatException if the id is not numeric.
        String url = ChatManager.getInstance().getTitle(Integer.valueOf(gift.getId()));
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadNoCache(context, url, holder.giftImage);
        } else {
            // Fallback order is the original URL, then pic_url.
            ImageLoader2.loadNoCache(context, gift.getOriginalUrl() != null ? gift.getOriginalUrl() : gift.getPic_url(), holder.giftImage);
        }
        holder.nameText.setText(gift.getName());
        holder.priceText.setText(gift.getPrice());
        holder.nameText.setCompoundDrawablePadding(3);
        // The lock icon must be cleared explicitly, or a recycled cell keeps the icon of the gift
        // it showed before.
        if (gift.isLockStatus())
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_locked, 0, 0, 0);
        else
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The badge shows only for a positive count; zero or negative hides it.
        if (gift.getGiftNum() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("" + gift.getGiftNum());
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        // A fresh listener per bind captures the gift and position now shown in this recycled
        // cell.
        holder.giftLayout
                .setOnClickListener(new ItemClickListener(gift, position));
        // Zero means nothing is selected; otherwise the ids match as strings, e.g. panel id 12
        // equals gift id "12".
        if (giftCallback.getGiftId() != 0 && TextUtils.equals(gift.getId(), "" + giftCallback.getGiftId())) {
            holder.lineView.setBackgroundResource(R.drawable.icon_room_gift_selected_bg);
            animateY(holder.giftImage, -60);
            ((RelativeLayout.LayoutParams) holder.nameText.getLayoutParams()).topMargin = ChatUiUtils.dpToPixels(60);
            scaleView(holder.giftImage, 1.33f);
            holder.newLabel.setVisibility(View.GONE);
        } else {
            // Every non-selected bind resets position, margin (70 dp versus 60 dp) and scale,
            // undoing any selected look left in a recycled cell.
            animateY(holder.giftImage, 0);
            ((RelativeLayout.LayoutParams) holder.nameText.getLayoutParams()).topMargin = ChatUiUtils.dpToPixels(70);
            scaleView(holder.giftImage, 1f);
            holder.lineView.setBackgroundResource(R.drawable.icon_room_gift_unselected_bg);
            // The "new" label shows only on unselected cells with a non-null view URL; the
            // selected branch always hides it.
            if (gift.getViewUrl() != null) {
                holder.newLabel.setVisibility(View.VISIBLE);
                ImageLoader2.loadNoCache(context, gift.getViewUrl(), holder.newLabel);
            } else {
                holder.newLabel.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class ItemClickListener implements
            android.view.View.OnClickListener {
        private SJChatGiftBean gift;
        private int position;

        public ItemClickListener(SJChatGiftBean gift,
                                 int position) {
            this.gift = gift;
            this.position = position;

        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped before any event is logged or state changes.
            if (ChatUiUtils.isFastDoubleClick()) return;

            ChatManager chatManager = ChatManager.getInstance();
            SjEventBuilder builder = SjEventBuilder.create();
            builder.withCategory("Gift");
            builder.withPage("RoomGift");
            builder.withAction("Gift");
            builder.withType(EventType.Click);

            chatManager.sendEvent(builder.getEvent());
            // Clears states on all pages and refreshes every live grid, so a selection on another
            // page loses its state too.
            if (baseViewpagerAdpater != null)
                baseViewpagerAdpater.resetAllStates();
            // 0: 未选中, 1: 选中
            for (int i = 0; i < gifts.size(); i++)
                gifts.get(i).setState(0);
            gifts.get(position).setState(1);
            // Colour 0 is fully transparent, so the tapped layout shows no background of its own.
            view.setBackgroundColor(0);
            int[] location = new int[2];
            // The cell's screen coordinates, with the id parsed to int, go to the panel.
            view.getLocationOnScreen(location);//获取当前控件的位置
            int x = location[0];
            int yyyy = location[1];
            giftCallback.setGiftContext(Integer.parseInt(gift.getId()),
                    gift.getGiftNum(), source, gift.getNote(), gift.getPrice(),
                    gift.getType(), view, gift.getPic_url(), x, yyyy);
            String ass = "x=" + x + ",yyyy=" + yyyy;
        }
    }

    /**
     * Holds the cell's child views so lookups happen once per inflated cell.
     */
    private class ViewHolder {
        RelativeLayout giftLayout;
        ImageView giftImage;
        ImageView newLabel;
        TextView nameText;
        TextView priceText;
        TextView countText;
        View lineView;
    }

}
