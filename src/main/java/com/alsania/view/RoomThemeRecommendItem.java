/*
 * Lays out up to three recommended-room tiles: one large square tile on the left and two
 * half-height tiles on the right. setAnchorData works out each tile's pixel size from the screen
 * width and passes it to bindRoomItem. That method sizes the tile and then fills it in one of two
 * ways. If the room has a carousel list, it hands the tile to bindCarousel for a banner. Otherwise
 * it fills in the avatar, level, viewer count, corner mark and frame overlays, then calls bindTags
 * and attaches a click listener that logs an event and opens the room.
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

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.EnterType;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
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

public class RoomThemeRecommendItem extends RelativeLayout {
    /**
     * Tile container ids in display order; the first id always gets the large left tile, and the
     * fixed length of three caps how many rooms setAnchorData shows.
     */
    private int[] roomLayoutIds;
    private Context context;
    private AssetManager assets;
    /**
     * Font loaded once from the app's assets and applied to the viewer-count text of every tile.
     */
    private Typeface typeface;

    public RoomThemeRecommendItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the tile layout into this view before any lookups, so findViewById on the three
     * container ids works from the first setAnchorData call on.
     */
    public RoomThemeRecommendItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        roomLayoutIds = new int[]{R.id.room_theme_rl1, R.id.room_theme_rl2, R.id.room_theme_rl3};
        LayoutInflater.from(context).inflate(R.layout.hall_room_theme_recommend_item, this, true);
        this.context = context;
        ImageLoader.getInstance(context);
        this.assets = context.getAssets();
        this.typeface = Typeface.createFromAsset(assets, "fonts/OSWALDREGULAR.TTF");
    }

    /**
     * Sizes one tile to width by height with padding on the top and left only, then binds it as a
     * carousel or as a single room. Tiles are reused across calls, so each branch resets the
     * visibility, listener and tag state that the other branch may have left behind.
     */
    private void bindRoomItem(int itemId, AttentionRoomInfo entity, int width, int height, int padding, boolean isLeft) {
        RelativeLayout item = (RelativeLayout) findViewById(itemId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        item.setLayoutParams(layoutParams);
        item.setPadding(padding, padding, 0, 0);
        RelativeLayout rl_normal_layout = (RelativeLayout) item.findViewById(R.id.rl_normal_layout);
        RelativeLayout rl_bga_layout = (RelativeLayout) item.findViewById(R.id.rl_bga_layout);
        // A non-empty carousel list switches the tile to banner mode. Clearing the listener and
        // tag keeps a tap on the tile from opening whatever room was bound there before.
        if (entity.getCarouselList() != null && entity.getCarouselList().size() > 0) {
            rl_normal_layout.setVisibility(View.GONE);
            rl_bga_layout.setVisibility(View.VISIBLE);
            item.setOnClickListener(null);
            item.setTag(null);
            bindCarousel(item, entity);
        } else {
            rl_normal_layout.setVisibility(View.VISIBLE);
            rl_bga_layout.setVisibility(View.GONE);
            ImageView cornerImage = item.findViewById(R.id.iv_room_list_anchor_tag);
            ImageView avater = item.findViewById(R.id.iv_room_list_anchor_avatar);
            ImageView livelevel = item.findViewById(R.id.iv_room_list_anchor_grade);
            TextView onlinenum = item.findViewById(R.id.iv_room_list_anchor_member_num);
            TextView nickname = item.findViewById(R.id.iv_room_list_anchor_nickname);
            onlinenum.setTypeface(typeface);
            ImageView bottombg = item.findViewById(R.id.iv_bottom_bg);
            bottombg.setImageResource(R.drawable.hall_showroom_list_text_bg);
            ImageLoader2.loadTransformed(context, entity.big_avatar, DensityUtils.dipToPx(3.0F), R.drawable.icon_default_list_bg, R.drawable.icon_default_list_bg, avater);
            AvatarLoader.loadLevelIcon(context, entity.level_url, livelevel);
            nickname.setText(entity.nick_name);
            // Status 3 shows no count. Counts of 10000 or more are shown in units of ten thousand
            // with one decimal and a unit suffix. Smaller counts are shown as plain integers.
            if (entity.live_status == 3) {
                onlinenum.setText("");
            } else if (entity.member_num >= 10000) {
                // With the pattern ".0", 12345 gives 1.2345, which is formatted as "1.2" before
                // the suffix is added.
                DecimalFormat fnum = new DecimalFormat(".0");
                onlinenum.setText(fnum.format((float) entity.member_num / 10000) + "万");
            } else {
                onlinenum.setText(entity.member_num + "");
            }
            // The corner mark starts hidden and appears only when ResourceManager returns a
            // non-empty URL for the room's corner mark id.
            cornerImage.setVisibility(View.GONE);
            String cormarUrl = ResourceManager.getCornerMarkUrl(entity.getCornerMarkId());
            if (!TextUtils.isEmpty(cormarUrl)) {
                // The corner mark is a square scaled to 180/750 of the screen width; for example,
                // a 1080-pixel-wide screen gives 1080 * 180 / 750 = 259 pixels per side.
                int cormarWidth = getResources().getDisplayMetrics().widthPixels * 180 / 750;
                cornerImage.getLayoutParams().width = cormarWidth;
                cornerImage.getLayoutParams().height = cormarWidth;
                AvatarLoader.loadLevelIcon(context, cormarUrl, cornerImage);
                cornerImage.setVisibility(View.VISIBLE);
            }

            SVGAImageView iv_svga_avatar = (SVGAImageView) item.findViewById(R.id.iv_svga_avatar);
            SVGAImageView iv_svga_label = (SVGAImageView) item.findViewById(R.id.iv_svga_label);
            SVGAImageView iv_svga_tag = (SVGAImageView) item.findViewById(R.id.iv_svga_tag);
            ImageView iv_png_label = (ImageView) item.findViewById(R.id.iv_png_label);

            // All overlays are hidden before the frame list is read, so a reused tile never keeps
            // an overlay from its previous room.
            iv_png_label.setVisibility(View.GONE);
            iv_svga_avatar.setVisibility(View.GONE);
            iv_svga_label.setVisibility(View.GONE);
            iv_svga_tag.setVisibility(View.GONE);

            if (entity.getFramePicList() != null && entity.getFramePicList().size() > 0) {
                for (int i = 0; i < entity.getFramePicList().size(); i++) {
                    // Each frame type fills one overlay: 1 the PNG label, 2 the avatar frame, 3
                    // the SVGA label and 5 the tag; type 4 leaves everything unchanged. If several
                    // entries share a type, the last one decides what that overlay loads.
                    if (entity.getFramePicList().get(i).getType() == 1) {
                        iv_png_label.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImageFromView(entity.getFramePicList().get(i).getUrl(), iv_png_label);
                    } else if (entity.getFramePicList().get(i).getType() == 2) {
                        iv_svga_avatar.setVisibility(View.VISIBLE);
                        if (isLeft) {
                            ImageLoader2.loadSvgaFromUrl(context, entity.getFramePicList().get(i).getUrl(), iv_svga_avatar);
                        } else {
                            String originalUrl = entity.getFramePicList().get(i).getUrl();
                            // Right-hand tiles are not square, so they load a 4:3 variant of the
                            // avatar frame. The suffix goes before the last ".svga", e.g.
                            // "a/frame.svga" becomes "a/frame_4_3.svga".
                            if (originalUrl.contains(".svga")) {
                                int svgaIndex = originalUrl.lastIndexOf(".svga");
                                String modifiedUrl = originalUrl.substring(0, svgaIndex) + "_4_3" + originalUrl.substring(svgaIndex);
                                ImageLoader2.loadSvgaFromUrl(context, modifiedUrl, iv_svga_avatar);
                            } else {
                                ImageLoader2.loadSvgaFromUrl(context, originalUrl, iv_svga_avatar);
                            }
                        }
                    } else if (entity.getFramePicList().get(i).getType() == 3) {
                        iv_svga_label.setVisibility(View.VISIBLE);
                        ImageLoader2.loadSvgaFromUrl(context, entity.getFramePicList().get(i).getUrl(), iv_svga_label);
                    } else if (entity.getFramePicList().get(i).getType() == 4) {

                    } else if (entity.getFramePicList().get(i).getType() == 5) {
                        iv_svga_tag.setVisibility(View.VISIBLE);
                        ImageLoader2.loadSvgaFromUrl(context, entity.getFramePicList().get(i).getUrl(), iv_svga_tag);
                    }
                }
            } else {
                iv_svga_avatar.setVisibility(View.GONE);
                iv_svga_tag.setVisibility(View.GONE);
                iv_svga_label.setVisibility(View.GONE);
            }


            // The entity is stored both in the listener and as the tag, so other code can read the
            // bound room back from the view.
            item.setOnClickListener(new RoomClickListener(entity));
            item.setTag(entity);

            bindTags(item, entity);
        }
    }

    /**
     * Fills the recommendation label, the free-text tag and the room info line, hiding each one
     * that would be empty.
     */
    private void bindTags(RelativeLayout item, AttentionRoomInfo entity) {
        TextView tv_recommende_type = (TextView) item.findViewById(R.id.tv_recommende_type);
        TextView tv_tag = (TextView) item.findViewById(R.id.tv_tag);
        TextView tv_room_inform = (TextView) item.findViewById(R.id.tv_room_family);
        // The recommendation text joins one label per flag that equals 1, each followed by a
        // space. If neither flag is set, the builder stays empty and the view is hidden.
        StringBuilder recommendtype = new StringBuilder();
        if (entity.getRecommend() == 1) {
            recommendtype.append("推荐 ");
        }
        if (entity.getHighRecommend() == 1) {
            recommendtype.append("优推 ");
        }

        if (TextUtils.isEmpty(recommendtype.toString())) {
            tv_recommende_type.setVisibility(View.GONE);
        } else {
            tv_recommende_type.setVisibility(View.VISIBLE);
            tv_recommende_type.setText(recommendtype.toString());
        }

        if (TextUtils.isEmpty(entity.getTag())) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(entity.getTag());
        }

        // Room id, family name and agent name are joined with spaces. Trimming before the check
        // means the line is hidden only when all three pieces are blank, not just when the
        // separators are present.
        String showStr = entity.getInterRoomid() + " " + entity.getFamilyName() + " " + entity.getFamilyAgentName();
        if (!TextUtils.isEmpty(showStr.trim())) {
            tv_room_inform.setVisibility(View.VISIBLE);
            tv_room_inform.setText(showStr);
        } else {
            tv_room_inform.setVisibility(View.GONE);
        }
    }

    /**
     * Binds up to three rooms from the list; entries beyond the third are ignored and unused tiles
     * are hidden. showRoomThemeInfo is not read here.
     */
    public void setAnchorData(List<AttentionRoomInfo> list, ShowRoomThemeInfo showRoomThemeInfo) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int padding = DensityUtils.dipToPxWithContext(context, 5.0F);
        // The usable width excludes one padding on each side of the screen.
        width -= padding * 2;
        int firstheight = 0;
        for (int i = 0; i < 3; i++) {
            View roomItemView = findViewById(roomLayoutIds[i]);
            if (i < list.size()) {
                roomItemView.setVisibility(View.VISIBLE);
                AttentionRoomInfo entity = list.get(i);
                int bottomheight;
                if (i == 0) {
                    // For example, with a 1080-pixel screen and 15-pixel padding, width is 1050.
                    // The left tile becomes (1050 - 45) * 3 / 5 + 15 = 618 pixels square. Each
                    // right tile becomes (1005 * 2 / 5 + 15) = 417 pixels wide and 618 / 2 = 309
                    // pixels high, so the two right tiles stack to the left tile's height.
                    firstheight = (width - padding * 3) * 3 / 5 + padding;
                    bindRoomItem(roomLayoutIds[i], entity, firstheight, firstheight, padding, true);
                } else {
                    bottomheight = (width - padding * 3) * 2 / 5 + padding;
                    // firstheight is set when index 0 is bound, and index 0 is always reached
                    // first whenever the list has a second entry, so this check only matters if
                    // that computed height were zero.
                    if (firstheight != 0) {
                        bindRoomItem(roomLayoutIds[i], entity, bottomheight, firstheight / 2, padding, false);
                    }
                }
            } else {
                roomItemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the room bound at click time; each onClick reports a navigation event and then
     * launches the room screen for that room.
     */
    private class RoomClickListener implements View.OnClickListener {
        private AttentionRoomInfo roomInfo;

        public RoomClickListener(AttentionRoomInfo mroomInfo) {
            roomInfo = mroomInfo;
        }

        @Override
        public void onClick(View v) {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.newBuilder();
            builder.setCategory("Navigation");
            builder.setTab("Tabs");
            builder.setTarget("Room");
            builder.setAction(EventAction.Click);
            builder.addParam("category", roomInfo.category);
            // The rank is sent shifted by one, so a stored value of 0 is reported as 1.
            builder.addParam("cal_rank", (roomInfo.cal_rank) + 1);
            builder.addParam("tabName", roomInfo.tabName);
            builder.addParam("roomId", roomInfo.roomid);
            tracker.track(builder.build());
            // Opens the room with its id, replay id, big avatar and context map, using the
            // home-tab entry type.
            AudioShowLauncher.enterRoomWithEnumType(context, roomInfo.getRoomid(), roomInfo.replay_id, false, "", roomInfo.big_avatar,
                    true, roomInfo.getContextMap(), EnterType.HOME_TAB_BASE);
        }
    }

    /**
     * Shows the carousel description and feeds the carousel rooms into the banner through the
     * attention adapter and banner delegate.
     */
    private void bindCarousel(RelativeLayout item, AttentionRoomInfo entity) {
        TextView tv_bga_title = (TextView) item.findViewById(R.id.tv_bga_title);
        tv_bga_title.setText(entity.getCarouselDesc());

        ArrayList<AttentionRoomInfo> mlistdata = entity.getCarouselList();
        BGABanner banner_guide_background = item.findViewById(R.id.banner);
// 设置数据源
        banner_guide_background.setAdapter(new AttentionBannerAdapter(getContext()));
        banner_guide_background.setDelegate(new BannerDelegate(getContext()));
        // Auto-play runs only with two or more entries; user swiping is turned off, so page
        // changes come from auto-play alone.
        banner_guide_background.setAutoPlayAble(mlistdata.size() > 1);
        banner_guide_background.setAllowUserScrollable(false);
        banner_guide_background.setIndicatorVisibility(false);
        // The interval comes from ResourceManager as a string; Integer.parseInt throws
        // NumberFormatException if that string is not a plain integer.
        banner_guide_background.setAutoPlayInterval(Integer.parseInt(ResourceManager.getLunboInterval()));
        banner_guide_background.setData(R.layout.layout_banner, mlistdata, null);
        // The listener handles no page events; it only replaces any listener that was set before.
        banner_guide_background.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
