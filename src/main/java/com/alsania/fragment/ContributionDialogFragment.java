/*
 * Shows a bottom-anchored dialog with two swipeable tabs, each a ContributionFragment created with
 * type 0 or 1, plus text fields for gold totals and the start time. initViews builds the pager and
 * its tab strip, and a page listener keeps the MagicIndicator in step with the ViewPager. The same
 * listener reports a tracking event and records the selected tab, which refreshCurrentFragment
 * uses to pick a page. The host should call setRoomInfo before users switch tabs so events carry
 * real ids, and updateGoldInfo only after the view exists. The gift and refresh buttons act only
 * by posting NewsClickEvents on the default EventBus.
 */
package com.alsania.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.event.NewsClickEvent;
import com.alsania.ui.fragments.ContributionFragment;
import com.alsania.utils.DensityUtils;

import app.ui.adapter.TitleFragmentPagerAdapter;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import org.greenrobot.eventbus.EventBus;

public class ContributionDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView totalGoldText;
    private TextView giftGoldText;
    private TextView startTimeText;
    private ImageView refreshButton;
    private TitleFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Kept apart from the fragments list so refreshCurrentFragment can reach each page directly.
     */
    private ContributionFragment rankFragment;
    private ContributionFragment giftFragment;
    /**
     * Starts at 0 and changes only in onPageSelected, so until the user switches pages a refresh
     * goes to the rank fragment.
     */
    private int currentTab;
    /**
     * Both ids stay 0 until setRoomInfo is called, and tracking events send whatever values they
     * hold then.
     */
    private int userId;
    private int roomId;

    /**
     * Adjust mode spreads the titles evenly across the width. The navigator never observes the
     * pager itself; it follows swipes only through the page listener set up in initViews.
     */
    private void initIndicator(MagicIndicator magicIndicator, ViewPager pager, ArrayList<String> titleList) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        navigatorAdapter = new TabAdapter(this, titleList, pager);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        magicIndicator.setNavigator(commonNavigator);
    }

    private void initViews(View view) {
        // Titles and fragments are paired by position in the adapter. Index 0 must stay the rank
        // page and index 1 the gift page, because refreshCurrentFragment relies on that order.
        ArrayList<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("本场贡献");
        titles.add("收礼明细");
        rankFragment = ContributionFragment.newInstance(0);
        giftFragment = ContributionFragment.newInstance(1);
        fragments.add(rankFragment);
        fragments.add(giftFragment);
        MagicIndicator indicator = view.findViewById(R.id.contribute_indicator);
        ViewPager viewPager = view.findViewById(R.id.contribute_viewpager);
        TextView toGift = (TextView) view.findViewById(R.id.tv_to_gift);
        refreshButton = (ImageView) view.findViewById(R.id.iv_refresh_contribution);
        totalGoldText = (TextView) view.findViewById(R.id.tv_total_gold);
        giftGoldText = (TextView) view.findViewById(R.id.tv_gift_gold);
        startTimeText = (TextView) view.findViewById(R.id.tv_start_time);
        refreshButton.setOnClickListener(this);
        pagerAdapter = new TitleFragmentPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Each pager callback is forwarded to the indicator by hand, since it is not bound to the
        // ViewPager; without these calls the highlight would not follow swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                EventTracker eventTracker = EventTracker.getInstance();
                EventBuilder eventBuilder = EventBuilder.create();
                eventBuilder.setCategory("Room");
                eventBuilder.setPage("RoomGift");
                eventBuilder.setModule("AnchorTabs");
                eventBuilder.setAction(EventAction.Click);
                eventBuilder.addParam("uid", userId);
                eventBuilder.addParam("roomid", roomId);
                // Tab names are sent 1-based, so page 0 is reported as 1 and page 1 as 2.
                eventBuilder.addParam("TabName", (position + 1));
                eventTracker.track(eventBuilder.build());
                currentTab = position;
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        initIndicator(indicator, viewPager, titles);
        toGift.setOnClickListener(this);
    }

    /**
     * Any tab other than 0 refreshes the gift page. The null checks cover calls made before
     * initViews has created the fragments.
     */
    public void refreshCurrentFragment() {
        if (currentTab == 0) {
            if (rankFragment != null) {
                rankFragment.refresh();
            }
        } else {
            if (giftFragment != null) {
                giftFragment.refresh();
            }
        }
    }

    public void setRoomInfo(int userId, int roomId) {
        this.userId = userId;
        this.roomId = roomId;
    }

    /**
     * Writes straight into views bound in initViews, so it must run after onCreateView. The
     * numbers become text by concatenation, for example 1500 becomes "1500", and the start time is
     * appended after a fixed label.
     */
    public void updateGoldInfo(long totalGold, long giftGold, String starTime) {
        totalGoldText.setText(totalGold+"");
        giftGoldText.setText(giftGold+"");
        startTimeText.setText("本场开播时间：" + starTime);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 378dp is converted to pixels, and the window is set to full width at that height and
        // pinned to the bottom. This relies on the dialog already existing at this point.
        float FULL_HEIGHT = DensityUtils.dipToPx(378.0F);      //设置对话框高度
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) FULL_HEIGHT);  //设置对话框大小
        getDialog().getWindow().setGravity(Gravity.BOTTOM); //设置对话框位置
    }

    @Override
    public void onClick(View view) {
        // Ids not listed are ignored. Refresh does not call refreshCurrentFragment here; it only
        // posts an event for some listener to handle.
        switch (view.getId()) {
            case R.id.tv_to_gift:   //打开礼物面板
                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_NORMAL));
                break;
            case R.id.iv_refresh_contribution:  //刷新
                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.REFRESH_CONTRIBUTION_DATA));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, which is why it happens in onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog_transparent);     //设置对话框样式
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the view to container whenever container is non-null.
        View rootview = inflater.inflate(R.layout.layout_contribution_dialog, container); //加载View
        initViews(rootview);
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
