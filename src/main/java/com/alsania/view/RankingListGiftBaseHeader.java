/*
 * Shows one gift-ranking entry: gift image, gift count, user name, avatar, level icon, live-status
 * animation and a place frame around the avatar. The constructors inflate and bind at once; a
 * caller then sets category and subcategory, calls setData with an entry and updateLayout with its
 * place. The avatar click reads category and subcategory when tapped, runs login and privacy
 * checks, records an analytics event and opens CardActivity for the entry's user.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.alsania.domain.RankListInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

public class RankingListGiftBaseHeader extends RelativeLayout {
    /*
     定义变量
    */
    private ImageView giftImage;  //礼物图片控件
    private ImageView avatarView;  //头像控件
    private TextView giftNumText; //赠送礼物数量
    private TextView giftNameText;//赠送用户昵称
    private ImageView levelView;//等级
    private SVGAImageView liveStatusView;  //直播状态
    private View avatarFrame;  //头像边框图片
    private ImageLoader imageLoader;  //声明图片加载对象
    /**
     * Assigned in bindViews together with the image loader, so it is set once the constructor
     * finishes.
     */
    private Context context;  //定义上下文对象
    /**
     * Read by the avatar click at tap time rather than when setData runs, so a later setCategory
     * changes what clicks record.
     */
    private int category;
    private int subcategory;

    public RankingListGiftBaseHeader(Context context) {
        this(context, null);
    }

    public RankingListGiftBaseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListGiftBaseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because bindViews looks the views up in the inflated layout.
        inflateLayout();
        bindViews();
    }

    //获取控件
    private void bindViews() {
        // The assignment inside the call sets the context field first and then passes it to
        // getInstance.
        imageLoader = ImageLoader.getInstance(context = getContext());
        avatarFrame = findViewById(R.id.view_avatar_fg);
        giftImage = (ImageView) findViewById(R.id.iv_gift_pic);
        RelativeLayout avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        giftNumText = (TextView) findViewById(R.id.tv_gift_num);
        giftNameText = (TextView) findViewById(R.id.iv_gift_name);
        levelView = (ImageView) findViewById(R.id.iv_level);
        liveStatusView = (SVGAImageView) findViewById(R.id.svga_livestatus);
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_gift_base_layout, this);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    //填充头部数据
    public void setData(final RankListInfo rankListInfo) {
        //加载图片
        imageLoader.displayImage(rankListInfo.getGift_image(), giftImage);
        //显示赠送礼物数
        giftNumText.setText(rankListInfo.getRank_value() + "");
        //显示赠送用户昵称
        giftNameText.setText(rankListInfo.getUsername());
        //加载头像
        ImageLoader2.loadResizedCropped(context, rankListInfo.getAvatar(),
                R.drawable.ranking_list_default_avatar_bg,
                R.drawable.ranking_list_default_avatar_bg,
                avatarView);
        //显示用户等级
        Utils.setCreditImage(getContext(), rankListInfo.getCredit_url(), levelView, 15);
        //为头像控件添加监听器
        avatarView.setOnClickListener(new OnClickListener() {
            // Each setData call replaces this listener with one capturing the new entry; setData
            // needs a non-null entry, since its first line already reads from it.
            @Override
            public void onClick(View v) {
                // A true result ends the click before tracking or opening anything.
                if (LoginListDialogActivity.startActivity((Activity) getContext())) {
                    return;
                }
                // Without consent the dialog appears with a listener that does nothing and the
                // click ends, so the user taps again after agreeing.
                if (!PrivacyHelper.isPrivacyAgreed()) {
                    PrivacyHelper.showPrivacyDialog((Activity) getContext(), new PrivacyHelper.PrivacyAgreeListener() {
                        @Override
                        public void userAction(boolean isAgree) {}
                    });
                    return;
                }
                // Category 35 records the entry's room id under element Room; every other category
                // records its uid under element User.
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
                    builder.addParam("roomId", rankListInfo.getRoomid());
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
                    builder.addParam("uid", rankListInfo.getUid());
                    tracker.track(builder.build());
                }
                // Only the uid goes into the bundle, as "id"; this header passes no enterType.
                Intent intent = new Intent();
                intent.setClass(context, CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", rankListInfo.getUid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Only role type 1 with live status 1 shows and plays the animation; otherwise the view is
        // hidden and playback stopped, clearing a badge left by an earlier entry.
        if (rankListInfo.getRole_type() == 1 && rankListInfo.getLiveStatus() == 1) {
            liveStatusView.setVisibility(View.VISIBLE);
            ImageLoader2.loadSvgaAnimation(context, "top3_living.svga", liveStatusView);
        } else {
            liveStatusView.setVisibility(View.GONE);
            ImageLoader2.stopSvgaAnimation(liveStatusView);
        }
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    //显示头像边框
    public void updateLayout(int rankIndex) {
        // Index 0 gets the first-place frame, 1 the second, and any other value, negatives
        // included, the third.
        if (rankIndex == 0) {
            avatarFrame.setBackgroundResource(R.drawable.icon_ranking_list_first);
        } else if (rankIndex == 1) {
            avatarFrame.setBackgroundResource(R.drawable.icon_ranking_list_second);
        } else {
            avatarFrame.setBackgroundResource(R.drawable.icon_ranking_list_third);
        }
    }
}
