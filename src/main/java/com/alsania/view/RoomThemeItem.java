/*
 * A row view that inflates a layout holding three room cards and binds up to three
 * AttentionRoomInfo entries to them, hiding any card that has no entry. Each card shows either a
 * carousel banner or the normal room face: avatar, member count, grade, PK badges, corner mark,
 * frame decorations and text tags. setTagId should run before setAnchorData, because tagId decides
 * the PK logos, the badges, whether type-3 frame labels appear and the enter type used on click. A
 * click on a normal card sends an analytics event and then opens the room through
 * AudioShowLauncher. The card's tag holds its AttentionRoomInfo, and getDynamicIdItemViews reads
 * it later to choose cards.
 */
package com.alsania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.EnterType;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.fragment.HallPlayerManager;
import com.alsania.ui.RoomListActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import app.ui.adapter.AttentionBannerAdapter;
import app.ui.adapter.BannerDelegate;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RoomThemeItem extends RelativeLayout {

    /**
     * Card ids in fixed column order: setAnchorData binds list element i to itemIds[i], and both
     * getter methods walk the cards in this order.
     */
    private int[] itemIds;
    private Context context;

    /**
     * Loaded from the app assets once per instance in the constructor; only the member-count text
     * uses it.
     */
    private Typeface typeface;
    private AssetManager assets;
    /**
     * Defaults to 0 until setTagId is called, which gives hidden PK logos, no PK badges and
     * HOME_TAB_BASE on click; the code checks for the values 2, 3, 4, 8, 10, 12 and 15.
     */
    private int tagId;

    /**
     * Holds one card's data and its absolute position, which is the row's starting position plus
     * the column index. It reads the outer tagId at click time, so a later setTagId call also
     * changes the enter type of listeners already attached.
     */
    private class RoomClickListener implements View.OnClickListener {
        private AttentionRoomInfo info;
        private int position;

        public RoomClickListener(AttentionRoomInfo info, int position) {
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // While RoomListActivity is running, the event carries only the MoreRoom tab and no
            // room fields. Otherwise it is a Tabs event with rank, tab name and room id, and it
            // also carries category when that is not null.
            if (Utils.isActivityRunning(RoomListActivity.class.getCanonicalName())) {
                //SDK埋点-房间（在房间列表页；更多界面的房间点击时）
                EventTracker eventTracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setSection("Navigation");
                builder.setTab("MoreRoom");
                builder.setModule("Room");
                builder.setAction(EventAction.Click);
                eventTracker.track(builder.build());
            } else {
                if (info.category != null) {
                    //SDK埋点-房间（在主界面tab上时；点击房间)
                    EventTracker eventTracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setSection("Navigation");
                    builder.setTab("Tabs");
                    builder.setModule("Room");
                    builder.setAction(EventAction.Click);
                    builder.put("category", info.category);
                    // The rank is sent one-based; for example, a cal_rank of 0 is reported as 1.
                    builder.put("cal_rank", info.cal_rank + 1);
                    builder.put("tabName", info.tabName);
                    builder.put("roomId", info.roomid);
                    eventTracker.track(builder.build());
                } else {
                    //SDK埋点-房间（在主界面tab上时；点击房间)
                    EventTracker eventTracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setSection("Navigation");
                    builder.setTab("Tabs");
                    builder.setModule("Room");
                    builder.setAction(EventAction.Click);
                    builder.put("cal_rank", info.cal_rank + 1);
                    builder.put("tabName", info.tabName);
                    builder.put("roomId", info.roomid);
                    eventTracker.track(builder.build());
                }
            }
            // The enter type depends on the tab and the position. For tagId 8: position 0 gives
            // ACTIVITY_HEADLINE when the corner mark equals the headline mark id, else
            // RECOMMENDATION_FIRST; positions 1 to 21 give RECOMMENDATION; 22 and above give
            // HOME_TAB_HALL. Any tagId not listed gives HOME_TAB_BASE.
            EnterType enterType;
            if (tagId == 8) {
                if (position == 0) {
                    if (info.getCornerMarkId() == ResourceManager.getHeadlineCornMarkId()) {
                        enterType = EnterType.ACTIVITY_HEADLINE;
                    } else {
                        enterType = EnterType.HOME_TAB_HALL_RECOMMENDATION_FIRST;
                    }
                } else {
                    if (position < 22) {

                        enterType = EnterType.HOME_TAB_HALL_RECOMMENDATION;
                    } else {
                        enterType = EnterType.HOME_TAB_HALL;
                    }
                }
            } else if (tagId == 15) {
                enterType = EnterType.HOME_TAB_BEAUTY;
            } else if (tagId == 10) {
                enterType = EnterType.HOME_TAB_PK;
            } else if (tagId == 2) {
                enterType = EnterType.HOME_TAB_FOLLOW;
            } else if (tagId == 4) {
                enterType = EnterType.HOME_TAB_NEW;
            } else if (tagId == 3) {
                enterType = EnterType.HOME_TAB_HISTORY;
            } else {
                enterType = EnterType.HOME_TAB_BASE;
            }

            // Room id, replay id, big avatar and context map come from the card data; the false,
            // "" and true arguments are the same for every card.
            AudioShowLauncher.enterRoomWithEnumType(context, info.getRoomid(), info.replay_id, false, "", info.big_avatar, true, info.getContextMap(), enterType);
        }

    }

    /**
     * Delegates with defStyle 0, so XML inflation and the three-argument constructor set up the
     * view the same way.
     */
    public RoomThemeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomThemeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemIds = new int[]{R.id.room_theme_rl1, R.id.room_theme_rl2, R.id.room_theme_rl3};
        // attachToRoot is true, so the inflated cards become children of this view and
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.room_theme_item_hall, this, true);
        this.context = context;
        assets = context.getAssets();
        typeface = Typeface.createFromAsset(assets, "fonts/OSWALDREGULAR.TTF");
    }

    /**
     * Fills the carousel title and gives the carousel list to a BGABanner, with adapter and
     * delegate objects created anew on every bind.
     */
    private void setupBanner(CardView cardView, AttentionRoomInfo info) {
        TextView bga_tv_title = cardView.findViewById(R.id.tv_bga_title);
        bga_tv_title.setText(info.getCarouselDesc());
        ArrayList<AttentionRoomInfo> models = info.getCarouselList();
        BGABanner banner = cardView.findViewById(R.id.banner);
        banner.setAdapter(new AttentionBannerAdapter(getContext()));
        banner.setDelegate(new BannerDelegate(getContext()));

        // Autoplay runs only with two or more items; with user scrolling and the indicator both
        // off, the banner advances by autoplay alone.
        banner.setAutoPlayAble(models.size() > 1);
        banner.setAllowUserScrollable(false);
        banner.setIndicatorVisibility(false);
        // The interval comes from a string resource value; Integer.parseInt throws
        // NumberFormatException if that value is not a plain integer.
        banner.setAutoPlayInterval(Integer.parseInt(ResourceManager.getLunboInterval()));
        banner.setData(R.layout.layout_banner, models, null);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }
        });
    }


    /**
     * Sizes one card and then fills either its banner face or its room face. The width, height and
     * margin come from setAnchorData, and position is the absolute index passed on to the click
     * listener.
     */
    @SuppressLint("ResourceType")
    private void bindCard(int id, AttentionRoomInfo info, int width, int height, int margin, boolean onlyShowName, int position) {
        CardView cardView = (CardView) findViewById(id);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // Side margins equal margin and the top margin is twice it; for example, a 12 px margin
        // gives 12 px on each side and 24 px on top.
        layoutParams.leftMargin = layoutParams.rightMargin = margin;
        layoutParams.topMargin = 2 * margin;
        cardView.setLayoutParams(layoutParams);

        RelativeLayout normal_layout = cardView.findViewById(R.id.rl_normal_layout);
        RelativeLayout bga_layout = cardView.findViewById(R.id.rl_bga_layout);
        // A card with a carousel shows the banner instead of the room layout. In this branch the
        // card's click listener and tag are cleared.
        if (info.getCarouselList() != null && info.getCarouselList().size() > 0) {
            normal_layout.setVisibility(View.GONE);
            bga_layout.setVisibility(View.VISIBLE);
            // These lookups run on the whole row, not on the card, so each one returns the first
            // view in the row's hierarchy with that id.
            ImageView iv_home_pk_logo = findViewById(R.id.iv_home_pk_logo);
            ImageView iv_chunhuang_pk_logo = findViewById(R.id.iv_home_chunhuang_pk_logo);
            iv_home_pk_logo.setVisibility(View.GONE);
            iv_chunhuang_pk_logo.setVisibility(View.GONE);
            setupBanner(cardView, info);
            cardView.setOnClickListener(null);
            cardView.setTag(null);
        } else {
            normal_layout.setVisibility(View.VISIBLE);
            bga_layout.setVisibility(View.GONE);

            ImageView iv_home_pk_logo = findViewById(R.id.iv_home_pk_logo);
            ImageView iv_chunhuang_pk_logo = findViewById(R.id.iv_home_chunhuang_pk_logo);
            // Only the PK tab (tagId 10) shows a logo: the chunhuang logo for video PK, the plain
            // logo otherwise. The topMargin centres the logo vertically less 5 px; for example, a
            // 420 px card with a 100 px logo gives (420-100-10)/2 = 155.
            if (tagId == 10) {
                if (info.getIsVideoPk() == 1) {
                    iv_home_pk_logo.setVisibility(View.GONE);
                    iv_chunhuang_pk_logo.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParamsPk = (ViewGroup.MarginLayoutParams) iv_chunhuang_pk_logo.getLayoutParams();
                    layoutParamsPk.topMargin = (height - layoutParamsPk.height - 10) / 2;
                    iv_chunhuang_pk_logo.setImageResource(R.drawable.icon_home_chunhuang_pk);
                } else {
                    iv_home_pk_logo.setVisibility(View.VISIBLE);
                    iv_chunhuang_pk_logo.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams layoutParamsPk = (ViewGroup.MarginLayoutParams) iv_home_pk_logo.getLayoutParams();
                    layoutParamsPk.topMargin = (height - layoutParamsPk.height - 10) / 2;
                    iv_home_pk_logo.setImageResource(R.drawable.icon_home_pk);
                }
            } else {
                iv_home_pk_logo.setVisibility(View.GONE);
                iv_chunhuang_pk_logo.setVisibility(View.GONE);
            }


            ImageView avatar = (ImageView) cardView.findViewById(R.id.iv_room_list_anchor_avatar);

            ImageView grade = (ImageView) cardView.findViewById(R.id.iv_room_list_anchor_grade);
            TextView member_num = (TextView) cardView.findViewById(R.id.iv_room_list_anchor_member_num);
            TextView nickeName = (TextView) cardView.findViewById(R.id.iv_room_list_anchor_nickname);
            member_num.setTypeface(typeface);

            // Uses the big avatar when it is set and falls back to the small avatar when it is
            // null or empty.
            String origin = info.getBig_avatar();
            if (TextUtils.isEmpty(origin))
                origin = info.getAvatar();

            ImageLoader2.loadImageFromView(origin, avatar);
            // Stage rooms use INVISIBLE, so the count keeps its space. live_status 3 shows an
            // empty count. Counts of 10000 or more are shown in units of 万 with one decimal: 12345
            // becomes 1.2345f and is formatted as "1.2万".
            if (info.isStageRoom()) {
                member_num.setVisibility(View.INVISIBLE);
            } else {
                member_num.setVisibility(View.VISIBLE);
                if (info.live_status == 3) {
                    member_num.setText("");
                } else if (info.member_num >= 10000) {
                    member_num.setText(new DecimalFormat(".0").format(info.member_num / 10000f) + "万");
                } else {
                    member_num.setText(info.member_num + "");
                }
            }
            // 优先使用 level_url，为空时按 level 取星级图
            if (!TextUtils.isEmpty(info.getLevel_url())) {
                AvatarLoader.loadAvatar(context, info.getLevel_url(), grade);
            } else {
                String level_url = ResourceManager.getStarUrl(info.getLevel());
                AvatarLoader.loadAvatar(context, level_url, grade);
            }

            if (onlyShowName) {
                nickeName.setText(info.nick_name);
            } else {
                nickeName.setText(info.nick_name);
            }

            // Every badge is set to GONE before the checks below, so a badge from an earlier
            // binding does not stay visible when the card is bound to other data.
            ImageView iv_pk_win_times =  cardView.findViewById(R.id.iv_pk_win_times);
            iv_pk_win_times.setVisibility(View.GONE);
            ImageView iv_chunhuang_pk_level =  cardView.findViewById(R.id.iv_chunhuang_pk_level);
            iv_chunhuang_pk_level.setVisibility(View.GONE);
            ImageView iv_chunhuang_pk_win_times =  cardView.findViewById(R.id.iv_chunhuang_pk_win_times);
            iv_chunhuang_pk_win_times.setVisibility(View.GONE);
            ImageView iv_tag =  cardView.findViewById(R.id.iv_room_list_anchor_tag);
            iv_tag.setVisibility(View.GONE);

            // On the PK tab, a video PK with at least one win shows the grade and the chunhuang
            // win streak. Otherwise, pkType 1 with at least one win shows the plain streak image,
            // sized as 122x60 of a 750-wide design; a 1080 px screen gives 175x86 px.
            if (tagId == 10) {
                if (info.getIsVideoPk() == 1&&info.getWinTimes()>0) {
                    AvatarLoader.loadAvatar(context, info.getPkGradeImage(), iv_chunhuang_pk_level);
                    AvatarLoader.loadAvatar(context,ResourceManager.getChunhuangPKWinningStreakUrl(info.getWinTimes()), iv_chunhuang_pk_win_times);
                    iv_chunhuang_pk_level.setVisibility(View.VISIBLE);
                    iv_chunhuang_pk_win_times.setVisibility(View.VISIBLE);
                } else if(info.getPkType()==1&&info.getWinTimes()>0){
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int widthPixels = dm.widthPixels;
                    iv_pk_win_times.getLayoutParams().width=122*widthPixels/750;
                    iv_pk_win_times.getLayoutParams().height=60*widthPixels/750;
                    AvatarLoader.loadAvatar(context,ResourceManager.getPKWinningStreakUrl(info.getWinTimes()), iv_pk_win_times);
                    iv_pk_win_times.setVisibility(View.VISIBLE);
                }
            } else {
                // Other tabs show a square corner mark only when the URL for the corner mark id is
                // not empty. It is sized as 180/750 of the screen width, so a 1080 px screen gives
                // 259 px.
                String cornerMarkUrl = ResourceManager.getCornerMarkUrl(info.getCornerMarkId());
                if (!TextUtils.isEmpty(cornerMarkUrl)) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int widthPixels = dm.widthPixels;
                    iv_tag.getLayoutParams().width = 180 * widthPixels / 750;
                    iv_tag.getLayoutParams().height = 180 * widthPixels / 750;

                    AvatarLoader.loadAvatar(context, cornerMarkUrl, iv_tag);
                    iv_tag.setVisibility(View.VISIBLE);
                }
            }

            // All frame decorations are hidden first; the loop below shows only those whose type
            // appears in the frame list.
            SVGAImageView svgaPlayAvatar = (SVGAImageView) cardView.findViewById(R.id.iv_svga_avatar);
            SVGAImageView svgaPlayLabel = (SVGAImageView) cardView.findViewById(R.id.iv_svga_label);
            SVGAImageView svgaPlayTag = (SVGAImageView) cardView.findViewById(R.id.iv_svga_tag);
            ImageView ivPngLabel = (ImageView) cardView.findViewById(R.id.iv_png_label);
            ivPngLabel.setVisibility(View.GONE);
            svgaPlayAvatar.setVisibility(View.GONE);
            svgaPlayLabel.setVisibility(View.GONE);
            svgaPlayTag.setVisibility(View.GONE);
            // 按类型展示：1 图片标签，2 头像框，3 标签（tagId 为 12 时不展示），5 标识；4 不展示
            if (info.getFramePicList() != null && info.getFramePicList().size() > 0) {
                for (int i = 0; i < info.getFramePicList().size(); i++) {
                    if (info.getFramePicList().get(i).getType() == 1) {
                        ivPngLabel.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImageFromView(info.getFramePicList().get(i).getUrl(),ivPngLabel);
                    } else if (info.getFramePicList().get(i).getType() == 2) {
                        svgaPlayAvatar.setVisibility(View.VISIBLE);
                        ImageLoader2.loadSvgaFromUrl(context, info.getFramePicList().get(i).getUrl(), svgaPlayAvatar);
                    } else if (info.getFramePicList().get(i).getType() == 3&&tagId!=12) {
                        svgaPlayLabel.setVisibility(View.VISIBLE);
                        ImageLoader2.loadSvgaFromUrl(context, info.getFramePicList().get(i).getUrl(), svgaPlayLabel);
                    } else if (info.getFramePicList().get(i).getType() == 4) {
                        // 类型 4 不展示
                    } else if (info.getFramePicList().get(i).getType() == 5) {
                        svgaPlayTag.setVisibility(View.VISIBLE);
                        ImageLoader2.loadSvgaFromUrl(context, info.getFramePicList().get(i).getUrl(), svgaPlayTag);
                    }
                }
            } else {
                svgaPlayAvatar.setVisibility(View.GONE);
                svgaPlayTag.setVisibility(View.GONE);
                svgaPlayLabel.setVisibility(View.GONE);
            }

            // Only normal cards get a listener and a tag; banner cards have both cleared, so
            // clicks do nothing and the dynamic-cover search skips them.
            cardView.setOnClickListener(new RoomClickListener(info, position));
            cardView.setTag(info);
            bindTags(cardView, info);
        }
    }

    /**
     * Fills the three text tags from the card data and hides each tag whose text is empty.
     */
    private void bindTags(CardView cardView, AttentionRoomInfo info) {
        TextView tv_recommende_type = (TextView) cardView.findViewById(R.id.tv_recommende_type);
        TextView tv_tag = (TextView) cardView.findViewById(R.id.tv_tag);
        TextView tv_room_family = (TextView) cardView.findViewById(R.id.tv_room_family);

        // Joins "推荐 " when the recommend flag is 1 and "优推 " when the high-recommend flag is 1, so
        // both flags give "推荐 优推 ". The view is hidden when neither flag is 1.
        StringBuilder recommend = new StringBuilder();
        if (info.getRecommend() == 1) {
            recommend.append("推荐 ");
        }
        if (info.getHighRecommend() == 1) {
            recommend.append("优推 ");
        }
        if (TextUtils.isEmpty(recommend.toString())) {
            tv_recommende_type.setVisibility(View.GONE);
        } else {
            tv_recommende_type.setVisibility(View.VISIBLE);
            tv_recommende_type.setText(recommend.toString());
        }

        if (TextUtils.isEmpty(info.getTag())) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(info.getTag());
        }

        // The three parts are joined with spaces, and the view is hidden only when the result is
        // blank after trimming. String concatenation writes a null part as the text "null", which
        // counts as not blank.
        String familyName = info.getInterRoomid() + " " + info.getFamilyName() + " " + info.getFamilyAgentName();
        if (!TextUtils.isEmpty(familyName.trim())) {
            tv_room_family.setVisibility(View.VISIBLE);
            tv_room_family.setText(familyName);
        } else {
            tv_room_family.setVisibility(View.GONE);
        }
    }

    /**
     * Returns, in column order, the cards that HallPlayerManager reports as in the visible area
     * and that carry a room with a nonzero dynamic tag id, a non-empty dynamic cover and no
     * carousel. The result can be empty.
     */
    public List<View> getDynamicIdItemViews() {
        List<View> items = new ArrayList<>();
        for (int id : itemIds) {
            final View view = findViewById(id);
            if (HallPlayerManager.isViewInVisibleArea(view)) {
                if (view.getTag() != null && view.getTag() instanceof AttentionRoomInfo) {
                    AttentionRoomInfo info = (AttentionRoomInfo) view.getTag();
                    if (info.getDynamicTagId() != 0 && !TextUtils.isEmpty(info.getDynamicCover())) {
                        if (info.getCarouselList() == null || info.getCarouselList().isEmpty()) {
                            items.add(view);
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Returns all three cards in itemIds order, including hidden ones.
     */
    public List<View> getItemViews() {
        List<View> views = new ArrayList<>();
        for (int id : itemIds) {
            View view = findViewById(id);
            views.add(view);
        }
        return views;
    }

    /**
     * Card width is the screen width minus the outer margins on both sides and four card margins,
     * split into two columns or three. On a 1080 px screen with a 12 px margin and a 30 px wrapper
     * margin, 1020 - 48 = 972, which gives 486 for two columns or 324 + 12 = 336 for three. Height
     * is width times 1.25, truncated: 607 or 420.
     */
    public void setAnchorData(List<AttentionRoomInfo> list, boolean isBeilvColumns, boolean onlyShowName, int position) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int margin = DensityUtils.dipToPxWithContext(context, 4.0F);
        int wrapperMargin = DensityUtils.dipToPx(10.0F);
        int colCardWidth = screenWidth - 2 * wrapperMargin;
        int cardWidth;
        if (isBeilvColumns) {
            cardWidth = (colCardWidth - 4 * margin) / 2;
        } else {
            // 三列显示
            cardWidth = (colCardWidth - 4 * margin) / 3 + margin;
        }

        int cardHeight = (int) (cardWidth * 1.25);
        // Always visits exactly three cards. Entries past the third are ignored, missing entries
        // hide their card, and an empty list hides the whole row. position + i gives each card an
        // absolute index for the enter-type rules.
        for (int i = 0; i < 3; i++) {
            View view = findViewById(itemIds[i]);
            if (i < list.size()) {
                view.setVisibility(View.VISIBLE);
                AttentionRoomInfo info = list.get(i);
                bindCard(itemIds[i], info, cardWidth, cardHeight, margin, onlyShowName, position + i);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Call this before setAnchorData, because bindCard reads tagId while binding and the click
     * listeners read it when clicked.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
