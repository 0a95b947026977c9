/*
 * Shows a bottom popup with tabs for room management, one RoomManageSubFragment per tab.
 * initTabs() builds the tab titles and the fragments as two lists kept in the same order.
 * initViews() then hands the fragments to the pager and links the tab strip to it, so
 * titles.get(i) labels fragments.get(i). Each page change is logged as an analytics click event,
 * and the back view closes the popup.
 */
package com.alsania.ui.room;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.elbedex.ui.R;
import com.elbedex.ui.binding.RoomManageSubDialogBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.view.PopupDialog;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class RoomManageSubDialog implements View.OnClickListener {
    private AudioShowActivity activity;
    private int roomId;

    private RoomManageSubDialogBinding binding;
    private List<RoomManageSubFragment> fragments;//二级弹窗的分页内容
    private List<String> titles;//二级弹窗的tab标题
    private RoomManagePagerAdapter pagerAdapter;

    private PopupDialog popup;
    private final boolean isAdmin;
    /**
     * initTabs() must run first, because initViews() sets pagerAdapter on the pager and the tab
     * mediator reads titles, and initTabs() creates both.
     */
    public RoomManageSubDialog(AudioShowActivity activity, int roomId,boolean isAdmin) {
        this.activity = activity;
        this.roomId = roomId;
        this.isAdmin=isAdmin;

        initTabs();
        initViews();
    }

    private void initTabs() {
        //创建二级弹窗的标签页对应的标题
        titles = new ArrayList<>();
        titles.add("禁言");
        titles.add("踢出");

        //创建二级弹窗的标签页对应的分页内容
        //禁言、踢出、拉黑
        fragments = new ArrayList<>();
        // The first argument picks the list: 1 for the ban tab, 2 for the kick tab and 3 for the
        // third tab below; roomId and isAdmin are passed to each.
        fragments.add(RoomManageSubFragment.newInstance(
                1,
                roomId,isAdmin));
        fragments.add(RoomManageSubFragment.newInstance(
                2,
                roomId,isAdmin));

        //有侧边房间功能拉黑选项卡
        if (activity.drawerOpen) {
            // The third tab exists only when the activity's drawerOpen flag is set at
            // construction; it is not added or removed later.
            titles.add("拉黑");
            fragments.add(RoomManageSubFragment.newInstance(
                    3,
                    roomId,isAdmin));
        }

        //二级弹窗分页适配器
        pagerAdapter = new RoomManagePagerAdapter(fragments, activity);
    }

    private void initViews() {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity),
                R.layout.room_manage_sub_dialog_layout,
                null,
                false
        );
        binding.back.setOnClickListener(this);
        //标签页与分页内容关联
        binding.viewPager.setAdapter(pagerAdapter);
        //分页切换监听
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions 0, 1 and 2 map to BanList, KickList and BlackList, and any other
                // position would log an empty event name; with only two tabs, position 2 never
                // occurs.
                String name="";
                switch (position){
                    case 0:
                        name="BanList";
                        break;
                    case 1:
                        name="KickList";
                        break;
                    case 2:
                        name="BlackList";
                        break;
                }
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setGroup("Room");//事件分组
                builder.setModule("RoomManagement");//模块
                builder.setEventName(name);//事件名称
                builder.setAction(EventAction.Click);//事件行为
                builder.put("roomId", roomId);//房间号
                builder.put("userId", AppPreferences.getLoginInfo().getUserId());//用户id
                builder.put("customerType", activity.baseInfo.getRole());//客户类型
                tracker.track(builder.build());

            }
        });
        //绑定标签页与分页内容，绑定标签标题
        new TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager,
                (tab, position) -> bindTabTitle(tab, position)
        ).attach();

    }

    /**
     * Relies on titles being index-aligned with fragments, since the mediator asks for one title
     * per page.
     */
    private void bindTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Unlike ForbiddenListDialog, this loads nothing itself. The first call creates a bottom,
     * full-width, 408 dp popup and later calls show the same one, so the tabs and fragments
     * persist between openings.
     */
    public void show() {
        if (popup != null) {
            popup.show();
        } else {
            popup = new PopupDialog();
            popup.showPopup(activity, binding.getRoot(),
                    1f,
                    Gravity.BOTTOM,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dipToPx(408f),
                    0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back view dismisses rather than destroys, so a later show() reopens the same
            // popup.
            case R.id.back:
                dismiss();
                break;
        }
    }
}
