/*
 * Shows the top three entries of an anchor ranking as a header of avatars, nicknames, level icons,
 * room numbers and live-status animations. A subclass may first call hideRoomIdView; then init
 * stores the category, subcategory and enter type, inflates the layout and fills parallel view
 * lists for places 0 to 2. setData then writes each entry into the views at the same index and
 * gives each avatar a click that passes login and privacy checks, records an analytics event and
 * opens CardActivity for that user. The click reads category and subcategory when tapped, so
 * setCategory and setSubcategory still affect clicks after setData.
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
import com.alsania.domain.EnterType;
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class RankingListAnchorHeader extends RelativeLayout {
    /*
     定义变量
    */
    protected Context context;    //定义上下文对象
    protected ImageLoader imageLoader;  //声明图片加载对象

    /**
     * All five view lists are filled in id-array order, so index 0 is first place, 1 second and 2
     * third; setData depends on this order to match entries to views.
     */
    protected ArrayList<ImageView> avatarViews = new ArrayList<>();  //头像控件集合
    protected ArrayList<TextView> nicknameViews = new ArrayList<>();  //昵称控件集合
    protected ArrayList<ImageView> levelViews = new ArrayList<>();  //等级控件集合
    protected ArrayList<TextView> roomIdViews = new ArrayList<>();  //房间号控件集合
    protected ArrayList<SVGAImageView> liveStatusViews = new ArrayList<>();  //直播状态控件集合

    /**
     * Each id array holds three ids, one per podium place; adding a place means extending every
     * array and the layout together.
     */
    private int[] avatarIds = {R.id.iv_ranking_list_champion_avatar, R.id.iv_ranking_list_runner_up_avatar,
            R.id.iv_ranking_list_third_winner_avatar};   //定义主播头像ids
    private int[] nicknameIds = {R.id.tv_ranking_list_champion_nickname, R.id.tv_ranking_list_runner_up_nickname,
            R.id.tv_ranking_list_third_winner_nickname};  //定义主播昵称ids
    private int[] levelIds = {R.id.iv_ranking_list_champion_level, R.id.iv_ranking_list_runner_up_level,
            R.id.iv_ranking_list_third_winner_level}; //定义主播等级ids
    private int[] roomIdIds = {R.id.tv_ranking_list_champion_roomid, R.id.tv_ranking_list_runner_up_roomid,
            R.id.tv_ranking_list_third_winner_roomid}; //定义主播房间号ids
    private int[] liveStatusIds = {R.id.svga_champion_livestatus, R.id.svga_runner_up_livestatus,
            R.id.svga_third_winner_livestatus};  //定义主播直播状态ids

    private int category; //定义榜单大类
    private int subcategory;  //定义榜单子类
    private EnterType enterType;  //定义进入类型
    /**
     * Set through hideRoomIdView and read by bindViews and setData: when true, roomIdViews is
     * never filled and the room text is never written.
     */
    private boolean hideRoomId;  //定义是否隐藏房间号

    public RankingListAnchorHeader(Context context) {
        this(context, null);
    }

    public RankingListAnchorHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListAnchorHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //获取控件
    private void bindViews() {
        // Looks views up in the layout that inflateLayout just added, so it must run after
        // inflation; init calls both in that order.
        for (int i = 0; i < avatarIds.length; i++) {
            avatarViews.add((ImageView) findViewById(avatarIds[i]));
        }
        for (int i = 0; i < nicknameIds.length; i++) {
            nicknameViews.add((TextView) findViewById(nicknameIds[i]));
        }
        for (int i = 0; i < levelIds.length; i++) {
            levelViews.add((ImageView) findViewById(levelIds[i]));
        }
        for (int i = 0; i < liveStatusIds.length; i++) {
            liveStatusViews.add((SVGAImageView) findViewById(liveStatusIds[i]));
        }
        // With hideRoomId set, roomIdViews stays empty, which is why setData checks the same flag
        // before indexing it.
        if (!hideRoomId) {
            for (int i = 0; i < nicknameIds.length; i++) {
                roomIdViews.add((TextView) findViewById(roomIdIds[i]));
            }
        }
        context = getContext();
        imageLoader = ImageLoader.getInstance(getContext());
    }

    /**
     * Protected so a subclass can inflate another layout; that layout must still contain every id
     * in the arrays above, since bindViews casts each lookup.
     */
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_anchor_header, this);
    }

    /**
     * Takes effect for binding only if called before init, because bindViews decides then whether
     * roomIdViews is filled.
     */
    protected void hideRoomIdView() {
        hideRoomId = true;
    }

    //初始化
    public void init(int category, int subcategory, EnterType enterType) {
        // The arguments are stored before inflating, and init must run before setData, which
        // indexes the view lists filled here.
        this.category = category;
        this.subcategory = subcategory;
        this.enterType = enterType;
        inflateLayout();
        bindViews();
    }

    public void setCategory(int category) {
        this.category = category;
    }

    //填充头部数据
    public void setData(List<RankListInfos> rankListInfos) {
        // A null or empty list leaves the header as the previous call left it. The list position
        // is also the place index, so at most three entries fit the three-view lists.
        if (rankListInfos != null && rankListInfos.size() > 0) {
            for (int index = 0; index < rankListInfos.size(); index++) {   //遍历集合
                // Captured by the listener made in this iteration, so each avatar opens the card
                // of its own entry.
                RankListInfo rankingTopAdapter = rankListInfos.get(index).getInfo();

                //为头像控件添加监听器
                avatarViews.get(index).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When this call returns true the click ends here, before any tracking or
                        // navigation.
                        if (LoginListDialogActivity.startActivity((Activity) getContext())) {
                            return;
                        }
                        // Without privacy consent the dialog is shown with a listener that does
                        // nothing and the click ends; the user has to tap again after agreeing.
                        if (!PrivacyHelper.isPrivacyAgreed()) {
                            PrivacyHelper.showPrivacyDialog((Activity) context, new PrivacyHelper.PrivacyAgreeListener() {
                                @Override
                                public void userAction(boolean isAgree) {}
                            });
                            return;
                        }
                        // Category 18 reports the clicked entry by room id under element Room;
                        // every other category reports it by uid under element User.
                        if (category == 18) {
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
                        // The card is opened by uid in both branches, even when the event recorded
                        // a room id, and carries the enterType given to init.
                        Intent intent = new Intent();
                        intent.setClass(context, CardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", rankingTopAdapter.getUid());
                        bundle.putSerializable("enterType", enterType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                //加载头像
                ImageLoader2.loadResizedCropped(context, rankingTopAdapter.getAvatar(),
                        R.drawable.ranking_list_default_avatar_bg,
                        R.drawable.ranking_list_default_avatar_bg,
                        avatarViews.get(index));

                //显示用户昵称
                nicknameViews.get(index).setText(rankingTopAdapter.getUsername());

                //显示用户等级
                Utils.setCreditImage(context, rankingTopAdapter.getCredit_url(), levelViews.get(index), 16);

                //显示用户房间号
                if (!hideRoomId) {
                    roomIdViews.get(index).setText("房间号:" + rankingTopAdapter.getRoomid());
                }

                //显示用户直播状态
                if (rankingTopAdapter.getRole_type() == 1 && rankingTopAdapter.getLiveStatus() == 1) {
                    liveStatusViews.get(index).setVisibility(View.VISIBLE);
                    ImageLoader2.loadSvgaAnimation(context, "top3_living.svga", liveStatusViews.get(index));
                } else {
                    liveStatusViews.get(index).setVisibility(View.GONE);
                    ImageLoader2.stopSvgaAnimation(liveStatusViews.get(index));
                }
            }
        }
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }
}
