/*
 * Shows the army ranking screen as two ArmyPagerFragment pages, numbered 1 and 2. When the screen
 * is opened outside the ranking list, a title bar appears whose right-hand button opens a
 * full-width menu dialog of army functions. requestArmyInfo fetches the current user's army info
 * from initViews and again on every onResume. handleArmyInfo copies that info into the public
 * fields, updates the shared NotificationNumber counts and rebuilds the menu through
 * showFunctionDialog. The menu's layout and actions depend on userStatus, where 0 gets the visitor
 * layout and routes to the create or join pages, and on armyRole, which shows or hides the
 * approval entry. The title button stays unclickable while a request is pending and opens the menu
 * only after armyInfo has arrived.
 */
package com.alsania.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.GetArmyListBasicInfoParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.ArmyHomeInfoBean;
import com.alsania.ui.ArmyApproveAdd;
import com.alsania.ui.ArmyContributionActivity;
import com.alsania.ui.ArmyCreateActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.SearchArmyActivity;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.RankingListSubTab;
import com.alsania.view.TeamJoinDialog;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyFragment extends BaseFragment implements View.OnClickListener {
    private BaseActivity activity;
    /**
     * Cover dialog built in initViews from dialog_army_cover; showCoverDialog sizes and shows it,
     * and dismissCoverDialog hides it.
     */
    private Dialog functionDialog;   //封面Dialog
    /**
     * Replaced by a new instance on each showFunctionDialog call and null until the first call.
     */
    private TeamJoinDialog menuDialog;  //菜单Dialog
    /**
     * Null until the first successful reply; onClick uses it to decide whether the menu may be
     * opened.
     */
    private ArmyHomeInfoBean armyInfo;
    /**
     * Public copies of the reply's fields, readable by code that holds this fragment, such as the
     * TeamJoinDialog it passes itself to. They keep their earlier values when a reply carries no
     * info.
     */
    public int armyGroupId;
    public int armyRole;
    public String armyName;
    /**
     * memberCount feeds both the shared approval count and the menu's count badge.
     */
    public int memberCount = 0;
    public int armyStatusNum= 0;
    private int category = -1;
    /**
     * Set from the arguments in initViews: false shows the title bar and builds the menu at once,
     * while true hides the title bar.
     */
    private boolean fromRankingList;
    private EnterType enterType;
    private ArmyPagerAdapter pagerAdapter;
    private RelativeLayout tabsLayout;
    private ArrayList<String> pageTitles;
    public RankingListSubTab tabStrip;
    private ViewPager viewPager;

    /**
     * 标题栏右侧
     */
    public RelativeLayout titleLayout;
    public RelativeLayout titleRightLayout;
    public ImageView titleRightIcon;
    public ImageView titleRightTag;
    public int userStatus = 0; // 0：访客
    /**
     * 菜单功能按钮
     */
    //外层布局
    private LinearLayout menuMainLayout;
    private RelativeLayout menuSearchLayout;
    private RelativeLayout menuApproveLayout;
    private RelativeLayout menuMineLayout;
    private RelativeLayout menuMemberLayout;
    private RelativeLayout menuContributionLayout;
    private RelativeLayout menuTitleRightLayout;
    //上层添加内容
    private Button menuApproveNumButton;
    private ImageView menuTitleRightTag;

    public static ArmyFragment newInstance(boolean fromRankingList, int category, EnterType enterType) {
        ArmyFragment fragments = new ArmyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRankingList", fromRankingList);
        bundle.putInt("category", category);
        bundle.putSerializable("enterType",enterType);
        fragments.setArguments(bundle);
        return fragments;
    }

    @Override
    protected void initViews() {
        findView(R.id.btn_nav_left).setOnClickListener(this);
        // The activity is taken here, before the cover dialog and the menu that need it are built.
        activity = (BaseActivity) getActivity();
        functionDialog = new Dialog(activity, R.style.armydialog);
        functionDialog.setContentView(R.layout.dialog_army_cover);
        titleLayout = (RelativeLayout)findView(R.id.layout_army_title);
        titleRightLayout = (RelativeLayout)findView(R.id.layout_army_title_right);
        titleRightIcon = (ImageView)findView(R.id.imageView_army_title_right);
        titleRightTag = (ImageView)findView(R.id.textView_army_title_right_tag);
        titleRightLayout.setOnClickListener(this);
        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        fromRankingList = bundle.getBoolean("isFromRankingList",false);
        enterType =(EnterType) bundle.getSerializable("enterType");
        tabsLayout = (RelativeLayout) findView(R.id.rl_tabs);
        // Outside the ranking list, the tabs are pushed down by the title bar's height so they sit
        // below it. The menu is built at once with the visitor layout, because userStatus is still
        // 0 at this point.
        if(!fromRankingList){
            titleLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabsLayout.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.titlebar_high);
            showFunctionDialog();
        }else{
            titleLayout.setVisibility(View.GONE);
        }
        pageTitles = new ArrayList<>();
        pageTitles.add(getString(R.string.army_army_this_week_list));
        pageTitles.add(getString(R.string.army_army_last_week_list));
        viewPager = (ViewPager) findView(R.id.pagers);
        pagerAdapter = new ArmyPagerAdapter(getChildFragmentManager(), pageTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ArmyPageListener());
        tabStrip = (RankingListSubTab) findView(R.id.tab);
        tabStrip.setUpPager(viewPager);
        //接口请求
        requestArmyInfo();
    }
    private void requestArmyInfo(){
        RequestParams params = new RequestParams();
        // The uid query parameter comes from the stored login info; params stays empty.
        String url = HttpRequest.buildUrl("armyservice11/armygroupmemberinfo/baseinfo", 1)
                + "&uid="+ AppPreferences.loadLoginInfo(getActivity()).getUserId();

        GetArmyListBasicInfoParser parser = new GetArmyListBasicInfoParser();
        new HttpRequest(url, params, parser, getBaseActivity()).execute(new OnRequestFinishListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object object) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) object;
                handleArmyInfo(map);
            }

        });
        // Disabled while the request is pending; handleArmyInfo re-enables it in both of its
        // branches.
        titleRightLayout.setClickable(false);
    }

    private void handleArmyInfo(HashMap<Object, Object> map) {
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        // Status code 0 is treated as success; any other code only shows the server message.
        switch (statusCode) {
            case 0:
                armyInfo = (ArmyHomeInfoBean) map.get("armyhomeinfo");
                // If a successful reply has no info object, the fields keep their earlier values
                // and the menu below is rebuilt from them.
                if (armyInfo != null) {
                    armyGroupId = armyInfo.getArmyGroupId();
                    armyRole = armyInfo.getArmyRole();
                    userStatus = armyInfo.getUserStatus();
                    armyName = armyInfo.getArmyName();
                    memberCount = armyInfo.getMemberCount();
                }
                titleRightIcon.setImageResource(R.drawable.icon_army_title_open);
                // Role 0 resets the shared approval count to 0; any other role sets it to
                // memberCount.
                if(armyRole == 0){
                    NotificationNumber.getShareNotificationNum().setArmyApproveNum(0);
                } else{
                    NotificationNumber.getShareNotificationNum().setArmyApproveNum(memberCount);
                }
                // The title badge shows only while the shared getArmyNum value is positive.
                if(NotificationNumber.getShareNotificationNum().getArmyNum() > 0){
                    titleRightTag.setVisibility(View.VISIBLE);
                } else{
                    titleRightTag.setVisibility(View.GONE);
                }
                NotificationNumber.getShareNotificationNum().setArmyStatusNum(armyStatusNum);
                // The menu is rebuilt so its layout and badges match the new userStatus, armyRole
                // and memberCount.
                showFunctionDialog();
                break;
            default:
                Utils.showToast(activity, message);
                break;
        }
        titleRightLayout.setClickable(true);
    }
    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_army_main, null);
    }

    public void updateTitleIcon(){
        // Acts only once a menu dialog exists, putting back the open icon that onClick swaps for
        // the close icon when the menu is shown.
        if(menuDialog != null){
            if(userStatus == 0){
                titleRightIcon.setImageResource(R.drawable.icon_army_title_open);
            } else{
                titleRightIcon.setImageResource(R.drawable.icon_army_title_open);
            }
        }
    }
    //消失封面dialog
    public void dismissCoverDialog(){
        if(functionDialog != null){
            functionDialog.dismiss();
        }
    }
    /**
     * 展示功能列表菜单Dialog
     */
    public void showFunctionDialog(){
        // The previous dialog is dismissed before it is replaced, so an open menu is not left on
        // screen holding outdated views.
        if(menuDialog != null){
            menuDialog.dismiss();
        }
        menuDialog = new TeamJoinDialog(activity, ArmyFragment.this, R.style.armydialog);
        menuDialog.setCanceledOnTouchOutside(true);
        // userStatus 0 gets the visitor layout, which skips the badge lookups made below for the
        // member layout.
        if(userStatus == 0){
            menuDialog.setContentView(R.layout.dialog_army_function_visitor);
        } else{
            menuDialog.setContentView(R.layout.dialog_army_function);
            menuTitleRightTag = (ImageView)menuDialog.findViewById(R.id.textView_army_title_right_tag_dialog);
            menuApproveNumButton = (Button)menuDialog.findViewById(R.id.button_dialog_army_frunction_approve_number);
            // A positive memberCount shows the tag and the count button, so 3 shows "3". Otherwise
            // the tag keeps its space as INVISIBLE and the button is removed with GONE.
            if(memberCount > 0){
                menuTitleRightTag.setVisibility(View.VISIBLE);
                menuApproveNumButton.setVisibility(View.VISIBLE);
                menuApproveNumButton.setText(""+memberCount);
            } else{
                menuTitleRightTag.setVisibility(View.INVISIBLE);
                menuApproveNumButton.setVisibility(View.GONE);
            }
        }
        // Both layouts must define these ids: findViewById returns null for a missing one, and the
        // setOnClickListener calls below would then throw.
        menuSearchLayout = (RelativeLayout)menuDialog.findViewById(R.id.layout_dialog_army_function_search);
        menuMainLayout = (LinearLayout)menuDialog.findViewById(R.id.layout_dialog_army_function_main);
        menuMemberLayout = (RelativeLayout)menuDialog.findViewById(R.id.layout_dialog_army_function_member);
        menuContributionLayout = (RelativeLayout)menuDialog.findViewById(R.id.layout_dialog_army_function_contribution);
        menuTitleRightLayout = (RelativeLayout)menuDialog.findViewById(R.id.layout_dialog_army_title_right);
        menuApproveLayout = (RelativeLayout)menuDialog.findViewById(R.id.layout_dialog_army_function_approve);
        menuMineLayout = (RelativeLayout)menuDialog.findViewById(R.id.layout_dialog_army_function_mine);
        // Tapping the outer layout or the title area inside the dialog closes the menu.
        menuMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuDialog.dismiss();
            }
        });
        menuTitleRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuDialog.dismiss();
            }
        });
        //我的战队事件点击
        menuMineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors are sent to create an army, while members open their own army page with
                // its id and name.
                if (userStatus == 0) {
                    // 跳转至创建战队页面
                    Intent intent = new Intent(activity, ArmyCreateActivity.class);
                    activity.startActivity(intent);
                    menuDialog.dismiss();
                } else {
                    Intent intent = new Intent(activity, TeamPersonActivity.class);
                    intent.putExtra("jid", armyGroupId);
                    intent.putExtra("name", armyName);
                    activity.startActivity(intent);
                }
                menuDialog.dismiss();
            }
        });
        //审批事件点击
        menuApproveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only members open the approval page, and opening it clears the shared approval
                // count.
                if (userStatus != 0) {
                    Intent intent = new Intent(activity, ArmyApproveAdd.class);
                    intent.putExtra("jid", armyGroupId);
                    activity.startActivity(intent);
                    NotificationNumber.getShareNotificationNum().setArmyApproveNum(0);
                }
                menuDialog.dismiss();
            }
        });
        menuMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            // 未加入战队，跳转至加入战队
            public void onClick(View v) {
                // Visitors go to the join page, while members go to the manager page for
                // armyGroupId.
                if (userStatus == 0) {
                    // 跳转至加入战队
                    Intent intent = new Intent(activity, JoinTeamGroupActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, TeamManagerActivity.class);
                    intent.putExtra("jid", armyGroupId);
                    activity.startActivity(intent);
                }
                menuDialog.dismiss();
            }
        });
        menuSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchArmyActivity.class);
                activity.startActivity(intent);
                menuDialog.dismiss();
            }
        });
        menuContributionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors only close the menu, while members open the contribution page with the
                // army id and name.
                if(userStatus != 0){
                    Intent intent1 = new Intent(activity, ArmyContributionActivity.class);
                    intent1.putExtra("jid", armyGroupId);
                    intent1.putExtra("jname", armyName);
                    activity.startActivity(intent1);
                }
                menuDialog.dismiss();
            }
        });
        // For visitors the approval entry keeps its layout default. For members, role 0 hides it,
        // roles 1 and 2 show it, and any other role leaves it unchanged.
        if(userStatus == 0){

        } else{
            switch (armyRole){
                case 0:
                    menuApproveLayout.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    menuApproveLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        /**
         * 定制弹出指定高度的Dialog, 弹出窗&操作栏的显示
         */
        int screenHigh = 0; // 手机屏幕的高度
        int statusBar = 0; // 状态栏高度
        // 获取屏幕高度
        screenHigh = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 获取状态栏高度
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBar = frame.top;
        // 弹出Dialog的样式
        menuDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Window window = menuDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With Gravity.TOP, y is measured from the top edge of the screen.
        window.setGravity(Gravity.TOP);
        layoutParams.x = 0;
        // The dialog starts just below the title bar and fills the rest of the screen. For
        // example, a 1920 px screen, a 60 px status bar and a 144 px title bar give y = 204 and
        // height = 1716.
        layoutParams.y = statusBar + (int) getResources().getDimension(R.dimen.titlebar_high);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenHigh - statusBar - (int) getResources().getDimension(R.dimen.titlebar_high);
        window.setAttributes(layoutParams);
    }

    /**
     * Uses the same geometry as the menu in showFunctionDialog but with the cover animation, and
     * shows the dialog itself.
     */
    public void showCoverDialog() {
        /**
         * 定制弹出指定高度的Dialog, 弹出窗&操作栏的显示
         */
        int screenHigh = 0; // 手机屏幕的高度
        int statusBar = 0; // 状态栏高度
        // 获取屏幕高度
        screenHigh = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 获取状态栏高度
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBar = frame.top;
        // 弹出Dialog的样式
        functionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnimCover);
        Window window = functionDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP);
        layoutParams.x = 0;
        layoutParams.y = statusBar + (int) getResources().getDimension(R.dimen.titlebar_high);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenHigh - statusBar - (int) getResources().getDimension(R.dimen.titlebar_high);
        window.setAttributes(layoutParams);
        functionDialog.show();
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_army_title_right) {
            // armyInfo is set only by a successful reply, which also builds menuDialog, so show()
            // always has a dialog to open here.
            if(armyInfo != null){
                if(userStatus == 0){
                    titleRightIcon.setImageResource(R.drawable.icon_army_title_close);
                } else{
                    titleRightIcon.setImageResource(R.drawable.icon_army_title_close);
                }
                menuDialog.show();
            } else{
                Utils.showToast(getActivity(), getResources().getString(R.string.army_dialog_nodata));
            }
        } else if (id == R.id.btn_nav_left) {
            // The left navigation button closes the host activity.
            activity.finish();
        }
    }

    public class ArmyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles;

        public ArmyPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public ArmyPagerFragment getItem(int position) {
            // Pages are numbered from 1, so position 0 builds page 1 and position 1 builds page 2,
            // each with this fragment's fromRankingList and enterType.
            return ArmyPagerFragment.newInstance(position+1,fromRankingList,enterType);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    private class ArmyPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setPage("Ranking");
            builder.setSection("RankingList");
            builder.setElement("ComboboxItem");
            builder.setAction(EventAction.Click);
            builder.addParam("rankTypeId", category);
            // The subtype sent here is the page's title string, not an id.
            builder.addParam("subtype", pageTitles.get(position));
            tracker.track(builder.build());
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Dismissing the menu on pause keeps it from staying open over another screen; onResume
        // refetches, and a successful reply builds a fresh one.
        if(menuDialog!=null){
            menuDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so changes made in activities launched from the menu show up
        // in the fields, badges and menu on return.
        requestArmyInfo();
    }
}
