/*
 * A card group that inflates a layout holding four room slots and fills them from a list of room
 * entries. setAnchorData sizes each visible slot and passes it to bindRoomItem, which shows either
 * an auto-playing carousel or a normal room card with avatar, popularity, corner mark, frame
 * decorations and text tags. Each normal card stores its room entry as the view tag and gets a
 * click listener that logs an analytics event and enters the room. The listener picks an entry
 * type from tagId and the slot's overall position, so setTagId should be called before the user
 * can click. getDynamicIdItemViews reads the stored tags back to find visible cards that have a
 * dynamic cover.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.EnterType;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.fragment.HallPlayerManager;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DensityUtils;
import com.renmezo.ImageLoader2;

import app.ui.adapter.AttentionBannerAdapter;
import app.ui.adapter.BannerDelegate;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewRoomThemeRecommendItem extends RelativeLayout {
    /**
     * The four slot ids in display order; setAnchorData fills them in this order and gives slot i
     * the position theOffset + i.
     */
    private int[] roomThemeViewIds = new int[]{R.id.room_theme_rl1, R.id.room_theme_rl2, R.id.room_theme_rl3, R.id.room_theme_rl4};
    private Context context;
    private AssetManager assetManager;
    /**
     * Loaded once in the constructor and applied to every popularity label, so the font file is
     * not re-read for each bind.
     */
    private Typeface typeface;
    /**
     * Chooses the entry type in RoomClickListener; it stays 0 until setTagId is called, and 0
     * matches no branch there, so clicks fall back to HOME_TAB_BASE.
     */
    private int tagId;

    public NewRoomThemeRecommendItem(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view is what lets the later findViewById calls on this view reach the
        // four slot ids.
        LayoutInflater.from(context).inflate(R.layout.new_hall_room_theme_recommend_item, this, true);
        this.context = context;
        ImageLoader.getInstance(context);
        assetManager = context.getAssets();
        // Typeface.createFromAsset throws a RuntimeException if the font asset cannot be found, so
        // a missing font breaks construction of the whole view.
        typeface = Typeface.createFromAsset(assetManager, "fonts/OSWALDREGULAR.TTF");
    }

    public NewRoomThemeRecommendItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Caller guarantees the carousel list is non-null and non-empty; a new adapter and delegate
     * are set on every bind, replacing the ones from any earlier bind.
     */
    private void bindBannerView(CardView holder, AttentionRoomInfo attentionRoomInfo) {
        TextView tvroomTitle = (TextView) holder.findViewById(R.id.tv_bga_title);
        tvroomTitle.setText(attentionRoomInfo.getCarouselDesc());
        ArrayList<AttentionRoomInfo> carouselList = attentionRoomInfo.getCarouselList();
        BGABanner bgaBanner = (BGABanner) holder.findViewById(R.id.banner);
        bgaBanner.setAdapter(new AttentionBannerAdapter(getContext()));
        bgaBanner.setDelegate(new BannerDelegate(getContext()));

        // Example: a one-item carousel gets no auto-play, so it shows a static page; with user
        // scrolling off too, two or more items are needed for the page to change.
        bgaBanner.setAutoPlayAble(carouselList.size() > 1);//多于一张时才自动轮播
        bgaBanner.setAllowUserScrollable(false);//禁止用户手动滑动

        bgaBanner.setIndicatorVisibility(false);
        // Integer.parseInt throws NumberFormatException if the configured interval is null or not
        // a whole number.
        bgaBanner.setAutoPlayInterval(Integer.parseInt(ResourceManager.getLunboInterval()));
        bgaBanner.setData(R.layout.layout_banner,
                carouselList,
                null);
        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //功能：ViewPager滚动时调用
                //1、position :当前滚动页
                //2、positionOffset：当前页面偏移的百分比
                //3、positionOffsetPixels:当前页面偏移的像素位置
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //功能：滑动状态改变时调用
                // state==1 正在滑动，state==2 滑动完毕，state==0 什么都没做
            }
        });
    }

    /**
     * Lays out one slot and binds it in one of two mutually exclusive modes, switching visibility
     * between the normal and carousel sub-layouts so a reused slot never shows both.
     */
    private void bindRoomItem(int id, AttentionRoomInfo attentionRoomInfo,
                              int childWidth, int childHeight, int roomMargin, final int position) {
        CardView holder = (CardView) findViewById(id);
        // LinearLayout parameters assume the slot's parent is a LinearLayout; only right and top
        // margins are set, so spacing comes from these two sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childWidth, childHeight);
        params.rightMargin = roomMargin;
        params.topMargin = roomMargin;
        holder.setLayoutParams(params);
        RelativeLayout rl_normal_layout = (RelativeLayout) holder.findViewById(R.id.rl_normal_layout);
        RelativeLayout bga_layout = (RelativeLayout) holder.findViewById(R.id.rl_bga_layout);
        if (attentionRoomInfo.getCarouselList() != null && attentionRoomInfo.getCarouselList().size() > 0) {
            rl_normal_layout.setVisibility(View.GONE);
            bga_layout.setVisibility(View.VISIBLE);
            // Clearing the listener and tag matters when a slot that last showed a normal room
            // becomes a carousel: a click must not enter the old room, and getDynamicIdItemViews
            // must not pick the slot up.
            holder.setOnClickListener(null);
            holder.setTag(null);
            bindBannerView(holder, attentionRoomInfo);
        } else {
            rl_normal_layout.setVisibility(View.VISIBLE);
            bga_layout.setVisibility(View.GONE);
            ImageView ivTag = (ImageView) holder.findViewById(R.id.iv_room_list_anchor_tag);
            ImageView ivAvatar = (ImageView) holder.findViewById(R.id.iv_room_list_anchor_avatar);
            ImageView ivGrade = (ImageView) holder.findViewById(R.id.iv_room_list_anchor_grade);
            TextView tvPopularity = holder.findViewById(R.id.iv_room_list_anchor_member_num);
            TextView tvNickName = holder.findViewById(R.id.iv_room_list_anchor_nickname);
            tvPopularity.setTypeface(typeface);
            ImageView iv_bottom_bg = holder.findViewById(R.id.iv_bottom_bg);
            iv_bottom_bg.setImageResource(R.drawable.hall_showroom_list_text_bg);


            ImageLoader2.loadRoundImage(context, attentionRoomInfo.big_avatar, 24, R.drawable.icon_default_list_bg, R.drawable.icon_default_list_bg, ivAvatar);
            AvatarLoader.load(context, attentionRoomInfo.level_url, ivGrade);
            tvNickName.setText(attentionRoomInfo.nick_name);
            // INVISIBLE rather than GONE keeps the label's space, so stage rooms keep the same
            // card layout as other rooms.
            if (attentionRoomInfo.isStageRoom()) {
                tvPopularity.setVisibility(View.INVISIBLE);
            } else {
                tvPopularity.setVisibility(View.VISIBLE);
                float number;
                if (attentionRoomInfo.live_status == 3) {
                    tvPopularity.setText("");
                } else {
                    // Example: 12345 members gives 1.2345, which the ".0" pattern formats as
                    // "1.2万"; 9999 stays "9999". No leading zero is lost because this branch only
                    // runs for values of at least 1.
                    if (attentionRoomInfo.member_num >= 10000) {
                        DecimalFormat decimalFormat = new DecimalFormat(".0");
                        number = (float) attentionRoomInfo.member_num / 10000;
                        tvPopularity.setText(decimalFormat.format(number) + "万");
                    } else {
                        tvPopularity.setText("" + attentionRoomInfo.member_num);
                    }

                }
            }
            // The corner mark is hidden by default and shown only when the resolved URL is
            // non-empty, so a reused slot drops a mark left from a previous room.
            ivTag.setVisibility(View.GONE);

            String cornerMarkUrl = ResourceManager.getCornerMarkUrl(attentionRoomInfo.getCornerMarkId());
            if (!TextUtils.isEmpty(cornerMarkUrl)) {
                // The mark is a square of 180/750 of the screen width; on a 1080 px wide screen
                // that is 1080 * 180 / 750 = 259 px.
                final int width = getResources().getDisplayMetrics().widthPixels * 180 / 750;
                ivTag.getLayoutParams().width = width;
                ivTag.getLayoutParams().height = width;
                AvatarLoader.load(context, cornerMarkUrl, ivTag);
                ivTag.setVisibility(View.VISIBLE);
            }
            SVGAImageView ivSvgaavatar = holder.findViewById(R.id.iv_svga_avatar);
            SVGAImageView ivSvgalabel = holder.findViewById(R.id.iv_svga_label);
            SVGAImageView ivSvgatag = holder.findViewById(R.id.iv_svga_tag);
            ImageView iv_png_label = holder.findViewById(R.id.iv_png_label);
            // All four decoration views are hidden before the loop so that only types present in
            // this room's frame list end up visible.
            iv_png_label.setVisibility(View.GONE);
            ivSvgaavatar.setVisibility(View.GONE);
            ivSvgalabel.setVisibility(View.GONE);
            ivSvgatag.setVisibility(View.GONE);
            if (attentionRoomInfo.getFramePicList() != null && attentionRoomInfo.getFramePicList().size() > 0) {
                // Type 1 goes to the PNG label, 2 to the avatar SVGA, 3 to the label SVGA and 5 to
                // the tag SVGA; type 4 and any other value are skipped. If two entries share a
                // type, each one loads into the same view in turn.
                for (int i = 0; i < attentionRoomInfo.getFramePicList().size(); i++) {
                    if (attentionRoomInfo.getFramePicList().get(i).getType() == 1) {
                        iv_png_label.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(attentionRoomInfo.getFramePicList().get(i).getUrl(), iv_png_label);
                    } else if (attentionRoomInfo.getFramePicList().get(i).getType() == 2) {
                        ivSvgaavatar.setVisibility(View.VISIBLE);

                        ImageLoader2.loadSvga(context, attentionRoomInfo.getFramePicList().get(i).getUrl(), ivSvgaavatar);
                    } else if (attentionRoomInfo.getFramePicList().get(i).getType() == 3) {
                        ivSvgalabel.setVisibility(View.VISIBLE);
                        ImageLoader2.loadSvga(context, attentionRoomInfo.getFramePicList().get(i).getUrl(), ivSvgalabel);
                    } else if (attentionRoomInfo.getFramePicList().get(i).getType() == 4) {
                        //类型4不处理
                    } else if (attentionRoomInfo.getFramePicList().get(i).getType() == 5) {
                        ivSvgatag.setVisibility(View.VISIBLE);
                        ImageLoader2.loadSvga(context, attentionRoomInfo.getFramePicList().get(i).getUrl(), ivSvgatag);
                    }
                }
            } else {
                ivSvgaavatar.setVisibility(View.GONE);
                ivSvgatag.setVisibility(View.GONE);
                ivSvgalabel.setVisibility(View.GONE);
            }


            // The position captured here is the overall index from setAnchorData, which the
            // listener uses to choose the entry type.
            holder.setOnClickListener(new RoomClickListener(attentionRoomInfo, position));
            // getDynamicIdItemViews relies on this tag being an AttentionRoomInfo.
            holder.setTag(attentionRoomInfo);
            bindTagViews(holder, attentionRoomInfo);
        }
    }

    /**
     * Fills three text rows and hides each one that would be empty, so hidden rows from a previous
     * room do not linger when the slot is reused.
     */
    private void bindTagViews(CardView holder, AttentionRoomInfo attentionRoomInfo) {
        TextView tvrecommende_type = (TextView) holder.findViewById(R.id.tv_recommende_type);
        TextView tvroom_tag = (TextView) holder.findViewById(R.id.tv_tag);
        TextView tvroomnum_familyname = (TextView) holder.findViewById(R.id.tv_room_family);
        //推荐 优推 标
        StringBuilder marks = new StringBuilder();
        // Example: with both flags set to 1 the text becomes "推荐 优推 " with a trailing space; with
        // neither flag the builder stays empty and the row is hidden.
        if (attentionRoomInfo.getRecommend() == 1) {
            marks.append("推荐 ");
        }
        if (attentionRoomInfo.getHighRecommend() == 1) {
            marks.append("优推 ");
        }
        if (TextUtils.isEmpty(marks.toString())) {
            tvrecommende_type.setVisibility(View.GONE);
        } else {
            tvrecommende_type.setVisibility(View.VISIBLE);
            tvrecommende_type.setText(marks.toString());
        }
        //标签
        if (TextUtils.isEmpty(attentionRoomInfo.getTag())) {
            tvroom_tag.setVisibility(View.GONE);
        } else {
            tvroom_tag.setVisibility(View.VISIBLE);
            tvroom_tag.setText(attentionRoomInfo.getTag());
        }
        //房间号，公会
        String familyAndRoom = "" + attentionRoomInfo.getInterRoomid() + " " + attentionRoomInfo.getFamilyName() + " " + attentionRoomInfo.getFamilyAgentName();
        // Trimming removes the two separator spaces, so the row is hidden only when all three
        // parts render as empty text.
        if (!TextUtils.isEmpty(familyAndRoom.trim())) {
            tvroomnum_familyname.setVisibility(View.VISIBLE);
            tvroomnum_familyname.setText(familyAndRoom);
        } else {
            tvroomnum_familyname.setVisibility(View.GONE);
        }
    }

    /**
     * Returns only the slots that are in the visible area, hold a normal room entry as their tag,
     * have a non-zero dynamic tag id and a non-empty dynamic cover, and are not carousels.
     * Untagged carousel slots fail the instanceof check.
     */
    public List<View> getDynamicIdItemViews() {
        List<View> list = new ArrayList<>();
        for (int id : roomThemeViewIds) {
            View itemView = findViewById(id);
            if (HallPlayerManager.isViewInVisibleArea(itemView)) {
                if (itemView.getTag() != null && itemView.getTag() instanceof AttentionRoomInfo) {
                    AttentionRoomInfo attentionRoomInfo = (AttentionRoomInfo) itemView.getTag();
                    if (attentionRoomInfo.getDynamicTagId() != 0 &&
                            !TextUtils.isEmpty(attentionRoomInfo.getDynamicCover()) && (attentionRoomInfo.getCarouselList() == null || attentionRoomInfo.getCarouselList().isEmpty()))
                        list.add(itemView);

                }
            }
        }
        return list;
    }

    /**
     * Returns all four slots in id order, including ones hidden by setAnchorData.
     */
    public List<View> getItemViews() {
        List<View> list = new ArrayList<>();
        for (int id : roomThemeViewIds) {
            list.add(findViewById(id));
        }
        return list;
    }


    /**
     * theOffset is the index of this group's first room in the full list; it flows into each click
     * listener as the slot's position.
     */
    public void setAnchorData(List<AttentionRoomInfo> anchorList, ShowRoomThemeInfo showRoomThemeInfo, int theOffset) {
        final int width = getResources().getDisplayMetrics().widthPixels;
        int roomMargin = DensityUtils.dipToPxWithContext(context, 5.0F);
        // Example at 1080 px wide with a 15 px margin: realWidth is 1050, childWidth is (1050 -
        // 45) / 2 + 15 = 517 and childHeight is (int) (517 * 1.25) = 646.
        int realWidth = width - roomMargin * 2;
        // Exactly four slots are handled: entries beyond the fourth are ignored, and slots without
        // an entry are set to GONE.
        for (int i = 0; i < 4; i++) {
            View holder = findViewById(roomThemeViewIds[i]);
            if (i < anchorList.size()) {
                holder.setVisibility(View.VISIBLE);
                final AttentionRoomInfo attentionRoomInfo = anchorList.get(i);
                int childWidth = ((realWidth - roomMargin * 3) / 2) + roomMargin;
                int childHeight = (int) (childWidth * 1.25);
                bindRoomItem(roomThemeViewIds[i], attentionRoomInfo, childWidth, childHeight,
                        roomMargin, theOffset + i);
            } else {
                holder.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Holds the room entry and overall position of one normal card so the click can log it and
     * pick an entry type without reading view state.
     */
    private class RoomClickListener implements OnClickListener {
        private AttentionRoomInfo roomInfo;
        private int position;

        public RoomClickListener(AttentionRoomInfo recommendRoomInfo, int position) {
            this.roomInfo = recommendRoomInfo;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setPage("Navigation");
            builder.setSection("Tabs");
            builder.setElement("Room");
            builder.setAction(EventAction.Click);
            builder.putParam("category", roomInfo.category);
            builder.putParam("cal_rank", roomInfo.cal_rank + 1);
            builder.putParam("tabName", roomInfo.tabName);
            builder.putParam("roomId", roomInfo.roomid);
            tracker.track(builder.build());

            // HOME_TAB_BASE stays the result for any tagId not listed below.
            EnterType type = EnterType.HOME_TAB_BASE;
            if(tagId == 8){
                // Example with tagId 8: position 0 becomes ACTIVITY_HEADLINE if the room's corner
                // mark id equals the headline id, otherwise the first-recommendation type.
                // Positions 1 to 21 count as recommendations, and 22 and above as the plain hall.
                if (position == 0) {

                    type = roomInfo.getCornerMarkId() == ResourceManager.getHeadlineCornMarkId() ? EnterType.ACTIVITY_HEADLINE : EnterType.HOME_TAB_HALL_RECOMMENDATION_FIRST;
                } else if (position < 22) {
                    type = EnterType.HOME_TAB_HALL_RECOMMENDATION;
                } else {
                    type = EnterType.HOME_TAB_HALL;
                }
            }else if(tagId == 15){
                type =  EnterType.HOME_TAB_BEAUTY;
            }else if(tagId == 10){
                type =  EnterType.HOME_TAB_PK;
            }else if(tagId == 2){
                type =  EnterType.HOME_TAB_FOLLOW;
            }else if(tagId == 4){
                type =  EnterType.HOME_TAB_NEW;
            }else if(tagId == 3){
                type =  EnterType.HOME_TAB_HISTORY;
            }

            // Uses the outer view's stored context; the entry type chosen above is passed with the
            // room id, replay id, avatar and context map.
            AudioShowLauncher.enterRoomWithEnumType(NewRoomThemeRecommendItem.this.context, roomInfo.getRoomid(), roomInfo.replay_id, false, "", roomInfo.big_avatar, true,roomInfo.getContextMap(),type);
        }
    }

    /**
     * Read at click time, so a change applies to every existing listener in this view without
     * rebinding.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
