/*
 * Builds and runs the room's two box panels: a function view with horizontal play, function and
 * audio lists, and a gift view that pages category-4 items 120 per page in a ViewPager with dot
 * indicators. Both panels are filled by collectItems from the activity's boxItems, which also sets
 * each item's displayState from room fields and saved preferences; setupFunctionViews and
 * setupGiftPager stop early while activity.baseInfo is null. Clicks go through onChestItemClick
 * for the gift pager or handleItemClick for the lists, which open URLs, launch or download games,
 * confirm toggles, or open prop dialogs in one shared PopupDialog. AudioShowPresenter reports prop
 * data and toggle results back through onRefreshView, and EventBus download events, received only
 * while the gift view is attached, update each item's download state and its pager cell.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.cylara.control.PkActionRequest;
import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.utils.download.GameDownloader;
import com.alsania.show.view.AudioShowPresenter;
import com.alsania.show.view.GameTicketPanel;
import com.alsania.show.view.PropNumberView;
import com.alsania.show.view.ShowPropPanel;
import com.alsania.show.view.ShowViewCallback;
import com.alsania.ui.avatarFrame.AvatarFrameActivity;
import com.alsania.ui.room.RoomEffectSettingsDialog;
import com.alsania.ui.room.TrafficCardDialog;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.UserPermissionUtils;
import com.alsania.utils.Utils;

import app.ui.adapter.BoxItemAdapter;
import app.show.adapter.ChestBoxPagerAdapter;
import app.core.live.event.AccountChangeEvent;
import app.show.room.event.DownloadProgressEvent;
import app.core.resource.event.BoxDownloadEvent;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ShowViewCallback so the presenter created in the constructor can push prop lists and
 * toggle results back here. One instance owns both panels: allItems backs the gift pager, while
 * playItems, funcItems and audioItems back the three rows of the function view.
 */
public class AudioBoxPanel implements ShowViewCallback {
    private AudioShowPresenter presenter;
    private AudioShowActivity activity;
    private View functionView, giftView;
    /**
     * One popup shared by the beauty-number, game-ticket and cloth dialogs; each show method
     * closes a showing one before replacing the field, and onRefreshView checks isShowing on it
     * before applying results.
     */
    private PopupDialog dialog;
    private ShowPropPanel clothView;
    private GameTicketPanel gameTicketView;
    private PropNumberView beautyNumberView;
    private BoxItemAdapter playAdapter, funcAdapter, audioAdapter;
    /**
     * The lists hold the same BoxItemBean objects taken from activity.boxItems, so setting
     * displayState or downloadState on an item changes what any adapter bound to it draws. The
     * setup methods clear them before refilling, because collectItems only appends.
     */
    private ArrayList<BoxItemBean> allItems = new ArrayList<>(), playItems = new ArrayList<>(),
            funcItems = new ArrayList<>(), audioItems = new ArrayList<>();
    private Context context;
    /**
     * Loaded once in the constructor; every user id used in this class comes from this cached
     * copy, while onChestItemClick reloads login info only for its visitor check.
     */
    private LoginResultInfo loginInfo;
    private LoginPrefs roomSettings;
    /**
     * Positions in allItems recorded by the gift pass of collectItems for the codeKey 4 and 17
     * items; the function pass does not set them.
     */
    private int liveRemindIndex, anonymousIndex;

    /**
     * A single LayoutParams instance, 7dp square with a 10dp right margin, shared by every
     * indicator dot.
     */
    private RadioGroup.LayoutParams dotLayoutParams;
    private ViewPager giftViewPager;
    private RadioGroup radioGroup;
    /**
     * Index of the selected gift page, written by PageListener and restored by refreshPager after
     * the adapter is set again.
     */
    private int currentPage;
    /**
     * Number of 120-item gift pages, rounded up; it is 0 when no gift items were collected.
     */
    private int pageCount;
    private ChestBoxPagerAdapter giftAdapter;


    /**
     * Keeps the application context for inflating views and creating dots, while dialogs and the
     * presenter receive the activity itself. The presenter is given this panel as its callback, so
     * its results arrive in onRefreshView.
     */
    public AudioBoxPanel(AudioShowActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.loginInfo = AppPreferences.loadLoginInfo(context);

        roomSettings = LoginPrefs.getInstance();
        presenter = new AudioShowPresenter(this.activity, this);
    }

    /**
     * Inflates a new function view on every call; when the activity has no baseInfo yet the view
     * is returned without lists or titles filled in.
     */
    public View createFunctionView() {
        functionView = View.inflate(context, R.layout.layout_room_function, null);
        setupFunctionViews();
        return functionView;
    }

