/*
 * Shows a four-column grid of room tools inside a slide-out panel of AudioShowActivity and acts on
 * taps. setData picks items from the activity's full box item list by the requested ids. It sets
 * each item's display state from activity fields or per-user settings, then sizes the grid to fit.
 * onItemClick dispatches on the item's type and code to confirmed toggles, bottom popup panels,
 * page jumps or URLs, and each toggle saves the new state before redrawing through
 * updateItemState. An AudioShowPresenter is built with this view as its callback and reports back
 * through onRefreshView, which uses the indices recorded during filtering; the presenter is
 * released when the view detaches.
 */
package com.alsania.show.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.ui.RankingListActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.UserPermissionUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.show.adapter.LeftSlideChestBoxAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LeftSlideChestBoxView extends RelativeLayout implements BaseQuickAdapter.OnItemClickListener, ShowViewCallback {
    private RecyclerView recyclerView;
    private LeftSlideChestBoxAdapter adapter;
    /**
     * Backing list handed to the adapter in initViews, so items added here appear after
     * notifyDataSetChanged or an adapter reset.
     */
    private ArrayList<BoxItemBean> boxItems = new ArrayList<>();
    private LoginPrefs settings;
    private LoginResultInfo loginInfo;
    /**
     * Presenter that runs the toggle requests and data loads; it is released in
     * onDetachedFromWindow.
     */
    private AudioShowPresenter controller;
    private AudioShowActivity activity;
    /**
     * Single popup shared by the gift-effect, vehicle-effect and rule panels; opening one
     * dismisses whichever is showing.
     */
    private PopupDialog dialog;
    private PropNumberView giftEffectPanel;
    private ShowPropPanel vehicleEffectPanel;
    private GameTicketPanel rulePanel;
    /**
     * Positions in boxItems of the live-remind (code 4) and anonymous (code 17) items, recorded by
     * filterItems so onRefreshView can redraw them.
     */
    private int liveRemindIndex, anonymousIndex;

    public LeftSlideChestBoxView(Context context) {
        this(context, null);
    }

    public LeftSlideChestBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initRecyclerView must run before initViews, because initViews attaches the adapter to the
     * RecyclerView created there; initViews also casts the context, so it must be an
     * AudioShowActivity.
     */
    public LeftSlideChestBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecyclerView();
        initViews(context);
    }

    /**
     * Appends matching beans to boxItems in the order of boxItemIdList, since the outer loop walks
     * the requested ids and the inner loop finds each one in activity.boxItems; a repeated id
     * appends the same bean again, and boxItems is not cleared here. When no anchor is set, the
     * anchor uid defaults to 0 for the permission check.
     */
    private void filterItems(ArrayList<String> boxItemIdList) {
        AnchorBean anchorBean = activity.anchor;
        int auid = anchorBean != null ? anchorBean.getAnchor_uid() : 0;
        if (activity.boxItems != null && activity.boxItems.size() > 0 && boxItemIdList != null) {
            for (int j = 0; j < boxItemIdList.size(); j++) {
                for (int i = 0; i < activity.boxItems.size(); i++) {
                    int id = activity.boxItems.get(i).id;
                    BoxItemBean boxItemBean = activity.boxItems.get(i);
                    // Ids are compared as strings, so the int id 12 matches only the string "12".
                    if (("" + id).equals(boxItemIdList.get(j))) {
                        // Default state for a matched item; the cases below overwrite it through
                        // updateItemState, which stores state + 1.
                        boxItemBean.displayState = 1;
                        switch (activity.boxItems.get(i).codeKey) {
                            case 4:
                                updateItemState(boxItemBean, activity.errorCount, false);
                                // The index is read before the add below, so it is the position
                                // this bean takes once appended.
                                liveRemindIndex = boxItems.size();
                                break;
                            case 17:
                                updateItemState(boxItemBean, activity.baseInfo.getAnonymous(), false);
                                anonymousIndex = boxItems.size();
                                break;
                            case 24:
                                updateItemState(boxItemBean, activity.drawPosition, false);
                                break;
                            case 26:
                                updateItemState(boxItemBean, activity.balance, false);
                                break;
                            case 13:
                                // Effect toggles are stored per user id, so each account keeps its
                                // own setting.
                                int vehicleEffect = settings.getVehicleEffect(loginInfo.getUserId());
                                updateItemState(boxItemBean, vehicleEffect, false);
                                break;
                            case 14:
                                int giftEffect = settings.getGiftEffect(loginInfo.getUserId());
                                updateItemState(boxItemBean, giftEffect, false);
                                break;
                        }
                        // Item 1039 is kept only when isCreditQualified is true, and item 1004
                        // only when hasFanListPermission passes for the anchor uid and the current
                        // pk mode; every other matched item is always added.
                        if ((UserPermissionUtils.isCreditQualified() || boxItemBean.id != 1039)
                                && (UserPermissionUtils.hasFanListPermission(auid, activity.getPkMode()) || boxItemBean.id != 1004)) {
                            boxItems.add(boxItemBean);
                        }
                    }
                }
            }
        }
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        addView(recyclerView);
    }

    /**
     * Loads the presenter, the shared settings and the saved login info, then binds the adapter to
     * boxItems using the left_slide_chest_box_item layout, with this view as click listener.
     */
    private void initViews(Context context) {
        activity = (AudioShowActivity) context;
        controller = new AudioShowPresenter(activity, this);
        settings = LoginPrefs.getInstance();
        loginInfo = AppPreferences.loadLoginInfo(context);
        getResources().getDimension(R.dimen.left_slide_chest_item_height);
        getResources().getDimension(R.dimen.left_slide_chest_top_margin);
        adapter = new LeftSlideChestBoxAdapter(R.layout.left_slide_chest_box_item, boxItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Opens the gift-effect panel 328dp high at the bottom of the screen; the panel is built once
     * and reused. The BEAUTY_NUMBER case of onRefreshView fills it with the props map while the
     * dialog is showing.
     */
    private void showGiftEffectDialog() {
        if (dialog != null && dialog.isShowing() == true) {
            dialog.dismiss();
        }
        dialog = new PopupDialog();
        if (giftEffectPanel == null) {
            giftEffectPanel = new PropNumberView(activity, dialog, controller.getHandler());
        }
        dialog.show(
                activity,
                giftEffectPanel.getView(),
                1.0f,
                Gravity.BOTTOM,
                WindowManager.LayoutParams.WRAP_CONTENT,
                DensityUtils.dipToPxWithContext(activity, 328f),
                0,
                R.style.dialog_transparent);
        // Each panel tells the activity when it closes, however it was dismissed.
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        activity.onSlidePanelDismissed();
                    }
                });
        controller.loadBeautyProps();
    }

    /**
     * Same flow as showGiftEffectDialog with a full-width 300dp panel; the CLOTH case of
     * onRefreshView fills it.
     */
    private void showVehicleEffectDialog() {
        if (dialog != null && dialog.isShowing() == true) {
            dialog.dismiss();
        }
        dialog = new PopupDialog();
        if (vehicleEffectPanel == null) {
            vehicleEffectPanel = new ShowPropPanel(activity, controller.getHandler());
        }
        dialog.show(
                activity,
                vehicleEffectPanel.getRootView(),
                1.0f,
                Gravity.BOTTOM,
                WindowManager.LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPxWithContext(activity, 300f),
                0,
                R.style.dialog_transparent);
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        activity.onSlidePanelDismissed();
                    }
                });
        controller.loadClothProps();
    }

    /**
     * 显示确认对话框
     *
     * @param title    标题
     * @param note     提示信息
     * @param callback 操作确认回调（如果为空则不显示对话框）
     */
    private void showConfirmDialog(int title, int note, final Runnable callback) {
        if (callback != null) {
            Utils.showCustomDialog(
                    activity,
                    Utils.getString(title),
                    Utils.getString(note),
                    Utils.getString(com.dravanex.R.string.negative),
                    Utils.getColor(com.dravanex.R.color.custom_dialog_negative),
                    Utils.getString(com.dravanex.R.string.positive),
                    Utils.getColor(com.dravanex.R.color.custom_dialog_positive),
                    new UserActionListener() {
                        @Override
                        public void userAction(boolean optionType) {
                            if (optionType && callback != null) {
                                callback.run();
                            }
                        }
                    },
                    true);
        }
    }

    /**
     * Same flow as the other panels with a 320dp panel, except the panel is built before any open
     * dialog is dismissed; the ticket list is requested with the login info and handed over in the
     * GAME_TICKET case of onRefreshView.
     */
    private void showRulePanel() {
        if (rulePanel == null) {
            rulePanel = new GameTicketPanel(activity);
        }
        if (dialog != null && dialog.isShowing() == true) {
            dialog.dismiss();
        }
        dialog = new PopupDialog();
        dialog.show(
                activity,
                rulePanel.getRootView(),
                1.0f,
                Gravity.BOTTOM,
                WindowManager.LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPxWithContext(activity, 320f),
                0,
                R.style.dialog_transparent);
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        activity.onSlidePanelDismissed();
                    }
                });
        controller.requestGameTickets(loginInfo);
    }

    /**
     * 更新项目状态
     *
     * @param item      项目
     * @param state     状态数值：0为关闭，1为开启
     * @param isRefresh 是否刷新界面
     */
    private void updateItemState(BoxItemBean item, int state, boolean isRefresh) {
        item.displayState = state + 1;
        if (isRefresh) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Release runs before the superclass detach, so presenter work stops while the view is
        // still part of the hierarchy.
        controller.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
        // Taps that come too soon after the previous one are ignored.
        if (!Utils.isFastDoubleClick()) {
            final int code = boxItems.get(position).codeKey;
            String type = boxItems.get(position).type;
            // Dispatches on the item type: NativeCode runs an in-app action picked by codeKey,
            // Interaction selects a game, Refer opens a deep link, and H5Page loads a URL.
            if (type.equals("NativeCode")) {
                if (code == 5132) {
                    activity.dismissSideDialog();
                    Intent intent = new Intent(activity, RankingListActivity.class);
                    activity.startActivity(intent);
                } else if (code == 4) {
                    // Only the request is sent here; the item redraws later through the
                    // LIVE_REMIND case of onRefreshView once activity.errorCount has changed.
                    controller.toggleLiveRemind(activity.anchor.getAnchor_uid());
                } else if (code == 10) {
                    EventBuilder eb = EventBuilder.create();
                    eb.setPage("RoomSwipeLeft");
                    eb.setElement("FollowingPage");
                    eb.setModule("Room");
                    eb.setAction(EventAction.Click);
                    eb.addParam("roomId", activity.getRoomId());
                    EventTracker.getInstance().track(eb.build());
                    activity.openFollowingPage();
                    activity.onPageJumped();
                } else if (code == 14) {
                    // Dialog titles and notes are chosen from the state before the toggle, so with
                    // the effect on (1) the user is asked to close it.
                    boolean giftEffectOn = settings.getGiftEffect(loginInfo.getUserId()) == 1;
                    showConfirmDialog(
                            giftEffectOn
                                    ? R.string.gift_effects_close_title
                                    : R.string.gift_effects_open_title,
                            giftEffectOn
                                    ? R.string.gift_effects_close_note
                                    : R.string.gift_effects_open_note,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Flips 0 and 1 from the stored value read when the user
                                    // confirms, e.g. stored 1 gives 0, which also stops gift
                                    // animations via stopAnimation(1).
                                    final int giftEffect = 1 - settings.getGiftEffect(loginInfo.getUserId());
                                    if (giftEffect == 0) {
                                        activity.stopAnimation( 1);
                                    }
                                    // 埋点
                                    EventBuilder eb = EventBuilder.create();
                                    eb.setPage("RoomSwipeLeft");
                                    eb.setElement("Effect");
                                    eb.setModule("Effect");
                                    eb.setAction(EventAction.Click);
                                    eb.addParam("roomId", activity.getRoomId());
                                    eb.addParam("Effect", "礼物特效");
                                    EventTracker.getInstance().track(eb.build());
                                    // The new state is saved per user before the toast and the
                                    // redraw. position is the one captured at click time.
                                    settings.setGiftEffect(loginInfo.getUserId(), giftEffect);
                                    Utils.showToast(
                                            giftEffect == 0
                                                    ? R.string.gift_effects_close_succeed_note
                                                    : R.string.gift_effects_open_succeed_note);
                                    // position was captured at click time, so boxItems must not be
                                    // reordered while the dialog is open.
                                    updateItemState(boxItems.get(position), giftEffect, true);
                                }
                            });
                } else if (code == 13) {
                    boolean vehicleEffectOn = settings.getVehicleEffect(loginInfo.getUserId()) == 1;
                    showConfirmDialog(
                            vehicleEffectOn
                                    ? R.string.vehicle_effects_close_title
                                    : R.string.vehicle_effects_open_title,
                            vehicleEffectOn
                                    ? R.string.vehicle_effects_close_note
                                    : R.string.vehicle_effects_open_note,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Same flip as the gift effect: stored 0 gives 1, and turning
                                    // it off stops vehicle animations via stopAnimation(2).
                                    final int vehicleEffect = 1 - settings.getVehicleEffect(loginInfo.getUserId());
                                    if (vehicleEffect == 0) {
                                        activity.stopAnimation( 2);
                                    }
                                    // 埋点
                                    EventBuilder eb = EventBuilder.create();
                                    eb.setPage("RoomSwipeLeft");
                                    eb.setElement("Effect");
                                    eb.setModule("Effect");
                                    eb.setAction(EventAction.Click);
                                    eb.addParam("roomId", activity.getRoomId());
                                    eb.addParam("Effect", "进场特效");
                                    EventTracker.getInstance().track(eb.build());
                                    settings.setVehicleEffect(loginInfo.getUserId(), vehicleEffect);
                                    Utils.showToast(
                                            vehicleEffect == 0
                                                    ? R.string.vehicle_effects_close_succeed_note
                                                    : R.string.vehicle_effects_open_succeed_note);
                                    updateItemState(boxItems.get(position), vehicleEffect, true);
                                }
                            });
                } else if (code == 17) {
                    // Sends the current anonymous value; the item redraws in the ANONYMOUS case of
                    // onRefreshView.
                    controller.toggleAnonymous(activity.baseInfo.getAnonymous());
                } else if (code == 24) {
                    showConfirmDialog(
                            activity.drawPosition == 1
                                    ? R.string.room_post_close_title
                                    : R.string.room_post_open_title,
                            activity.drawPosition == 1
                                    ? R.string.room_post_close_note
                                    : R.string.room_post_open_note,
                            new Runnable() {
                                @Override
                                public void run() {
                                    EventBuilder eb = EventBuilder.create();
                                    eb.setPage("RoomSwipeLeft");
                                    eb.setElement("Poster");
                                    eb.setModule("Poster");
                                    eb.setAction(EventAction.Click);
                                    eb.addParam("roomId", activity.getRoomId());
                                    // The status logged is the state being switched to, e.g.
                                    // drawPosition 1 logs "off".
                                    eb.addParam("status", activity.drawPosition == 1 ? "off" : "on");
                                    EventTracker.getInstance().track(eb.build());
                                    activity.togglePosterState();
                                    // Reads drawPosition after togglePosterState, so the item
                                    // shows the new state.
                                    updateItemState(boxItems.get(position), activity.drawPosition, true);
                                }
                            });
                } else if (code == 26) {
                    showConfirmDialog(
                            activity.balance == 1
                                    ? R.string.room_fly_screen_close_title
                                    : R.string.room_fly_screen_open_title,
                            activity.balance == 1
                                    ? R.string.room_fly_screen_close_note
                                    : R.string.room_fly_screen_open_note,
                            new Runnable() {
                                @Override
                                public void run() {
                                    EventBuilder eb = EventBuilder.create();
                                    eb.setPage("RoomSwipeLeft");
                                    eb.setElement("Flyscreen");
                                    eb.setModule("Flyscreen");
                                    eb.setAction(EventAction.Click);
                                    eb.addParam("roomId", activity.getRoomId());
                                    eb.addParam("status", activity.balance == 1 ? "off" : "on");
                                    EventTracker.getInstance().track(eb.build());
                                    // Flips balance between 0 and 1, stores it through setShowFly,
                                    // and only then asks the activity to apply it.
                                    activity.balance = 1 - activity.balance;
                                    settings.setShowFly(activity.balance);
                                    activity.toggleFlyingScreen();
                                    updateItemState(boxItems.get(position), activity.balance, true);
                                }
                            });
                } else if (code == 5129) {
                    activity.dismissSideDialog();
                    showGiftEffectDialog();
                } else if (code == 5130) {
                    activity.dismissSideDialog();
                    showRulePanel();
                } else if (code == 5131) {
                    activity.dismissSideDialog();
                    showVehicleEffectDialog();
                } else {
                    // Any other native code is handed to the input fragment with its grid
                    // position.
                    activity.inputFragment.handleFunctionClick(code, position, 1);
                }
            } else if (type.equals("Interaction")) {
                activity.selectBoxByGameCode(boxItems.get(position).gameCode);
                // Game code 58 also clears the chest dot flag.
                if (boxItems.get(position).gameCode == 58) {
                    LoginPrefs.getInstance().setChestDot(Boolean.FALSE);
                }
                // While the drawer is open, tapping the game that owns the red dot resets the
                // stored game code to -1 and clears the red dot.
                if (activity.drawerOpen) {
                    if (boxItems.get(position).gameCode == LoginPrefs.getInstance().getChestDotGameCode()) {
                        LoginPrefs.getInstance().setChestDotGameCode(-1);
                        LoginPrefs.getInstance().setChestRedDot(Boolean.FALSE);
                    }
                }
            } else if (type.equals("Refer")) {
                EventBuilder eb = EventBuilder.create();
                eb.setPage("RoomSwipeLeft");
                eb.setElement("RankingPage");
                eb.setModule("Room");
                eb.setAction(EventAction.Click);
                eb.addParam("roomId", activity.getRoomId());
                EventTracker.getInstance().track(eb.build());
                String url = boxItems.get(position).url;
                // A URL that cannot be parsed or started is logged and the tap does nothing more.
                try {
                    Intent intent =
                            DeepLinkHelper.parseUrlToIntent(url, activity);
                    activity.startActivity(intent);
                    activity.onPageJumped();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equals("H5Page")) {
                String url = boxItems.get(position).url;
                // Code 27 opens the store only when the new store is enabled and its URL is not
                // empty, with the user id appended as a uid query parameter; otherwise the tap
                // returns without closing the side panel.
                if (code == 27) {
                    if (ResourceManager.getUseNewStore() && !TextUtils.isEmpty(url)) {
                        EventBuilder eb = EventBuilder.create();
                        eb.setPage("RoomSwipeLeft");
                        eb.setElement("MallHomePage");
                        eb.setModule("Room");
                        eb.setAction(EventAction.Click);
                        eb.addParam("roomId", activity.getRoomId());
                        EventTracker.getInstance().track(eb.build());
                        url += "?uid=" + loginInfo.getUserId();
                    } else {
                        return;
                    }
                }
                try {
                    activity.dismissSideDialog();
                    activity.handleTopLayerUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRefreshView(ShowViewCallback.RefreshType type, Object target) {
        switch (type) {
            case LIVE_REMIND:
                updateItemState(boxItems.get(liveRemindIndex), activity.errorCount, true);
                break;
            case ANONYMOUS:
                updateItemState(boxItems.get(anonymousIndex), activity.baseInfo.getAnonymous(), true);
                break;
            case BEAUTY_NUMBER:
                if (dialog != null && dialog.isShowing() == true) {
                    giftEffectPanel.setProps((LinkedHashMap) target);
                }
                break;
            case GAME_TICKET:
                if (dialog != null && dialog.isShowing() == true) {
                    rulePanel.setTickets((List) target);
                }
                break;
            case CLOTH:
                if (dialog != null && dialog.isShowing() == true) {
                    vehicleEffectPanel.setProps((LinkedHashMap) target);
                }
                break;
        }
    }

    /**
     * Returns true and hides the view when no item survives filtering; otherwise it shows the
     * grid, sets its height to one 72dp row per four items and returns false.
     */
    public boolean setData(ArrayList<String> boxItemIdList) {
        filterItems(boxItemIdList);
        if (boxItems == null || boxItems.isEmpty()) {
            setVisibility(View.GONE);
            return true;
        }
        setVisibility(View.VISIBLE);
        int span = boxItems.size();
        // Rounds up to whole rows of four, e.g. 5 items give (5 + 3) / 4 = 2 rows, so the grid is
        // 144dp high.
        int count = (span + 3) / 4;
        recyclerView.getLayoutParams().height = DensityUtils.dipToPx(72f) * count;
        adapter.notifyDataSetChanged();
        return false;
    }
}
