/*
 * Shows the top three army teams of a ranking as a header with icon, name, badge and contribution
 * text per place. The constructor stores noTitleBar, inflates the layout and binds the views at
 * once, so the instance is ready for setData as soon as it is built. setData fills the views at
 * index 0 to 2 from the list and makes each icon open TeamPersonActivity for its army after login
 * and privacy checks.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyHelper;
import com.renmezo.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class RankingListArmyHeader extends RelativeLayout {
    /*
     定义变量
    */

    protected ArrayList<ImageView> avatarViews = new ArrayList<>();  //头像控件集合
    /**
     * These view lists are filled in id-array order in bindViews, so index 0 is first place;
     * setData matches list positions to these indices.
     */
    protected ArrayList<TextView> nicknameViews = new ArrayList<>();  //名称控件集合
    protected ArrayList<ArmyBadgeView> badgeViews = new ArrayList<>();  //徽章等级控件集合
    protected ArrayList<TextView> roomIdViews = new ArrayList<>();  //贡献值控件集合
    protected Context context;
    /**
     * Read by bindViews to pick the root height.
     */
    private boolean noTitleBar;
    private int[] avatarIds = {R.id.iv_ranking_list_champion_avatar, R.id.iv_ranking_list_runner_up_avatar,
            R.id.iv_ranking_list_third_winner_avatar};   //定义军团头像ids
    private int[] nicknameIds = {R.id.tv_ranking_list_champion_nickname, R.id.tv_ranking_list_runner_up_nickname,
            R.id.tv_ranking_list_third_winner_nickname};  //定义军团名称ids
    private int[] badgeIds = {R.id.army_badge_champion, R.id.army_badge_runner_up,
            R.id.army_badge_third_winner};  //定义军团徽章控件ids
    private int[] roomIdIds = {R.id.tv_ranking_list_champion_roomid, R.id.tv_ranking_list_runner_up_roomid,
            R.id.tv_ranking_list_third_winner_roomid}; //定义军团贡献值控件ids

    public RankingListArmyHeader(Context context, boolean noTitleBar) {
        super(context);
        // Assigned before inflateLayout and bindViews run, because bindViews reads it; the header
        // is fully bound when the constructor returns.
        this.noTitleBar = noTitleBar;
        inflateLayout();
        bindViews();
    }

    //获取控件
    private void bindViews() {
        if (noTitleBar) {
            // Without a title bar the root takes the header height; with one it grows by the title
            // bar height minus the tab height, e.g. 200 + 48 - 40 = 208 px, with fractions
            // truncated by the int cast.
            findViewById(R.id.rl_root).getLayoutParams().height = (int) getResources().getDimension(R.dimen.ranking_list_header_height);
        } else {
            findViewById(R.id.rl_root).getLayoutParams().height = (int) (getResources().getDimension(R.dimen.ranking_list_header_height) + getResources().getDimension(R.dimen.titlebar_high) - getResources().getDimension(R.dimen.ranking_list_tab_height));
        }
        for (int i = 0; i < avatarIds.length; i++) {
            avatarViews.add((ImageView) findViewById(avatarIds[i]));
        }
        for (int i = 0; i < nicknameIds.length; i++) {
            nicknameViews.add((TextView) findViewById(nicknameIds[i]));
        }
        for (int i = 0; i < badgeIds.length; i++) {
            badgeViews.add((ArmyBadgeView) findViewById(badgeIds[i]));
        }
        for (int i = 0; i < nicknameIds.length; i++) {
            roomIdViews.add((TextView) findViewById(roomIdIds[i]));
        }
        // Used by setData for image loading, string formatting and starting the team activity.
        context = getContext();
        ImageLoader.getInstance(getContext());
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_army_header, this);
    }

    //填充头部数据
    public void setData(List<ArmyListBean> list) {
        // A null or empty list keeps the previous content. Positions map to places, so the list
        // may hold at most three items.
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {   //遍历集合
                // Captured by this iteration's listener, so each icon opens its own army.
                ArmyListBean armyListBean = list.get(index);

                //为头像控件添加监听器
                avatarViews.get(index).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A true result ends the click; missing privacy consent also ends it after
                        // showing the dialog, so nothing opens until a later tap.
                        if (LoginListDialogActivity.startActivity((Activity) getContext())) {
                            return;
                        }
                        if (!PrivacyHelper.isPrivacyAgreed()) {
                            PrivacyHelper.showPrivacyDialog((Activity) getContext(), new PrivacyHelper.PrivacyAgreeListener() {
                                @Override
                                public void userAction(boolean isAgree) {}
                            });
                            return;
                        }
                        // The army id travels as "jid" and its name as "name".
                        Intent intent = new Intent(context, TeamPersonActivity.class);
                        intent.putExtra("jid", armyListBean.getId());
                        intent.putExtra("name", armyListBean.getArmyName());
                        context.startActivity(intent);
                    }
                });

                //显示徽章等级
                badgeViews.get(index).setData(armyListBean.getArmyLevel(), armyListBean.getLevelNumShow(),
                        armyListBean.getBadgeUrl());

                //加载头像
                ImageLoader2.loadCropped(context, armyListBean.getArmyIconUrl(), avatarViews.get(index));

                //显示军团名称
                nicknameViews.get(index).setText(armyListBean.getArmyName());

                //显示军团贡献值
                roomIdViews.get(index).setText(String.format(context.getString(R.string.army_contribute_head), armyListBean.getConValue()));
            }
        }
    }
}
