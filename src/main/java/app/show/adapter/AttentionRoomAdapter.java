/*
 * Binds followed-room entries into fixed-size cards in a BaseQuickAdapter list. The constructor
 * works out a card size from the screen width and loads a font once. convert then sizes each card
 * and loads the avatar, an optional corner tag, the level badge and the nickname. It also formats
 * the audience count. Layout params are rebuilt on every bind because the card views are recycled.
 */
package app.show.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DensityUtils;
import com.renmezo.ImageLoader2;

import java.text.DecimalFormat;
import java.util.List;

public class AttentionRoomAdapter extends BaseQuickAdapter<AttentionRoomInfo, BaseViewHolder> {

    /**
     * Card size in pixels, fixed at construction. With a 1080-pixel screen and dipToPx(5.0f)
     * returning 15, width is (1080 - 75) / 2 = 502 and height is (int) (502 * 1.25) = 627.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Font loaded once from the app assets and reused by every bind, so the assets are not read
     * for each row.
     */
    private Typeface typeface;
    private AssetManager assets;

    public AttentionRoomAdapter(int layoutResId, @Nullable List<AttentionRoomInfo> data, Context context) {
        super(layoutResId, data);
        // convert reads mContext for image loading and for the screen width, so it is assigned
        // from the given context here.
        this.mContext = context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        itemWidth = (screenWidth - DensityUtils.dipToPx(5.0f) * 5) / 2;
        itemHeight = (int) (itemWidth * 1.25);
        assets = context.getAssets();
        typeface = Typeface.createFromAsset(assets, "fonts/OSWALDREGULAR.TTF");
    }

    @SuppressLint("ResourceType")
    @Override
    protected void convert(BaseViewHolder helper, AttentionRoomInfo item) {
        RelativeLayout rl_search_recommend = (RelativeLayout) helper.getView(R.id.rl_search_recommend);
        // A new params object on each bind gives every recycled card the same computed size, with
        // equal margins on all four sides.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        rlp.setMargins(DensityUtils.dipToPx(2.5f), DensityUtils.dipToPx(2.5f), DensityUtils.dipToPx(2.5f), DensityUtils.dipToPx(2.5f));
        rl_search_recommend.setLayoutParams(rlp);
        ImageView iv_room_list_anchor_avatar = (ImageView) helper.getView(R.id.iv_room_list_anchor_avatar);
        ImageView iv_room_list_anchor_tag = (ImageView) helper.getView(R.id.iv_room_list_anchor_tag);
        TextView iv_room_list_anchor_member_num = (TextView) helper.getView(R.id.iv_room_list_anchor_member_num);
        ImageView iv_room_list_anchor_grade = (ImageView) helper.getView(R.id.iv_room_list_anchor_grade);
        TextView iv_room_list_anchor_nickname = (TextView) helper.getView(R.id.iv_room_list_anchor_nickname);
        ImageView iv_bottom_bg = (ImageView) helper.getView(R.id.iv_bottom_bg);
        iv_bottom_bg.setImageResource(R.drawable.hall_showroom_list_text_bg);
        iv_room_list_anchor_member_num.setTypeface(typeface);
        ImageLoader2.loadTransformed(mContext, item.getBig_avatar(), DensityUtils.dipToPx(3.0f), R.drawable.defalt_big_image, R.drawable.defalt_big_image, iv_room_list_anchor_avatar);
        // An empty or null corner-mark URL hides the tag; otherwise the tag is sized, loaded and
        // shown.
        String cornerMarkUrl = ResourceManager.getCornerMarkUrl(item.getCornerMarkId());
        if (!TextUtils.isEmpty(cornerMarkUrl)) {
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // The tag is square at 180/750 of the screen width, so a 1080-pixel screen gives
            // 194400 / 750 = 259 pixels after integer division.
            int tagWidth = (screenWidth * 180) / 750;
            ViewGroup.LayoutParams layoutParams = iv_room_list_anchor_tag.getLayoutParams();
            layoutParams.width = tagWidth;
            layoutParams.height = tagWidth;
            AvatarLoader.loadImage(mContext, cornerMarkUrl, iv_room_list_anchor_tag);
            iv_room_list_anchor_tag.setVisibility(View.VISIBLE);
        } else {
            iv_room_list_anchor_tag.setVisibility(View.GONE);
        }

        String member_num;
        // Rooms with live_status 3 show no count, and the text is cleared so a recycled view does
        // not keep an earlier number.
        if (item.live_status == 3) {
            member_num = "";
            iv_room_list_anchor_member_num.setText(member_num);
        } else {
            // Counts of 10000 and up are shown in units of 万 with one decimal. For example, 12345
            // becomes 1.2345, DecimalFormat turns it into 1.2, and the text is 1.2万. Smaller
            // counts print as plain integers.
            if (item.member_num >= 10000) {
                DecimalFormat df = new DecimalFormat(".0");
                member_num = df.format(item.member_num / 10000f) + "万";
            } else {
                member_num = item.member_num + "";
            }
            iv_room_list_anchor_member_num.setText(member_num);
        }
        AvatarLoader.loadImage(mContext, item.level_url, iv_room_list_anchor_grade);
        iv_room_list_anchor_nickname.setText(item.nick_name);
        // TextView marquee scrolling runs only while the view is selected, so the nickname is
        // marked selected.
        iv_room_list_anchor_nickname.setSelected(true);
    }
}