    private void setupFunctionViews() {
        // collectItems dereferences activity.baseInfo (the role check for codeKey 15), so setup
        // stops here while it is null and the layout keeps its empty recyclers.
        if (activity.baseInfo == null)
            return;
        RecyclerView playRecycler = functionView.findViewById(R.id.play_recycler);
        RecyclerView funcRecycler = functionView.findViewById(R.id.func_recycler);

        // Each RecyclerView needs its own LayoutManager instance, so two are built, both scrolling
        // horizontally.
        LinearLayoutManager playLayoutManager = new LinearLayoutManager(activity);
        LinearLayoutManager funcLayoutManager = new LinearLayoutManager(activity);
        playLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        funcLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        playRecycler.setLayoutManager(playLayoutManager);
        funcRecycler.setLayoutManager(funcLayoutManager);

        TextView playTitle = functionView.findViewById(R.id.tv_function_title_1);
        TextView funcTitle = functionView.findViewById(R.id.tv_function_title_2);
        playTitle.setText(ResourceManager.getTreasureBoxesTitle2());
        funcTitle.setText(ResourceManager.getTreasureBoxesTitle1());

        // All three lists are cleared first because collectItems only appends; without this a
        // second call would show every item twice.
        playItems.clear();
        funcItems.clear();
        audioItems.clear();
        // The function pass fills funcItems with category 1, playItems with category 2 and
        // audioItems with category 3 in a single loop.
        collectItems(1);

        playAdapter = new BoxItemAdapter(activity, R.layout.layout_room_function_item, playItems);
        funcAdapter = new BoxItemAdapter(activity, R.layout.layout_room_function_item, funcItems);
        playRecycler.setAdapter(playAdapter);
        funcRecycler.setAdapter(funcAdapter);
        // The click position indexes straight into playItems, the list this adapter was built on,
        // so the two must not get out of step.
        playAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Taps that Utils.isFastClick() reports as too quick are dropped before any action
                // runs.
                if(Utils.isFastClick()) return;
                handleItemClick(position, playItems.get(position));
            }
        });
        funcAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if(Utils.isFastClick()) return;
                handleItemClick(position, funcItems.get(position));
            }
        });

        RecyclerView audioRecycler = functionView.findViewById(R.id.audio_recycler);
        TextView audioTitle = functionView.findViewById(R.id.tv_function_title_3);
        // The audio row is shown only in CylaRa rooms that have at least one category-3 item;
        // otherwise it is hidden and no audioAdapter is created here, which is why
        // refreshItemState checks it for null.
        if(activity.isCylaRa() && !audioItems.isEmpty()) {
            audioTitle.setVisibility(View.VISIBLE);
            audioRecycler.setVisibility(View.VISIBLE);
            LinearLayoutManager audioLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            audioRecycler.setLayoutManager(audioLayoutManager);
            audioAdapter = new BoxItemAdapter(activity, R.layout.layout_room_function_item,audioItems);
            audioRecycler.setAdapter(audioAdapter);
            // Audio clicks go through onAudioItemClick, which looks the item up in audioItems and
            // then follows the same handleItemClick path as the other two rows, without the
            // fast-click check.
            audioAdapter.setOnItemClickListener((adapter,view, position) ->
                    onAudioItemClick(adapter, view, position));
        }else {
            audioTitle.setVisibility(View.GONE);
            audioRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the gift box view and ties EventBus registration to window attachment, so the two
     * download subscribers below receive events only while this view is attached and the
     * registration is dropped when it detaches.
     */
    public View createGiftView() {
        giftView = View.inflate(context, R.layout.show_chestbox_dialog, null);
        setupGiftPager();
        giftView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Registration happens on attach rather than in the constructor, so the bus only
                // refers to this panel while its gift view is in a window.
                EventBus.getDefault().register(AudioBoxPanel.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                EventBus.getDefault().unregister(AudioBoxPanel.this);
            }
        });
        return giftView;
    }

    private void setupGiftPager() {
        if (activity.baseInfo == null)
            return;
        giftViewPager = (ViewPager) giftView.findViewById(R.id.vp_show_gift_scroll);
        radioGroup = (RadioGroup) giftView.findViewById(R.id.radioGroup);
        dotLayoutParams = new RadioGroup.LayoutParams(DensityUtils.dipToPx(7), DensityUtils.dipToPx(7));
        dotLayoutParams.rightMargin = DensityUtils.dipToPx(10);
        // allItems is a field that outlives each inflated view, so it is cleared before
        // collectItems(0) appends to it again; the dot group is emptied the same way before
        // addPageIndicators adds to it.
        radioGroup.removeAllViews();
        allItems.clear();
        collectItems(0);
        // Pages hold 120 items, so this rounds the page count up: 240 items give 240/120 = 2
        // pages, 250 items give 250/120 + 1 = 3, and an empty list gives 0.
        if (allItems.size() % 120 == 0)
            pageCount = allItems.size() / 120;
        else
            pageCount = allItems.size() / 120 + 1;

        addPageIndicators();
        // PageListener keeps currentPage and the checked dot in step as the user swipes.
        giftViewPager.setOnPageChangeListener(new PageListener());
        // Cell clicks on any page come back with the BoxItemBean itself, so onChestItemClick needs
        // no position lookup.
        giftAdapter = new ChestBoxPagerAdapter(activity, allItems, new ChestBoxPagerAdapter.OnBoxClickListener() {
            @Override
            public void onBoxClick(BoxItemBean item) {
                onChestItemClick(item);
            }
        });
        giftViewPager.setAdapter(giftAdapter);
    }

    /**
     * Adds one dot per page only when there are two or more pages; with zero or one page the group
     * stays empty and nothing is checked.
     */
    private void addPageIndicators() {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                RadioButton button = new RadioButton(context);
                // An empty BitmapDrawable replaces the default radio circle, so only the
                // show_chestbox_radio background draws the dot.
                button.setButtonDrawable(new BitmapDrawable());
                button.setBackgroundResource(R.drawable.show_chestbox_radio);
                button.setLayoutParams(dotLayoutParams);
                radioGroup.addView(button);
            }
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Setting the same adapter again makes the ViewPager rebuild its pages so new displayState
     * values are drawn; setAdapter also sends the pager back to the first page, so the saved
     * currentPage is restored right after. Does nothing while giftViewPager is still null, that is
     * before setupGiftPager has got past its baseInfo check.
     */
    public void refreshPager() {
        if (giftViewPager == null) return;
        giftViewPager.setAdapter(giftAdapter);
        giftViewPager.setCurrentItem(currentPage);
    }

    public void onChestItemClick(BoxItemBean item) {
        if (Utils.isFastClick())
            return;
        // Login info is reloaded rather than taken from the cached field, so the visitor flag
        // reflects what is saved now; when getSpvswitch() returns 1 the click is ignored and the
        // side dialog stays open.
        LoginResultInfo loginInfoTemp = AppPreferences.loadLoginInfo(activity);
        int isVisitor = loginInfoTemp.getSpvswitch();
        if (isVisitor == 1) {
            return;
        }
        // Starts true so that H5 and native items close the side dialog at the end; only the
        // Interaction branch can turn it off, through checkGameDownload, and the early returns
        // skip the closing entirely.
        boolean dismiss = true;
        if (item.type.equals("Interaction")) {
            // Opening game 58 also clears the chest dot flag before the launch or download logic
            // runs.
            if (item.gameCode == 58) {
                LoginPrefs.getInstance().setChestDot(false);
            }
            // The click is reported before checkGameDownload, so when reportGameClick's conditions
            // hold it is tracked even if the game is only queued for download or blocked by
            // another running game.
            reportGameClick(item);
            dismiss = checkGameDownload(item);
        } else if ("H5Page".equals(item.type)) {
            String url = item.url;
            // codeKey 27 opens only when ResourceManager.getUseNewStore() is on and the url is
            // non-empty; the user id is added as a query, so a url "store" for user 42 becomes
            // "store?uid=42". Returning here also skips the final dismiss.
            if (item.codeKey == 27) {
                if (!ResourceManager.getUseNewStore() || TextUtils.isEmpty(url)) {
                    return;
                }
                url = url + "?uid=" + loginInfo.getUserId();
            }
            // The side dialog is closed before the URL is handled; an exception from either call
            // is printed and the method carries on to the final dismiss.
            try {
                activity.dismissSideDialog();
                activity.handleTopLayerUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.type.equals("NativeCode")) {
            int codeKey = item.codeKey;
            // The live reminder is toggled through the presenter with the anchor's uid; this
            // method changes no item state itself, which only happens when
            // onRefreshView(LIVE_REMIND) runs and re-reads activity.errorCount.
            if (codeKey == 4) {
                //开播提醒
                presenter.toggleLiveRemind(activity.anchor.getAnchor_uid());
            } else if (codeKey == 14) {
                //礼物特效
                int on = roomSettings.getGiftEffect(loginInfo.getUserId());
                // The dialog texts follow the setting read at click time: a stored 1 asks to close
                // the effect, any other value asks to open it.
                showConfirmDialog(on == 1 ? R.string.gift_effects_close_title :
                                R.string.gift_effects_open_title,
                        on == 1 ? R.string.gift_effects_close_note : R.string.gift_effects_open_note,
                        new Runnable() {
                            @Override
                            public void run() {
                                // The setting is read again at confirm time and flipped with 1 -
                                // value: a stored 1 gives on = 0, so gift animations are stopped
                                // with stopAnimation(1), 0 is saved, the close toast shows and
                                // setItemState marks the item displayState 1 and rebuilds the
                                // pager.
                                int on = 1 - roomSettings.getGiftEffect(loginInfo.getUserId());
                                if (on == 0) {
                                    activity.stopAnimation(1);
                                }
                                roomSettings.setGiftEffect(loginInfo.getUserId(), on);
                                Utils.showToast(on == 0 ? R.string.gift_effects_close_succeed_note
                                        : R.string.gift_effects_open_succeed_note);
                                setItemState(item, on, true);
                            }
                        });
            } else if (codeKey == 13) {
                //座驾特效
                int on = roomSettings.getVehicleEffect(loginInfo.getUserId());
                // Same confirm-then-flip flow as the gift effect above, applied to the vehicle
                // setting.
                showConfirmDialog(on == 1 ? R.string.vehicle_effects_close_title :
                                R.string.vehicle_effects_open_title,
                        on == 1 ? R.string.vehicle_effects_close_note : R.string.vehicle_effects_open_note,
                        new Runnable() {
                            @Override
                            public void run() {
                                // Flipped at confirm time: a stored 0 gives on = 1, no animation
                                // is stopped, 1 is saved, the open toast shows and the item
                                // becomes displayState 2 with the pager rebuilt; turning it off
                                // calls stopAnimation(2) instead.
                                int on = 1 - roomSettings.getVehicleEffect(loginInfo.getUserId());
                                if (on == 0) {
                                    activity.stopAnimation(2);
                                }
                                roomSettings.setVehicleEffect(loginInfo.getUserId(), on);
                                Utils.showToast(on == 0 ? R.string.vehicle_effects_close_succeed_note
                                        : R.string.vehicle_effects_open_succeed_note);
                                setItemState(item, on, true);
                            }
                        });
            } else if (codeKey == 17) {
                //匿名昵称
                presenter.toggleAnonymous(activity.baseInfo.getAnonymous());
            } else if (codeKey == 24) {
                //帖子展示
                int titleRes;
                int msgRes;
                // drawPosition 1 picks the close texts, any other value the open texts.
                if (activity.drawPosition == 1) {
                    titleRes = R.string.room_post_close_title;
                    msgRes = R.string.room_post_close_note;
                } else {
                    titleRes = R.string.room_post_open_title;
                    msgRes = R.string.room_post_open_note;
                }
                showConfirmDialog(titleRes, msgRes, new Runnable() {
                    @Override
                    public void run() {
                        // togglePosterState runs first, so setItemState receives drawPosition as
                        // it is after the toggle.
                        activity.togglePosterState();
                        setItemState(item, activity.drawPosition, true);
                    }
                });
            } else if (codeKey == 26) {
                //飘屏
                int titleRes;
                int msgRes;
                // balance 1 picks the close texts for the flying screen, any other value the open
                // texts.
                if (activity.balance == 1) {
                    titleRes = R.string.room_fly_screen_close_title;
                    msgRes = R.string.room_fly_screen_close_note;
                } else {
                    titleRes = R.string.room_fly_screen_open_title;
                    msgRes = R.string.room_fly_screen_open_note;
                }
                showConfirmDialog(titleRes, msgRes, new Runnable() {
                    @Override
                    public void run() {
                        // balance is flipped and saved with setShowFly before toggleFlyingScreen
                        // is called; from 1 it becomes 0, and the item ends at displayState 1 with
                        // the pager rebuilt.
                        activity.balance = 1 - activity.balance;
                        roomSettings.setShowFly(activity.balance);
                        activity.toggleFlyingScreen();
                        setItemState(item, activity.balance, true);
                    }
                });
            } else if (codeKey == 5129) {
                //靓号折扣券 显示dialog
                activity.dismissSideDialog();
                // The side dialog is closed before the prop dialog opens; dismiss is still true
                // here, so dismissSideDialog is called a second time at the end of the method.
                showBeautyNumberDialog();
            } else if (codeKey == 5130) {
                //游戏对战券 显示dialog
                activity.dismissSideDialog();
                showGameTicketDialog();
            } else if (codeKey == 5131) {
                //装扮折扣券 显示dialog
                activity.dismissSideDialog();
                showClothDialog();
            }
        }
        // Reached by every branch that did not return early; for Interaction items the value comes
        // from checkGameDownload, which keeps the panel open while a download is started, running
        // or blocked.
        if (dismiss) {
            activity.dismissSideDialog();
        }
    }

    /**
     * Opens the room effect settings dialog for the cached user id; it is called only from the
     * codeKey 1090 branch of handleItemClick.
     */
    private void showRoomDialog() {
        RoomEffectSettingsDialog dialog = new RoomEffectSettingsDialog(activity, loginInfo.getUserId());
        dialog.showDialog();
    }

    /**
     * Resolves the clicked position against audioItems and hands the item to handleItemClick along
     * with that same position.
     */
    private void onAudioItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        handleItemClick(position, audioItems.get(position));
    }

    /**
     * On the positive button posts a PkActionRequest built by createType14 for the current room to
     * EventBus and closes the side dialog; the negative button does nothing.
     */
    private void onClearHatConfirm(boolean isPositive) {
        if (isPositive) {
            PkActionRequest action = PkActionRequest.createType14(activity.getRoomId());
            EventBus.getDefault().post(action);
            activity.dismissSideDialog();
        }
    }

    /**
     * Performs the same action as onClearHatConfirm: a createType14 request for this room and a
     * closed side dialog on confirmation, nothing on cancel.
     */
    private void onClearPkConfirm(boolean isPositive) {
        if (isPositive) {
            PkActionRequest action = PkActionRequest.createType14(activity.getRoomId());
            EventBus.getDefault().post(action);
            activity.dismissSideDialog();
        }
    }

    /* 按游戏编号查找礼物盒子面板中的位置，找不到返回-1 */
    private int findItemIndex(String gameCode) {
        if (allItems != null) {
            for (int i = 0; i < allItems.size(); i++) {
                // gameCode is an int, so it is turned into a string before comparing: gameCode 58
                // matches the event value "58". The first match is returned, so if two items share
                // a game code the earlier one is always the one updated.
                if (("" + allItems.get(i).gameCode).equals(gameCode)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Runs on the main thread, so it can change the item and redraw its cell directly. data[0] is
     * read as the game code String and data[1] as the Integer progress; events for games not found
     * in allItems are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DownloadProgressEvent event) {
        int index = findItemIndex((String) event.data[0]);
        if (index >= 0) {
            BoxItemBean item = allItems.get(index);
            if (item != null) {
                int progress = (Integer) event.data[1];
                item.downloadState = 1;
                item.progress = progress;
                // The flat index is split into a page and a slot: index 130 looks up pager child
                // 130 / 120 = 1 and notifies item 130 % 120 = 10 in that page's adapter. Children
                // that are not RecyclerViews are left alone.
                View childAt = giftViewPager.getChildAt(index / 120);
                if (childAt instanceof RecyclerView) {
                    ((RecyclerView) childAt).getAdapter().notifyItemChanged(index % 120);
                }
            }
        }
    }

    /**
     * Handles the end of a download: when the Boolean at data[2] is true and the Integer at
     * data[3] equals this room's id, the side dialog is closed. The item's downloadState then
     * becomes 2 for true or 0 for false, so its next click in checkGameDownload either launches
     * the game or starts a new download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(BoxDownloadEvent event) {
        Object[] data = event.args;
        if ((Boolean) data[2] && ((Integer) data[3]).intValue() == activity.getRoomId()) {
            activity.dismissSideDialog();
        }
        int index = findItemIndex((String) data[0]);
        if (index >= 0) {
            BoxItemBean item = allItems.get(index);
            if (item != null) {
                item.downloadState = ((Boolean) data[2]).booleanValue() ? 2 : 0;
                // Uses the same page and slot split as the progress handler to redraw only the
                // changed cell.
                View childAt = giftViewPager.getChildAt(index / 120);
                if (childAt instanceof RecyclerView) {
                    ((RecyclerView) childAt).getAdapter().notifyItemChanged(index % 120);
                }
            }
        }
    }


    /**
     * Decides what a game click does and returns whether the side dialog should close. When
     * activity.checkGameIsCocos returns false the game starts at once through
     * startCocosGame(gameCode, 0, "") and the panel closes. Otherwise downloadState decides: 0
     * starts a download, 1 ignores the click while the download runs, 2 launches or resumes the
     * game, and any other value only closes the panel.
     */
    private boolean checkGameDownload(BoxItemBean item) {
        boolean dismiss = false;
        if (!activity.checkGameIsCocos(item.gameCode)) {
            activity.startCocosGame(item.gameCode, 0, "");
            dismiss = true;
        } else {
            switch (item.downloadState) {
                case 0:
                    // While isBusy is set a prompt dialog is shown instead, downloadState stays 0
                    // and dismiss stays false, so the panel remains open and the next click tries
                    // again.
                    if (activity.isBusy) {
                        // 有游戏未结束的弹窗
                        Utils.showCustomDialog(activity,
                                Utils.getResString(R.string.prompt),
                                "您还有游戏未结束！",
                                null, 0,
                                Utils.getResString(com.dravanex.R.string.positive),
                                Utils.getResColor(R.color.custom_dialog_positive_btn),
                                null,
                                true
                        );
                        break;
                    } else {
                        // The state is set to 1 before the download starts so the cell shows
                        // progress at once and later clicks fall into case 1. The cell is looked
                        // up on the current page by the item's allItems position modulo 120, so
                        // position 125 is slot 5.
                        item.downloadState = 1;
                        View view = giftViewPager.getChildAt(currentPage);
                        if (view instanceof RecyclerView) {
                            ((RecyclerView) view).getAdapter().notifyItemChanged(allItems.indexOf(item) % 120);
                        }
                        GameDownloader.getInstance().start(item, activity.getRoomId());
                    }
                    break;
                case 1:
                    break;
                case 2:
                    // For a downloaded game while isBusy is set, the same game (selectedIndex
                    // equal to its gameCode) is brought back with a RESUME_MINIMIZED_GAME event
                    // and any other game gets the prompt; when not busy, sendGameAction launches
                    // it. The panel closes in all three cases.
                    if (activity.isBusy) {
                        if (activity.selectedIndex == item.gameCode) {
                            EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.RESUME_MINIMIZED_GAME));
                        } else {
                            // 有游戏未结束的弹窗
                            Utils.showCustomDialog(activity,
                                    Utils.getResString(R.string.prompt),
                                    "您还有游戏未结束！",
                                    null, 0,
                                    Utils.getResString(com.dravanex.R.string.positive),
                                    Utils.getResColor(R.color.custom_dialog_positive_btn),
                                    null,
                                    true
                            );
                        }
                    } else {
                        activity.sendGameAction(item.gameCode);
                    }
                    dismiss = true;
                    break;
                default:
                    dismiss = true;
                    break;
            }
        }
        return dismiss;
    }

    /**
     * Stores a 0/1 toggle as displayState 1 or 2: state 0 gives 1 and state 1 gives 2.
     * reportGameClick reads it back as displayState - 1, and handleItemClick tests 1 and 2 for
     * codeKey 1085. collectItems passes refresh false because the pager is built afterwards, while
     * click handlers pass true to rebuild it at once.
     */
    private void setItemState(BoxItemBean item, int state, boolean refresh) {
        item.displayState = state + 1;
        if (refresh)
            refreshPager();
    }

    /* 收集盒子面板数据 */
    private void collectItems(int type) {
        // Falls back to 0 when there is no anchor; the id is used only for the fan-list permission
        // check on item 1004.
        int anchorId = activity.anchor != null ? activity.anchor.getAnchor_uid() : 0;
        List<BoxItemBean> items = activity.boxItems;
        // A null or empty boxItems adds nothing, leaving the lists as the caller cleared them.
        if (items != null && items.size() > 0) {

            // type : 0 礼物盒子面板  1 功能面板
            for (int i = 0; i < activity.boxItems.size(); i++) {

                int codeKey = activity.boxItems.get(i).codeKey;

                boolean enabled = activity.boxItems.get(i).enabled;

                // codeKey 15 overrides the item's own enabled flag: it is turned off when
                // baseInfo's role is 0, then turned on when roomInfo's role is 11 or 12. The
                // second check runs last, so roomInfo role 11 or 12 wins even when baseInfo's role
                // is 0.
                if (activity.boxItems.get(i).codeKey == 15) {
                    if (activity.baseInfo.getRole() == 0) {
                        enabled = false;
                    }
                    if (activity.roomInfo.getRole() == 11 || activity.roomInfo.getRole() == 12) {
                        enabled = true;
                    }
                }
                BoxItemBean item = activity.boxItems.get(i);
                // displayState is reset to 1 on every item of boxItems, including items this pass
                // does not list; the switch below then sets it from the current toggle for the
                // listed ones.
                item.displayState = 1;
                if (type == 0) {//礼物盒子面板
                    // The gift pass lists only enabled items of category 4.
                    if (enabled && item.category == 4) {
                        // Each case maps a room field or saved preference to displayState through
                        // setItemState without refreshing, since the pager does not exist yet.
                        switch (codeKey) {
                            case 26:
                                setItemState(item, activity.balance, false);
                                break;
                            case 4:
                                setItemState(item, activity.errorCount, false);
                                // The index is taken before the add, so it is this item's position
                                // in allItems.
                                liveRemindIndex = allItems.size();
                                break;
                            case 17:
                                setItemState(item, activity.baseInfo.getAnonymous(), false);
                                anonymousIndex = allItems.size();
                                break;
                            case 24:
                                setItemState(item, activity.drawPosition, false);
                                break;
                            case 13:
                                setItemState(item, roomSettings.getVehicleEffect(loginInfo.getUserId()), false);
                                break;
                            case 14:
                                setItemState(item, roomSettings.getGiftEffect(loginInfo.getUserId()), false);
                                break;
                            // Items with codeKey 5132 are never listed: continue inside this
                            // switch moves on to the next loop iteration and skips allItems.add.
                            case 5132:
                                continue;
                            default:
                                break;
                        }
                        allItems.add(item);
                    }
                } else {
                    // The function pass lists enabled category 1 and 2 items, and category 3 items
                    // whether or not they are enabled.
                    if ((enabled && (item.category == 1 || item.category == 2)) ||
                            item.category == 3) {
                        switch (codeKey) {
                            case 26:
                                setItemState(item, activity.balance, false);
                                break;
                            case 4:
                                setItemState(item,
                                        activity.errorCount,
                                        false);
                                break;
                            case 24:
                                setItemState(item, activity.drawPosition, false);
                                break;
                            case 13:
                                setItemState(item, roomSettings.getVehicleEffect(loginInfo.getUserId()), false);
                                break;
                            case 14:
                                setItemState(item, roomSettings.getGiftEffect(loginInfo.getUserId()), false);
                                break;
                            case 1085:
                                // The hat game status is used as the toggle directly: status 0
                                // gives displayState 1, which handleItemClick answers with
                                // createType15, and status 1 gives displayState 2 and
                                // createType16.
                                setItemState(item, activity.roomInfo.getCylaRaHatGameStatus(), false);
                                break;
                            case 1084:
                                // Any PK status other than 0 and 3 maps to 0, displayState 1;
                                // status 0 or 3 maps to 1, displayState 2. For example status 2
                                // gives displayState 1.
                                setItemState(item, activity.roomInfo.getCylaRaPkStatus() != 0
                                        && activity.roomInfo.getCylaRaPkStatus() != 3 ? 0 : 1, false);
                                break;
                            case 5132:
                                continue;
                            default:
                                break;
                        }
                        if (item.category == 1) {
                            // codeKey 5136 joins the function list only while activity.drawerOpen
                            // is true.
                            if (codeKey == 5136) {
                                if (activity.drawerOpen) {
                                    funcItems.add(item);
                                }
                            } else {
                                funcItems.add(item);
                            }
                        } else if (item.category == 2) {
                            // Item id 1004 is dropped when the drawer is closed and
                            // UserPermissionUtils denies the fan list for this anchor and PK mode;
                            // with the drawer open it is listed regardless of that permission.
                            if (item.id == 1004
                                    && !activity.drawerOpen
                                    && !UserPermissionUtils.hasFanListPermission(anchorId, activity.getPkMode())
                            )
                                continue;
                            playItems.add(item);
                        } else if(item.category == 3) {
                            audioItems.add(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Prop results are applied only while the popup is showing; a response that arrives after it
     * is dismissed is dropped. LIVE_REMIND and ANONYMOUS update every listed item with the
     * matching codeKey in the gift and function panels.
     */
    @Override
    public void onRefreshView(ShowViewCallback.RefreshType type, Object object) {
        switch (type) {
            // The prop cases cast object to LinkedHashMap and GAME_TICKET casts it to List, so the
            // presenter must send those types or the cast throws ClassCastException.
            case BEAUTY_NUMBER:
                if (dialog != null && dialog.isShowing()) {
                    //礼物盒子-靓号折扣券 刷新页面数据
                    beautyNumberView.setProps((LinkedHashMap) object);
                }
                break;
            case CLOTH:
                if (dialog != null && dialog.isShowing()) {
                    //礼物盒子-装扮折扣券 刷新页面数据
                    clothView.setProps((LinkedHashMap) object);
                }
                break;
            case LIVE_REMIND:
                // LIVE_REMIND ignores object and re-reads activity.errorCount, so the activity
                // must already hold the new value when this callback arrives.
                refreshItemState(4, activity.errorCount);
                break;
            case ANONYMOUS:
                // ANONYMOUS likewise reads baseInfo.getAnonymous() at call time rather than using
                // object.
                refreshItemState(17, activity.baseInfo.getAnonymous());
                break;
            case GAME_TICKET:
                if (dialog != null && dialog.isShowing()) {
                    gameTicketView.setTickets((List) object);
                }
                break;
        }
    }

    /**
     * Copies all four lists into one temporary list so a single loop reaches a matching item
     * wherever it is shown; for codeKey 17 with state 1, every codeKey-17 item gets displayState
     * 2. The pager is then rebuilt and each function-panel adapter that exists is redrawn.
     */
    private void refreshItemState(int codeKey, int state) {
        List<BoxItemBean> shown = new ArrayList<>(allItems);
        shown.addAll(playItems);
        shown.addAll(funcItems);
        shown.addAll(audioItems);
        for (BoxItemBean item : shown) {
            if (item.codeKey == codeKey) {
                item.displayState = state + 1;
            }
        }
        refreshPager();
        if (playAdapter != null) playAdapter.notifyDataSetChanged();
        if (funcAdapter != null) funcAdapter.notifyDataSetChanged();
        if (audioAdapter != null) audioAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a two-button dialog with the shared negative and positive texts and colours; onConfirm
     * runs only on the positive button, and a null onConfirm shows no dialog at all.
     */
    private void showConfirmDialog(int titleRes, int msgRes, final Runnable onConfirm) {
        if (onConfirm != null) {
            Utils.showCustomDialog(activity, Utils.getResString(titleRes),
                    Utils.getResString(msgRes),
                    Utils.getResString(com.dravanex.R.string.negative),
                    Utils.getResColor(com.dravanex.R.color.custom_dialog_negative),
                    Utils.getResString(com.dravanex.R.string.positive),
                    Utils.getResColor(com.dravanex.R.color.custom_dialog_positive),
                    new UserActionListener() {
                        @Override
                        public void userAction(boolean isPositive) {
                            if (isPositive) {
                                if (onConfirm != null) {
                                    onConfirm.run();
                                }
                            }
                        }
                    },
                    true
            );

        }

    }

    /**
     * A new GameTicketPanel is built on every call, unlike the beauty-number and cloth panels, so
     * earlier ticket data is not kept. The popup is full width and 320dp tall at the bottom, and
     * tickets are requested after it is shown because onRefreshView(GAME_TICKET) fills
     * gameTicketView only while the dialog is showing.
     */
    private void showGameTicketDialog() {
        gameTicketView = new GameTicketPanel(activity);
        // A prop dialog that is still showing is closed before the field is replaced, so the
        // isShowing checks in onRefreshView refer to the newest dialog.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new PopupDialog();
        dialog.show(activity, gameTicketView.getRootView(), 1f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPxWithContext(activity, 320),
                0,R.style.dialog_transparent);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.onPropDialogDismiss();
            }
        });
        presenter.requestGameTickets(loginInfo);
    }

    /**
     * The PropNumberView is built once, on first use, with the dialog created in that call and the
     * presenter's handler; later calls put the same view into each new dialog. It is shown at
     * wrap-content width and 328dp high, and loadBeautyProps is called last so its result finds
     * the dialog showing.
     */
    private void showBeautyNumberDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new PopupDialog();
        if (beautyNumberView == null) {
            beautyNumberView = new PropNumberView(activity, dialog, presenter.getHandler());
        }
        dialog.show(activity, beautyNumberView.getView(), 1f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dipToPxWithContext(activity, 328),
                0,R.style.dialog_transparent);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.onPropDialogDismiss();
            }
        });
        //查询靓号折扣券,回调onRefreshView
        presenter.loadBeautyProps();
    }

    /**
     * Used by handleItemClick's toggles: sets displayState to state + 1 and redraws only the play
     * and function adapters, without rebuilding the gift pager as setItemState does.
     */
    private void refreshAdapters(BoxItemBean item, int state) {
        item.displayState = state + 1;
        if (playAdapter != null) {
            playAdapter.notifyDataSetChanged();
        }
        if (funcAdapter != null) {
            funcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Follows the same pattern as the beauty-number dialog: one ShowPropPanel reused across calls,
     * a full-width 300dp bottom popup, and loadClothProps requested after show so
     * onRefreshView(CLOTH) can fill it.
     */
    private void showClothDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new PopupDialog();
        if (clothView == null) {
            clothView = new ShowPropPanel(activity, presenter.getHandler());
        }
        dialog.show(activity, clothView.getRootView(), 1f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPxWithContext(activity, 300),
                0, R.style.dialog_transparent);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.onPropDialogDismiss();
            }
        });
        //查询装扮折扣券,回调onRefreshView
        presenter.loadClothProps();
    }

    /**
     * Only page selection matters here; the two scroll callbacks are left empty.
     */
    class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // currentPage is saved for refreshPager, and the dot at position % pageCount is
            // checked, so with 3 pages selecting page 2 checks the third dot.
            currentPage = position;
            ((RadioButton) radioGroup.getChildAt(position % pageCount)).setChecked(true);
        }

    }

    /**
     * Tracks a GameBox click only when displayState is 1 or 2 and appearances has an entry at
     * displayState - 1, whose text is sent as the game name; displayState 2 needs at least two
     * appearances and uses appearances.get(1). Any other state sends nothing.
     */
    private void reportGameClick(BoxItemBean item) {
        int i = item.displayState - 1;
        if ((item.displayState == 1 || item.displayState == 2) && item.appearances.size() > i) {
            EventTracker e1 = EventTracker.getInstance();
            EventBuilder b = EventBuilder.create();
            b.setCategory("GameBox");
            b.setPage("GamePage");
            b.setElement("Game");
            b.setAction(EventAction.Click);
            b.put("roomId", activity.getRoomId());
            b.put("gameCode", item.gameCode);
            b.put("gameName", item.appearances.get(i).text);
            e1.track(b.build());
        }
    }

    /**
     * Handles clicks from the function panel's play, function and audio lists. The checks run by
     * item type first and only then by codeKey, and any unmatched codeKey goes to
     * inputFragment.handleFunctionClick.
     */
    private void handleItemClick(int position, BoxItemBean item){
        // H5 items close the side dialog and open their url in the top layer; codeKey 27 and 1052
        // do extra work first.
        if (item.type.equals("H5Page")) {
            String url =  item.url;
            if (item.codeKey == 27) {
                // The mall click is tracked before the store check, so it is recorded even when
                // the item then returns without opening anything.
                EventTracker e = EventTracker.getInstance();
                EventBuilder b = EventBuilder.create();
                b.setCategory("TreasureBox");
                b.setPage("TreasureBoxPage");
                b.setElement("Mall");
                b.setAction(EventAction.Click);
                b.put("roomId",activity.getRoomId());
                e.track(b.build());
                if (ResourceManager.getUseNewStore() && !TextUtils.isEmpty(url)) {
                    // Adds the same uid query as onChestItemClick does for codeKey 27.
                    url = url + "?uid=" + loginInfo.getUserId();
                } else {
                    return;
                }
            } else if(item.codeKey == 1052) {
                // codeKey 1052 clears the user task red point for this showid and refreshes the
                // activity's red points before the url opens.
                AppPreferences.saveUserTaskRedPoint(loginInfo.getShowid(),false);
                activity.updateRedPoints();
            }
            try {
                activity.dismissSideDialog();
                activity.handleTopLayerUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.type.equals("Interaction")) {
            // Interaction items here only select the game in the activity through
            // selectBoxByGameCode; the download and launch logic of checkGameDownload is not used
            // and the panel stays open.
            activity.selectBoxByGameCode(item.gameCode);
            if (item.gameCode == 58) {
                LoginPrefs.getInstance().setChestDot(false);
            }
            // When the drawer is open and this is the stored chest-dot game, the stored code is
            // reset to -1 and the chest red dot cleared, so the same game is not matched again.
            if (activity.drawerOpen) {
                int chestDotGameCode = LoginPrefs.getInstance().getChestDotGameCode();
                if (item.gameCode == chestDotGameCode) {
                    LoginPrefs.getInstance().setChestDotGameCode(-1);
                    LoginPrefs.getInstance().setChestRedDot(false);
                }
            }
        } else if (item.type.equals("Refer")) {
            // Refer items keep a deep link in url, which DeepLinkHelper turns into an Intent for
            // this activity.
            String deepLink = item.url;
            try {
                Intent intent = DeepLinkHelper.parseUrlToIntent(deepLink, activity);
                // dismissDialogs runs only after startActivity returns, so if parsing or starting
                // throws, the panels stay open.
                activity.startActivity(intent);
                activity.dismissDialogs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.codeKey == 4) {
            //开播提醒
            presenter.toggleLiveRemind(activity.anchor.getAnchor_uid());
        } else if(item.codeKey == 10) {
            // codeKey 10 logs a FansList view event, shows the fan list and then closes all
            // dialogs.
            EventTracker e = EventTracker.getInstance();
            EventBuilder b = EventBuilder.create();
            b.setCategory("Fans");
            b.setPage("TreasureBoxPage");
            b.setElement("FansList");
            b.setAction(EventAction.View);
            e.track(b.build());
            activity.showFansList();
            activity.dismissDialogs();
        } else if (item.codeKey == 14) {
            //礼物特效
            boolean on = roomSettings.getGiftEffect(loginInfo.getUserId()) == 1;
            // As in onChestItemClick, the dialog texts follow the setting at click time, and the
            // runnable re-reads and flips it when the user confirms.
            showConfirmDialog(on ? R.string.gift_effects_close_title : R.string.gift_effects_open_title,
                    on ? R.string.gift_effects_close_note : R.string.gift_effects_open_note,
                    new Runnable() {
                        @Override
                        public void run() {
                            int on = 1 - roomSettings.getGiftEffect(loginInfo.getUserId());
                            if (on == 0) {
                                activity.stopAnimation(1);
                            }
                            EventTracker e = EventTracker.getInstance();
                            EventBuilder b = EventBuilder.create();
                            b.setCategory("TreasureBox");
                            b.setPage("TreasureBoxPage");
                            b.setElement("GiftEffect");
                            b.setAction(EventAction.Click);
                            b.put("roomId",activity.getRoomId());
                            // status reports the new state: flipping a stored 1 gives on = 0 and
                            // sends "off".
                            b.put("status",on == 0?"off":"on");
                            e.track(b.build());
                            roomSettings.setGiftEffect(loginInfo.getUserId(), on);
                            Utils.showToast(on == 0 ? R.string.gift_effects_close_succeed_note
                                    : R.string.gift_effects_open_succeed_note);
                            // refreshAdapters redraws the function-panel lists instead of
                            // rebuilding the gift pager as onChestItemClick does.
                            refreshAdapters(item, on);
                        }
                    });
        } else if (item.codeKey == 13) {
            //座驾特效
            boolean on = roomSettings.getVehicleEffect(loginInfo.getUserId()) == 1;
            showConfirmDialog(on ? R.string.vehicle_effects_close_title : R.string.vehicle_effects_open_title,
                    on ? R.string.vehicle_effects_close_note : R.string.vehicle_effects_open_note,
                    new Runnable() {
                        @Override
                        public void run() {
                            int on = 1 - roomSettings.getVehicleEffect(loginInfo.getUserId());
                            if (on == 0) {
                                activity.stopAnimation(2);
                            }
                            EventTracker e = EventTracker.getInstance();
                            EventBuilder b = EventBuilder.create();
                            b.setCategory("TreasureBox");
                            b.setPage("TreasureBoxPage");
                            b.setElement("EnterRoomEffect");
                            b.setAction(EventAction.Click);
                            b.put("roomId",activity.getRoomId());
                            b.put("status",on == 0 ?"off":"on");
                            e.track(b.build());
                            roomSettings.setVehicleEffect(loginInfo.getUserId(), on);
                            Utils.showToast(on == 0 ? R.string.vehicle_effects_close_succeed_note
                                    : R.string.vehicle_effects_open_succeed_note);
                            refreshAdapters(item, on);
                        }
                    });
        } else if (item.codeKey == 1090) {
            // The side dialog is closed first, then the room-switch red point is cleared and red
            // points refreshed before the settings dialog opens.
            activity.dismissSideDialog();
            AppPreferences.saveRoomSwitchRedPoint(loginInfo.getShowid(),false);
            activity.updateRedPoints();
            showRoomDialog();
        } else if (item.codeKey == 1088) {
            EventTracker e = EventTracker.getInstance();
            EventBuilder b = EventBuilder.create();
            b.setCategory("Room");
            b.setPage("TreasureBox");
            b.setElement("AvatarFrame");
            b.setAction(EventAction.Click);
            b.put("uid",loginInfo.getUserId());
            e.track(b.build());
            // The avatar frame red point is saved as cleared before updateRedPoints runs; the
            // activity field is cast to Activity to start AvatarFrameActivity.
            AppPreferences.saveAvatarFrameRedPoint(loginInfo.getShowid(),false);
            Activity activity1 = (Activity) activity;
            activity1.startActivity(AvatarFrameActivity.Launcher.createIntent(activity1));
            activity.updateRedPoints();
            activity.dismissSideDialog();
        } else if (item.codeKey == 1092) {
            EventTracker e = EventTracker.getInstance();
            EventBuilder b = EventBuilder.create();
            b.setCategory("Room");
            b.setPage("TreasureBox");
            b.setElement("FlowCard");
            b.setAction(EventAction.Click);
            b.put("uid",loginInfo.getUserId());
            e.track(b.build());
            // The traffic card dialog is created and asked to load its cards, then red points are
            // refreshed and the side dialog closed.
            TrafficCardDialog trafficCardDialog = new TrafficCardDialog(activity,loginInfo.getUserId());
            trafficCardDialog.loadTrafficCards();
            activity.updateRedPoints();
            activity.dismissSideDialog();
        } else if (item.codeKey == 17) {
            //匿名昵称
            presenter.toggleAnonymous(activity.baseInfo.getAnonymous());
        } else if (item.codeKey == 24) {
            //帖子展示
            int titleRes;
            int msgRes;
            if (activity.drawPosition == 1) {
                titleRes = R.string.room_post_close_title;
                msgRes = R.string.room_post_close_note;
            } else {
                titleRes = R.string.room_post_open_title;
                msgRes = R.string.room_post_open_note;
            }
            // The tracked status is worked out before the confirmation, so it is sent even when
            // the user cancels: drawPosition 1 sends "off", any other value "on".
            EventTracker e = EventTracker.getInstance();
            EventBuilder b = EventBuilder.create();
            b.setCategory("TreasureBox");
            b.setPage("TreasureBoxPage");
            b.setElement("Poster");
            b.setAction(EventAction.Click);
            b.put("roomId",activity.getRoomId());
            b.put("status",activity.drawPosition == 1 ?"off":"on");
            e.track(b.build());
            showConfirmDialog(titleRes, msgRes, new Runnable() {
                @Override
                public void run() {
                    activity.togglePosterState();
                    // drawPosition is read after togglePosterState, so the item shows the toggled
                    // value.
                    refreshAdapters(item, activity.drawPosition);
                }
            });
        } else if (item.codeKey == 26) {
            //飘屏
            int titleRes;
            int msgRes;
            if (activity.balance == 1) {
                titleRes = R.string.room_fly_screen_close_title;
                msgRes = R.string.room_fly_screen_close_note;
            } else {
                titleRes = R.string.room_fly_screen_open_title;
                msgRes = R.string.room_fly_screen_open_note;
            }
            showConfirmDialog(titleRes, msgRes, new Runnable() {
                @Override
                public void run() {
                    // Tracked inside the runnable but before the flip, so status describes the
                    // coming change: balance 1 sends "off" and then becomes 0.
                    EventTracker e = EventTracker.getInstance();
                    EventBuilder b = EventBuilder.create();
                    b.setCategory("TreasureBox");
                    b.setPage("TreasureBoxPage");
                    b.setElement("Flyscreen");
                    b.setAction(EventAction.Click);
                    b.put("roomId",activity.getRoomId());
                    b.put("status",activity.balance == 1?"off":"on");
                    e.track(b.build());
                    activity.balance = 1 - activity.balance;
                    roomSettings.setShowFly(activity.balance);
                    activity.toggleFlyingScreen();
                    refreshAdapters(item, activity.balance);
                }
            });
        } else if (item.codeKey == 5129) {
            //靓号折扣券 显示dialog
            activity.dismissSideDialog();
            showBeautyNumberDialog();
        } else if (item.codeKey == 5130) {
            //游戏对战券 显示dialog
            activity.dismissSideDialog();
            showGameTicketDialog();
        } else if (item.codeKey == 5131) {
            //装扮折扣券 显示dialog
            activity.dismissSideDialog();
            showClothDialog();
        } else if (item.codeKey == 5135) {
            //尝试切换小号
            if (activity.drawerOpen) {
                Utils.showToastText("开播中不允许账号切换!");
            } else if (activity.isCylaRa() && activity.isOnMic()) {
                Utils.showToastText("账号切换失败，请下麦后再试");
            } else {
                activity.dismissDialogs();
                activity.switchAccount();
            }
        } else if (item.codeKey == 5136) {
            EventTracker e = EventTracker.getInstance();
            EventBuilder b = EventBuilder.create();
            b.setCategory("TreasureBox");
            b.setPage("TreasureBoxPage");
            b.setElement("FontButton");
            b.setAction(EventAction.Click);
            b.put("uid",loginInfo.getUserId());
            b.put("roomid",activity.getRoomId());
            e.track(b.build());
            activity.dismissDialogs();
            activity.showFontSizeDialog();
        } else if (item.codeKey == 20) {
            // codeKey 20 opens the share dialog and leaves the panels open.
            activity.showShareDialog();
        } else if(item.codeKey == 1079) {
            activity.dismissDialogs();
            // codeKey 1079 closes all dialogs, then asks the activity to mute the stage if needed.
            activity.muteStageIfNeeded();
        } else if(item.codeKey == 1500) {
            // codeKey 1500 asks for confirmation and leaves closing to onClearHatConfirm, which
            // posts the createType14 request and closes the side dialog only on the positive
            // button.
            Utils.showCustomDialog(activity,null,"确定要清空麦上的收礼值吗？",
                    activity.getString(com.dravanex.R.string.negative),activity.getResources().getColor(R.color.color_666666),
                    "确定",activity.getResources().getColor(R.color.color_FF6956),
                    (isPositive)->{
                        onClearHatConfirm(isPositive);
                    }, true);
        } else if (item.codeKey == 1084) {
            // codeKey 1084 opens the PK panel; its displayState, set in collectItems from the PK
            // status, is not consulted here.
            activity.showPkPanel();
        } else if(item.codeKey == 1083) {
            Utils.showCustomDialog(activity,null,"确定要清空麦上的收礼值吗？",
                    activity.getString(com.dravanex.R.string.negative),activity.getResources().getColor(R.color.color_666666),
                    "确定",activity.getResources().getColor(R.color.color_FF6956),
                    (isPositive)->{
                        onClearPkConfirm(isPositive);
                    }, true);
            // For codeKey 1083 the side dialog closes and red points refresh right away, without
            // waiting for the answer; the request itself is still posted only on confirmation, by
            // onClearPkConfirm.
            activity.dismissSideDialog();
            activity.updateRedPoints();
        } else if(item.codeKey == 1085) {
            // displayState chooses the request: 1 posts createType15, 2 posts createType16, and
            // any other value posts nothing, while red points are refreshed and the side dialog
            // closed in every case.
            if (item.displayState == 1) {
                EventBus.getDefault().post(PkActionRequest.createType15(activity.getRoomId()));
            } else if (item.displayState == 2) {
                EventBus.getDefault().post(PkActionRequest.createType16(activity.getRoomId()));
            }
            activity.updateRedPoints();
            activity.dismissSideDialog();
        } else {
            // The position passed on is the index in whichever function-panel list was clicked,
            // not an index into allItems.
            activity.inputFragment.handleFunctionClick(item.codeKey, position, 0);
        }
    }
}
