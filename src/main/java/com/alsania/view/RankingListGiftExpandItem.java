/*
 * Shows a single ranked gift entry below the top spot, with avatar, gift image, name, level icon,
 * value, a medal behind the rank text and a live-status animation. Construction inflates
 * starrank_second_layout and binds the views; binding also clears the row background and turns the
 * name and value text white. setData fills the views from one entry and sets an avatar click that
 * checks login and privacy, records an analytics event chosen by category and opens CardActivity
 * with the user id and the given enter type. updateLayout picks the medal from the item's
 * position.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.EnterType;
import com.alsania.domain.RankListInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

public class RankingListGiftExpandItem extends RelativeLayout {
    private ImageView avatarView;  //头像控件
    private ImageView giftView;  //礼物图片
    private TextView rankingText;  //排名数(2,3)
    private TextView nameText;
    private ImageView levelView;
    private TextView valueText;
    private RelativeLayout childLayout;  //父块控件
    private SVGAImageView liveStatusView;  //直播状态

    /**
     * Obtained in bindViews and used in this class only for the gift image; the avatar goes
     * through ImageLoader2.
     */
    private ImageLoader imageLoader;

    /**
     * Read in the click handler when tapped, so setCategory and setSubcategory after setData still
     * change what the event records.
     */
    private int category;
    private int subcategory;

    public RankingListGiftExpandItem(Context context) {
        this(context, null);
    }

    public RankingListGiftExpandItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListGiftExpandItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // bindViews needs the inflated views, so inflation comes first.
        inflateLayout();
        bindViews();
    }

    private void bindViews() {
        imageLoader = ImageLoader.getInstance(getContext());
        childLayout = (RelativeLayout) findViewById(R.id.rl_child);
        avatarView = (ImageView) findViewById(R.id.iv_anchor_rank_img);
        giftView = (ImageView) findViewById(R.id.iv_anchor_rank_gift);
        rankingText = (TextView) findViewById(R.id.iv_anchor_rank_ranking);
        nameText = (TextView) findViewById(R.id.iv_anchor_rank_name);
        levelView = (ImageView) findViewById(R.id.iv_anchor_rank_lev);
        valueText = (TextView) findViewById(R.id.iv_anchor_rank_value);
        // Done at bind time, so every item starts with no row background and white name and value
        // text whatever the layout sets.
        childLayout.setBackgroundDrawable(null);
        nameText.setTextColor(Color.WHITE);
        valueText.setTextColor(Color.WHITE);
        liveStatusView = (SVGAImageView) findViewById(R.id.svga_child_livestatus);
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.starrank_second_layout, this);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setData(final RankListInfo rankingTopAdapter, final EnterType enterType) {
        // Appending an empty string turns the numeric rank value into text; the entry must be
        // non-null, since it is read here at once.
        valueText.setText(rankingTopAdapter.getRank_value() + "");
        nameText.setText(rankingTopAdapter.getUsername());
        ImageLoader2.loadCroppedFromView(rankingTopAdapter.getAvatar(), avatarView);
        imageLoader.displayImage(rankingTopAdapter.getGift_image(), giftView);
        Utils.setCreditImage(getContext(), rankingTopAdapter.getCredit_url(), levelView, 15);
        // The listener captures the entry and enterType of this call; a later setData replaces it
        // with one for the new entry.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result stops the click before anything is tracked or opened.
                if (LoginListDialogActivity.startActivity((Activity) getContext())) {
                    return;
                }
                // Without privacy consent the dialog appears with a listener that does nothing,
                // and the click ends there.
                if (!PrivacyHelper.isPrivacyAgreed()) {
                    PrivacyHelper.showPrivacyDialog((Activity) getContext(), new PrivacyHelper.PrivacyAgreeListener() {
                        @Override
                        public void userAction(boolean isAgree) {}
                    });
                    return;
                }
                // Category 35 records the room id as element Room; any other category records the
                // uid as element User.
                if (category == 35) {
                    //点击事件埋点
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setOrigin("Ranking");
                    builder.setPage("RankingList");
                    builder.setElement("Room");
                    builder.setAction(EventAction.Click);
                    builder.addParam("rankTypeId", category);
                    builder.addParam("subtype", subcategory);
                    builder.addParam("roomId", rankingTopAdapter.getRoomid());
                    tracker.track(builder.build());
                } else {
                    //点击事件埋点
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setOrigin("Ranking");
                    builder.setPage("RankingList");
                    builder.setElement("User");
                    builder.setAction(EventAction.Click);
                    builder.addParam("rankTypeId", category);
                    builder.addParam("subtype", subcategory);
                    builder.addParam("uid", rankingTopAdapter.getUid());
                    tracker.track(builder.build());
                }
                // getContext() is used here because this class keeps no context field.
                Intent intent = new Intent();
                intent.setClass(getContext(), CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", rankingTopAdapter.getUid());
                bundle.putSerializable("enterType", enterType);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        // Role type 1 together with live status 1 shows and plays the animation; any other
        // combination hides it and stops playback, so a reused item drops an earlier entry's
        // badge.
        if (rankingTopAdapter.getRole_type() == 1 && rankingTopAdapter.getLiveStatus() == 1) {
            liveStatusView.setVisibility(View.VISIBLE);
            ImageLoader2.loadSvgaAnimation(getContext(), "top3_living.svga", liveStatusView);
        } else {
            liveStatusView.setVisibility(View.GONE);
            ImageLoader2.stopSvgaAnimation(liveStatusView);
        }
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public void updateLineVisibility(boolean isVisible) {
    }

    public void updateLayout(int index) {
        // Index 0 gets the second-place medal and every other index the third.
        if (index == 0) {
            rankingText.setBackgroundResource(R.drawable.icon_ranking_second_medal);
        } else {
            rankingText.setBackgroundResource(R.drawable.icon_ranking_third_medal);
        }
    }
}
