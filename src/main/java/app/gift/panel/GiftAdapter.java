/*
 * Binds one page of gift beans to grid cells in the room gift panel and handles taps on them.
 * getView reuses cells through ViewHolder and draws either an interest H5 entry or a normal gift.
 * A normal gift shows its price, lock icon and count badge, and looks selected or unselected
 * depending on whether its id matches the AudioGiftPanel's current gift id. A tap goes through
 * GiftClickListener, which logs an event and then either opens the half-screen URL, or marks the
 * gift, reports it with its screen position and asks the owning GiftPagerAdapter to rebind every
 * page. selectGiftById swaps in a new list and patches a single cell's lock icon.
 */
package app.gift.panel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.renmezo.ImageLoader2;

import app.cylara.gift.AudioGiftPanel;
import app.chat.ChatManager;
import app.chatui.ChatUiUtils;
import app.event.EventType;
import app.event.SjEventBuilder;

import gift.bean.SJChatGiftBean;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SJChatGiftBean> gifts;
    /**
     * Supplies the selected gift id that getView reads, and receives updateGift and
     * showGiftMessage when a cell is tapped.
     */
    private AudioGiftPanel callback;
    private String roomId;
    private Context context;
    /**
     * Set by GiftPagerAdapter after construction and null until then, so onClick checks it before
     * calling refreshAll.
     */
    private GiftPagerAdapter listener;
    /**
     * Kept so that updateLockIcon can reach a laid-out cell without a full rebind.
     */
    private GridView gridView;

    public GiftAdapter(List<SJChatGiftBean> gifts, String roomId, Context context, AudioGiftPanel callback, GridView gridView) {
        this.roomId = roomId;
        this.gifts = gifts;
        this.context = context;
        this.callback = callback;
        this.gridView = gridView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 执行缩放动画
     */
    private void animateScale(View view, float toScale) {
        // Both axes animate together from their current scale to toScale in 50 ms, so asking for
        // the scale a view already has shows no change.
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(view, "scaleX", toScale);
        set.playTogether(scaleAnimationX);

        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(view, "scaleY", toScale);
        set.playTogether(scaleAnimationY);

        set.setDuration(50);
        set.start();
    }

    /**
     * 执行Y轴位移动画
     */
    private void animateY(View view, int toY) {
        // Always starts from y 0 within the parent, so the icon snaps to the top and then moves to
        // toY over 300 ms; a toY of -60 lifts it 60 pixels above the top.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", 0, toY);
        animator.setDuration(300);
        animator.start();
    }

    public void setListener(GiftPagerAdapter listener) {
        this.listener = listener;
    }

    public void setGifts(List<SJChatGiftBean>gifts){
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no cells, but getItem and getView index the list without this check.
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with no parent means the inflater does not apply the layout_ attributes of
            // the item's root.
            view = inflater.inflate(R.layout.item_show_sjchat_room_gift, null);
            holder.giftIcon = (ImageView) view.findViewById(R.id.iv_gift_item);
            holder.newLabel = (ImageView) view.findViewById(R.id.iv_new_label);
            holder.nameText = (TextView) view.findViewById(R.id.tv_gift_item_name);
            holder.priceText = (TextView) view.findViewById(R.id.tv_gift_item_price);
            holder.countText = (TextView) view.findViewById(R.id.tv_show_gift_count);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.ll_show_gift);
            holder.backgroundView = view.findViewById(R.id.view_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SJChatGiftBean gift = gifts.get(position);
        // A new listener is set on each bind, because a recycled cell may now show a different
        // gift at a different position.
        holder.itemLayout.setOnClickListener(new GiftClickListener(gift, position));

        //if interest h5 gift
        if (gift.isInterestH5()){
            ImageLoader2.loadNoCache(context, gift.getInterestImg(), holder.giftIcon);
            holder.nameText.setText(gift.getInterestName());
            if (!TextUtils.isEmpty(gift.getInterestBg())){
                // A copy of holder for the anonymous callback, because holder itself is reassigned
                // and so is not effectively final.
                ViewHolder finalHolder = holder;
                ImageLoader2.loadBitmap(context, gift.getInterestBg(), R.drawable.icon_room_gift_unselected_bg,
                        R.drawable.icon_room_gift_unselected_bg, new ImageLoader2.BitmapCallback() {
                            @Override
                            public void onGetBitmap(String url, Bitmap bitmap) {
                                finalHolder.backgroundView.setBackground(new BitmapDrawable(bitmap));
                            }
                        });
            }else{
                // Resource 0 clears any background left over from a recycled cell.
                holder.backgroundView.setBackgroundResource(0);
            }
            // INVISIBLE keeps the space of the price row, so the cell layout stays the same.
            holder.priceText.setVisibility(View.INVISIBLE);
            return view;
        }
        holder.priceText.setVisibility(View.VISIBLE);
        // First tries a key the app holds for this numeric id; valueOf throws if the id does not
        // parse. Without a key it uses the original URL, and failing that pic_url.
        String giftYunKey = ShowSelfApp.getInstance().getGiftName(Integer.valueOf(gift.getId())) ;
        if(!TextUtils.isEmpty(giftYunKey)) {
            ImageLoader2.loadNoCache(context, giftYunKey, holder.giftIcon) ;
        } else{
            ImageLoader2.loadNoCache(context, !TextUtils.isEmpty(gift.getOriginalUrl()) ? gift.getOriginalUrl() : gift.getPic_url(), holder.giftIcon);
        }

        holder.nameText.setText(gift.getName());
        holder.priceText.setText(gift.getPrice());
        holder.nameText.setCompoundDrawablePadding(3);
        if(gift.isLockStatus()){
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_locked,0,0,0);
        }else{
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        // The count badge shows only for a positive count: 3 shows "3" and 0 hides the badge.
        if (gift.getGiftNum() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(gift.getGiftNum() + "");
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        //判断背景是否显示状态
        // 礼物选中状态
        if (callback.getGiftId() != 0 && TextUtils.equals(gift.getId(), callback.getGiftId() + "")) {
            holder.backgroundView.setBackgroundResource(R.drawable.icon_room_gift_selected_bg);

            // When selected, the icon rises 60 pixels and grows to 1.33, and the name moves up to
            // a 60 dp top margin; the else branch restores 0, 1.0 and 70 dp. The margin is changed
            // on the existing params object, so it shows on the cell's next layout pass.
            animateY(holder.giftIcon, -60);

            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            textLayoutParams.topMargin = ChatUiUtils.dpToPixels(60);

            animateScale(holder.giftIcon, 1.33f);
            holder.newLabel.setVisibility(View.GONE);
        } else {
            animateY(holder.giftIcon, 0);

            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            textLayoutParams.topMargin = ChatUiUtils.dpToPixels(70);

            animateScale(holder.giftIcon, 1.0f);

            holder.backgroundView.setBackgroundResource(R.drawable.icon_room_gift_unselected_bg);

            // The new label appears only on unselected gifts that have a view URL.
            if (gift.getViewUrl() != null) {
                holder.newLabel.setVisibility(View.VISIBLE);
                ImageLoader2.loadNoCache(context, gift.getViewUrl(), holder.newLabel);
            } else {
                holder.newLabel.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private class ViewHolder {
        RelativeLayout itemLayout;
        ImageView giftIcon;
        ImageView newLabel;
        TextView nameText;
        TextView priceText;
        TextView countText;
        View backgroundView;
    }

    /**
     * Captures the gift and its position at bind time; when clicked, the position is used to read
     * the current list.
     */
    class GiftClickListener implements View.OnClickListener {
        private SJChatGiftBean gift;
        private int position;

        public GiftClickListener(SJChatGiftBean gift, int position) {
            this.gift = gift;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped before any state changes or events are sent.
            if (ChatUiUtils.isFastDoubleClick()) return;
            // State 1 marks the gift that this page's list last selected, so tapping it again does
            // nothing.
            if(gifts.get(this.position).getState()==1)return;
            if(gifts.get(this.position).isInterestH5()){
                String name = gifts.get(this.position).getInterestName();
                // A null name becomes an empty string, so the event parameter is always a string.
                if (name==null)name="";
                ChatManager chatManager = ChatManager.getInstance();
                SjEventBuilder builder = SjEventBuilder.create();
                builder.withCategory("Gift");
                builder.withPage("RoomGift");
                builder.withAction("H5Entrance");
                builder.withType(EventType.Click);
                builder.putParam("name", name);
                chatManager.sendEvent(builder.getEvent());

                // H5 entries only open their half-screen URL and never become the selected gift.
                callback.showGiftMessage(gifts.get(this.position).getHalfScreenUrl());

                return;
            }

            ChatManager chatManager = ChatManager.getInstance();
            SjEventBuilder builder = SjEventBuilder.create();
            builder.withCategory("Gift");
            builder.withPage("RoomGift");
            builder.withAction("Gift");
            builder.withType(EventType.Click);
            chatManager.sendEvent(builder.getEvent());

            // Clears the state on this page's list only, then marks the tapped gift as 1.
            for (int i = 0; i < gifts.size(); i++) {
                gifts.get(i).setState(0);
            }
            gifts.get(position).setState(1);
            view.setBackgroundColor(0x00000000);

            // This local array hides the position field; getLocationOnScreen fills it with the
            // cell's left and top in screen pixels.
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            int x = position[0];
            int y = position[1];

            // The id must parse as an integer, or parseInt throws before the panel is told about
            // the gift.
            callback.updateGift(gift.getName(), Integer.parseInt(gift.getId()), gift.getGiftNum(), roomId,
                    gift.getNote(), gift.getPrice(), gift.getType(), gift.getBannerTemplateId(), gift.isLockStatus(), view, gift.getPic_url(), x, y);

            // refreshAll resets the states on every page and rebinds each page's adapter.
            if (listener != null) {
                listener.refreshAll();
            }

            String text = "x=" + x + ",yyyy=" + y;
        }
    }

    /**
     * 选中礼物
     */
    public void selectGiftById(List<SJChatGiftBean> gifts, int id) {
        // Stores the list even when no match is found; ids are compared as strings, so id 25 looks
        // for "25". A match updates only that cell's lock icon without a rebind, and no match
        // redraws the whole page.
        if (gifts!=null){
            this.gifts = gifts;
            int index = -1;
            for(int i=0; i<gifts.size(); i++){
                if(gifts.get(i).getId().equals(id + "")){
                    index = i;
                    break;
                }
            }
            if (index != -1){
                updateLockIcon(gifts.get(index), index);
            }else{
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新礼物的锁定图标
     */
    private void updateLockIcon(SJChatGiftBean gift, int index){
        if (gridView == null)return;
        // getChildAt counts only the grid's laid-out children, so when that child is missing the
        // icon is left as it is.
        RelativeLayout itemView = (RelativeLayout) gridView.getChildAt(index);
        if (itemView != null){
            TextView textView = (TextView) itemView.findViewById(R.id.tv_gift_item_name);
            if(gift.isLockStatus()){
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_locked,0,0,0);
            }else{
                textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }
    }
}
