/*
 * Runs the chat input bar of an audio show room and the panels and menus opened from it. That
 * covers text chat, fly-screen danmu, notices, emoji, the gift panel, prop purchase, song
 * requests, reports and side-menu actions. Server calls go out in two ways: through
 * activity.addTask, whose replies come back on the shared handler and are sorted by request id in
 * handleMessage2, or through HttpRequest with inline listeners. onCreate binds the host
 * AudioShowActivity. initInputView must run before the chat, gift or input methods, because it
 * finds the views and loads loginInfo, inputMethodManager and the first anchor as the default
 * target. inputMode is the input state shared by showInputMode, hideInputPanel and the keyboard
 * listener.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import chat.Emoji.SJEmoji.view.SJEmojiView;
import chat.entity.SMEmoji.SMEmoji;
import chat.ui.EmojiClickListener;

import com.renmezo.ImageLoader;
import com.blankj.utilcode.util.KeyboardUtils;
import com.elbedex.ui.R;
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SelectSongInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.view.TopTopicsBankView;
import com.alsania.show.view.TopicsBankView;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.DialogActionListener;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.UserPermissionUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.ReportTypeDialog;
import app.chatui.KeyboardHeightObserver;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.cylara.gift.AudioGiftPanel;
import app.core.gift.GiftPanelCallback;
import app.pk.dialog.PublicBubbleManager;
import app.show.adapter.InputGiftPagerAdapter;
import app.ui.adapter.ClickSongAdapter;
import app.ui.adapter.SelectSongAdapter;
import app.show.chat.JsonRequest;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import gift.bean.SJUserBean;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InputFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        AbsListView.OnScrollListener {

    /**
     * Views of the song dialog. Each showClickSongDialog call reassigns them, so they are null
     * until the first call and afterwards belong to the most recently built dialog. The reply
     * branches for 30000, 30001 and 30002 in handleMessage2 write to them.
     */
    private RelativeLayout clickSongLayout;
    private RelativeLayout checkSongLayout;
    private TextView clickSongTab;
    private TextView selectSongTab;
    private EditText songInput;
    private Button sendSongButton;
    private ImageView closeSongButton;
    /**
     * Created lazily by prepareGiftTarget, initInputView or showGiftSender. resetGiftSender,
     * playGiftEffect, resetGiftPanel, setGiftSelection, setGiftPanelTarget and refreshGiftPanel
     * call it without a null check, so one of those three must have run first.
     */
    private AudioGiftPanel giftSender;
    /** 聊天室礼物对话框类 */
    public PopupDialog giftDialog;

    /**
     * Package-private so that PropBuyConfirmListener can dismiss it. A new instance replaces it on
     * each showClickSongDialog call.
     */
    PopupDialog clickSongDialog;
    private ListView clickSongList;
    private ListView checkSongList;
    private ClickSongAdapter clickSongAdapter;
    private SelectSongAdapter checkSongAdapter;
    /**
     * A footer is set to 0 or 1 when a page request starts (0 when the start index is 0). It is
     * set to 0 or 2 when the reply arrives, with 2 when the reply shows there are no more pages.
     */
    private LoadMoreFooter checkSongFooter;
    private LoadMoreFooter clickSongFooter;
    private PullToRefreshView clickSongRefresh;
    private PullToRefreshView checkSongRefresh;
    /**
     * Set when a page request is sent and cleared only when its reply reaches handleMessage2.
     * While set, onHeaderRefresh, onScroll and the loaders start no new page request for that
     * list.
     */
    private boolean clickSongLoading = false;
    private boolean checkSongLoading = false;
    /**
     * Recomputed from each reply: false when the page is empty or shorter than pageSize. onScroll
     * only loads the next page while this is true.
     */
    private boolean clickSongHasMore = true;
    private boolean checkSongHasMore = true;
    /**
     * 1 while the click-song tab is shown and 2 for the other tab. onHeaderRefresh and onScroll
     * page whichever list this selects.
     */
    private int tabIndex;
    /**
     * Last state reported by onScrollStateChanged. While it is 0, onScroll never triggers a page
     * load, so merely laying out the list does not fetch pages.
     */
    private int scrollState;

    private InputMethodManager inputMethodManager;
    private LoginResultInfo loginInfo;

    /**
     * Set by replyToUser and cleared after a send or an empty input. While set, the length check
     * in sendChatText does not count the leading "@" and replyName.
     */
    private boolean replyMode;
    private String replyName;

    private TextView receiverName;
    private TextView giftMoneyView;
    private TextView propMoneyView;

    private ImageLoader imageLoader;
    private ViewPager giftPager;
    private Context context;
    private int userId;

    public RelativeLayout inputLayout;
    private View hideInputView;
    private ImageView chatSwitch;
    private EditText chatInput;
    private ImageView danmuButton;
    private ImageView bubbleButton;
    /**
     * Set equal to the first anchor's uid in initInputView. It is the fuid of notices, fly-screen
     * danmu, props bought for someone else, prop-list fetches and anchor reports.
     */
    public int anchorUid;// 主播uid
    /**
     * Chooses where sendChatText sends text. -1 sends a notice, 0 sends public chat subtype 1, and
     * any other value sends subtype 2. It also carries the current gift receiver and is reset to 0
     * after a successful 20004 action 12 or 53.
     */
    private int targetUid = 0;// 文字发送的对象uid
    private String targetNickname;
    /**
     * Number of prop pages of eight items, computed in showOtherFunctionDialog.
     * GiftPageChangeListener maps a pager position to an indicator with it.
     */
    private int pageCount = 0;
    /**
     * 2 is set by the guard action and 3 by the car action. showOtherFunctionDialog reads the "座驾"
     * list when it is 3 and the "守护" list otherwise.
     */
    private int propType;
    /**
     * Free fly-screen count from fetchFreeDanmuCount and from each successful fly-screen send.
     * When it is above 0, the danmu hint shows it.
     */
    private int freeDanmuCount;
    private ChatClickListener clickListener;

    /**
     * Both fields serve the rate limit for low-grade users in sendChatText. lastSendTime is only
     * updated on that path, while lastMessage is updated by every 106/107 message built in
     * sendChatMessage.
     */
    private long lastSendTime = 0;
    private String lastMessage = "";
    /**
     * Copied from isTopicBank on every sendChatText call. When true, clearInputText leaves the box
     * untouched, so sending a topic-bank phrase does not wipe text the user was typing.
     */
    private boolean keepInputText = false;
    /**
     * openUserCard opens the card once and then clears this. Only resetWardState sets it back to
     * true.
     */
    private boolean profileCardEnabled = true;

    /**
     * Page indicator group of the current prop dialog. It is emptied and refilled each time
     * showOtherFunctionDialog builds one.
     */
    private RadioGroup pageIndicator;
    private RadioGroup.LayoutParams pageLayoutParams;
    AudioShowActivity activity;

    /**
     * -1 means the input panel is hidden, 0 means keyboard, 1 means emoji and 2 means topic bank.
     * showInputMode ignores a request for the mode already set, and hideInputPanel puts it back to
     * -1.
     */
    private int inputMode = -1;
    public String chatSource = "";
    /**
     * Receives every addTask reply sent with this handler and forwards msg.what, msg.obj and
     * msg.arg1 to handleMessage2. onDestroy nulls the field, and the check here then drops any
     * message still being dispatched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (InputFragment.this.handler == null) {
                return;
            }
            handleMessage2(msg.what, msg.obj, msg.arg1);
        }
    };
    private boolean propFlag = false;
    private ClickSongTabListener clickSongListener;
    private SongItemClickListener songItemListener;
    /**
     * Price of one song request, taken from the pointCoin of each 30000 reply. Both song senders
     * compare the room balance against it before asking for confirmation; it is 0 until the first
     * such reply.
     */
    private int songPointCoin;
    /**
     * These lists accumulate pages across loads and are cleared when a reply arrives for start
     * index 0. The adapters are handed these same lists after each page.
     */
    ArrayList<ClickSongInfo> clickSongs = new ArrayList<ClickSongInfo>();
    ArrayList<SelectSongInfo> selectSongs = new ArrayList<SelectSongInfo>();
    private String songName;
    /**
     * Offset of the next page for each list. onHeaderRefresh resets it to 0, and each non-empty
     * reply advances it by the number of rows received.
     */
    private int selectSongStartIndex;
    private int clickSongStartIndex;
    /**
     * Record count asked for in every song page. A reply with fewer rows than this ends paging.
     */
    private int pageSize = 20;
    /**
     * Prop lists by category, from the 20007 reply. A successful 10085 purchase clears it, so the
     * next guard or car action fetches fresh lists before showing the dialog.
     */
    private LinkedHashMap<String, ArrayList<ShowProp>> propList;
    /**
     * Blocks a second 200029 request while one is in flight. Any 200029 reply clears it, success
     * or not.
     */
    private boolean armyJoinPending;
    private int armyGroupId;
    /**
     * Copied from baseInfo's role when that role is 0, 1 or 2; other roles keep the previous
     * value. sendChatText treats 0 and 1 as viewers and 2 as staff.
     */
    private int userRole;
    /**
     * Passed to addRecipients in multi-mic rooms. Every branch of prepareGiftTarget resets it to
     * false, so a pending request lasts for one preparation only.
     */
    private boolean giftTargetPending = false;
    private SJEmojiView emojiView;
    private TopicsBankView topicsBank;
    private TopTopicsBankView topTopicsBank;
    /**
     * When set, the next giftDialog dismissal clears it instead of tracking a CancelSendGift
     * event.
     */
    private boolean dismissSuppressed;

    /**
     * Toggled by the danmu button. While true, sendChatText sends text as a paid fly-screen
     * message instead of chat, and the input hint shows the free count.
     */
    private boolean danmuMode;

    /**
     * Shared by the gift, prop and fly-screen replies for status -300 or -310. Confirming opens
     * recharge unless it was a fast double click.
     */
    private void showGoldNotEnoughDialog(String message) {
        Utils.showCustomDialog(activity, getString(R.string.send_gift_alert),
                message,
                getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                getString(R.string.get_money_free), getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new DialogActionListener() {
                    @Override
                    public void userAction(boolean sure) {
                        if (sure) {
                            if (Utils.isFastDoubleClick())
                                return;
                            GoldHelper.openRecharge(activity);
                        }
                    }
                }, true);
    }

    /**
     * Shown for gift panel prompt code -301. Confirming runs handleFunctionClick(1, 0, 0), the
     * same path as the guard side-menu action.
     */
    private void showOpenPromptDialog(String message) {
        Utils.showCustomDialog(activity, getString(R.string.prompt),
                message,
                getString(R.string.dialog_button_text_open_negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                getString(R.string.dialog_button_text_open), getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new DialogActionListener() {
                    @Override
                    public void userAction(boolean sure) {
                        if (sure) {
                            if (Utils.isFastDoubleClick())
                                return;
                            handleFunctionClick(1, 0, 0);
                        }
                    }
                }, true);
    }


    /**
     * Single-button notice with no listener, used for gift panel prompt code -302.
     */
    private void showPromptDialog(String message) {
        Utils.showCustomDialog(activity, getString(R.string.prompt),
                message,
                null, 0,
                getString(R.string.dialog_button_confirm), getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                null, true);
    }

    /**
     * Requests one page of the second song list with id 30001, starting at selectSongStartIndex.
     * The flag set here is cleared in the 30001 branch of handleMessage2 that fills selectSongs.
     */
    private void loadCheckSongs() {
        if (!checkSongLoading) {
            checkSongLoading = true;
            if (selectSongStartIndex == 0) {
                checkSongFooter.setState(0);
            } else {
                checkSongFooter.setState(1);
            }
            HashMap<Object, Object> map = new HashMap<>();
            map.put("roomid", activity.getRoomId());
            map.put("startindex", selectSongStartIndex);
            map.put("recordnum", pageSize);
            RequestTask task = new RequestTask(30001, map);
            activity.addTask(task, context, handler);
        }
    }

    /**
     * Requests one page of the first song list with id 30000, starting at clickSongStartIndex. The
     * 30000 branch of handleMessage2 clears the flag and merges the page.
     */
    private void loadClickSongs() {
        if (!clickSongLoading) {
            clickSongLoading = true;
            if (clickSongStartIndex == 0) {
                clickSongFooter.setState(0);
            } else {
                clickSongFooter.setState(1);
            }
            HashMap<Object, Object> map = new HashMap<>();
            map.put("roomid", activity.getRoomId());
            map.put("startindex", clickSongStartIndex);
            map.put("recordnum", pageSize);
            RequestTask task = new RequestTask(30000, map);
            activity.addTask(task, context, handler);
        }
    }

    /**
     * Marks the next 30001 reply as the answer to refreshSelectSongs rather than a list page.
     * handleMessage2 then decides from isclicksong whether to open the song dialog instead of
     * filling selectSongs, and resets this flag.
     */
    private boolean selectSongRequested = false;

    // 检查点歌列表
    private void refreshSelectSongs() {
        // Unlike loadCheckSongs, this skips the checkSongLoading guard and footer updates. The
        // request only serves as a permission check before the dialog is built.
        selectSongRequested = true;
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("startindex", selectSongStartIndex);
        map.put("recordnum", pageSize);
        RequestTask task = new RequestTask(30001, map);
        activity.addTask(task, context, handler);
    }

    /**
     * Wires the top topic bar. Close hides the bar, tapping a phrase sends it as topic-bank text
     * so the typed draft survives, and "more" switches the panel to mode 2.
     */
    private void initTopTopicsBank() {

        topTopicsBank = (TopTopicsBankView) findView(R.id.topTopicsBankView);
        topTopicsBank.setOnTopTopicsBankClickListener(new TopTopicsBankView.TopTopicsBankClickListener() {
            @Override
            public void onClose(View view) {
                super.onClose(view);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onTopicClick(String text) {
                sendChatText(text, true);
            }

            @Override
            public void onMore(View view) {
                switchInputMode(2);
            }

        });
    }

    /**
     * A phrase tapped in the full topic bank is sent like the top bar's, and a
     * RecommendedMessageMore success event is tracked afterwards.
     */
    private void initTopicsBank() {

        topicsBank = (TopicsBankView) findView(R.id.topicsBankView);
        topicsBank.setOnTopicsBankClickListener(new TopicsBankView.TopicsBankClickListener() {
            @Override
            public void onTopicClick(String text) {
                sendChatText(text, true);
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("Room");
                builder.setPage("Chat");
                builder.setElement("RecommendedMessageMore");
                builder.setAction(EventAction.Success);
                tracker.track(builder.build());
            }
        });
    }

    @Override
    protected View createContentView() {
        // Inflated with the application context stored in onCreate, so onCreate must have run
        // first.
        return View.inflate(context, R.layout.show_input, null);
    }

    @Override
    protected void initViews() {
        // Only the topic banks are set up here. The rest of the input bar is wired in
        // initInputView, which the activity has to call separately.
        initTopTopicsBank();
        initTopicsBank();
    }

    // 处理handler消息
    private void handleMessage2(Object... params) {
        // params[0] is the request id (msg.what), params[1] the result map (msg.obj), and params[2] is
        // msg.arg1. Every reply dismisses the loading dialog first. A non-null map must carry the
        // status code as an Integer.
        Utils.dismissLoading(activity);
        int stat = (Integer) params[0];
        HashMap<String, Object> content = (HashMap<String, Object>) params[1];
        if (null != content) {
            int status = (Integer) content.get(ApiEndpoints.statusCodeKey);
            String message = (String) content.get(ApiEndpoints.messageKey);
            int action;
            int money;
            // Each case matches the id its sender used: 10085 from buyProp, 200029 from
            // checkArmyGroup, 30000 and 30001 from the song loaders, 30002 from both song senders,
            // 20004 from sendNoticeMessage and 20007 from the prop fetches. Replies with a null
            // map are ignored.
            switch (stat) {
                case 10085:
                    if (status == 0) {
                        // Dropping the cached prop lists makes the next guard or car action
                        // request 20007 again, so the dialog reflects the purchase.
                        propList = null;
                        money = (Integer) content.get("money");
                        int deltAffinity = (Integer)content.get("event_cost");
                        // A money value of 0 is treated as absent and leaves the room balance
                        // unchanged.
                        if (0 != money) {
                            if (activity.baseInfo != null) {
                                activity.baseInfo.setMoney(money);
                            }
                        }
                        // Affinity gained is event_cost times the value ShowSelfApp returns for
                        // key "13". For example, event_cost 5 with value 2 adds 10.
                        int affinity = deltAffinity*ShowSelfApp.getAffinityValue("13");
                        activity.addAffinity(affinity);
                        Utils.showToast(context, message);
                    }else if(status == -300 || status == -310){
                        showGoldNotEnoughDialog(message);
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
                case 200029:
                    armyJoinPending = false;
                    if (status == 0) {
                        final int isJoin = (Integer) content.get("isJoin");
                        armyGroupId = (Integer) content.get("armyGroupId");
                        ((Integer) content.get("role")).intValue();
                        // isJoin 0 opens the join screen and 1 opens the member page with the
                        // returned armyGroupId. Any other value does nothing.
                        if (isJoin == 0) {//还未加入该主播的军团
                            Intent intent = new Intent(activity, JoinTeamGroupActivity.class);
                            activity.startActivity(intent);
                        } else if (isJoin == 1) {//已经加入了该主播军团跳转至军团个人页面，显示军团信息显示
                            Intent intent = new Intent(activity, TeamPersonActivity.class);
                            intent.putExtra("jid", armyGroupId);
                            activity.startActivity(intent);
                        }
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
                // Shared by sendClickSong and sendSelectSong. On success the typed song name is
                // cleared and the balance set from newMoney; songInput exists because both senders
                // are reached from the song dialog.
                case 30002:
                    if (status == 0) {
                        Utils.showToastRes(context, R.string.toast_text_song_succeed);
                        songInput.setText("");
                        money = (Integer) content.get("newMoney");
                        BaseInfoInRoom room = activity.baseInfo;
                        if (room != null) {
                            room.setMoney(money);
                        }
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
                case 30000:
                    // The loading flag and refresh header are reset on every reply.
                    if (0 == status) {
                        clickSongLoading = false;
                        clickSongRefresh.onHeaderRefreshComplete();
                        ArrayList<ClickSongInfo> songs = (ArrayList<ClickSongInfo>) content.get("songlist");
                        songPointCoin = (Integer) content.get("pointCoin");
                        // Merge rule. A reply for start index 0 replaces the list, and a page
                        // shorter than pageSize or empty ends paging. With pageSize 20, a 20-row
                        // reply keeps paging and moves the start to 20; a following 7-row reply
                        // stops paging at start 27.
                        if (clickSongStartIndex == 0) {
                            clickSongs.clear();
                        }
                        if (null != songs && !songs.isEmpty()) {
                            clickSongs.addAll(songs);
                            if (songs.size() < pageSize) {
                                clickSongHasMore = false;
                            } else {
                                clickSongHasMore = true;
                            }
                            clickSongStartIndex += songs.size();
                        } else {
                            clickSongHasMore = false;
                        }
                        if (clickSongHasMore) {
                            clickSongFooter.setState(0);
                        } else {
                            clickSongFooter.setState(2);
                        }
                        clickSongAdapter.setSongs(clickSongs);
                        clickSongAdapter.notifyDataSetChanged();
                    } else {
                        clickSongLoading = false;
                        clickSongRefresh.onHeaderRefreshComplete();
                        Utils.showToast(context, message);
                    }
                    break;
                // The same id answers two requests, told apart by selectSongRequested: the
                // permission check from refreshSelectSongs, or a list page from loadCheckSongs.
                case 30001:
                    if (status == 0) {
                        if (selectSongRequested) {
                            // rule stays -1 when isclicksong is missing, so the dialog opens. Only
                            // the value 1 blocks it with a toast.
                            int rule = -1;
                            if (content.containsKey("isclicksong")) {
                                rule = (Integer) content.get("isclicksong");
                            }
                            if (1 == rule) {
                                Utils.toastRes(R.string.toast_text_cannot_song);
                            } else {
                                showClickSongDialog();
                            }
                        } else {
                            checkSongLoading = false;
                            checkSongRefresh.onHeaderRefreshComplete();
                            ArrayList<SelectSongInfo> songs = (ArrayList<SelectSongInfo>) content.get("pointSongList");
                            if (selectSongStartIndex == 0) {
                                selectSongs.clear();
                            }
                            if (null != songs && !songs.isEmpty()) {
                                selectSongs.addAll(songs);
                                if (songs.size() < pageSize) {
                                    checkSongHasMore = false;
                                } else {
                                    checkSongHasMore = true;
                                }
                                selectSongStartIndex += songs.size();
                            } else {
                                checkSongHasMore = false;
                            }
                            if (checkSongHasMore) {
                                checkSongFooter.setState(0);
                            } else {
                                checkSongFooter.setState(2);
                            }
                            checkSongAdapter.setSongs(selectSongs);
                            checkSongAdapter.notifyDataSetChanged();
                        }
                        selectSongRequested = false;
                    } else {
                        // After a failed permission check the list's loading state is left alone,
                        // because no list request was marked as loading.
                        if (!selectSongRequested) {
                            checkSongLoading = false;
                            checkSongRefresh.onHeaderRefreshComplete();
                        }
                        selectSongRequested = false;
                        Utils.showToast(context, message);
                    }
                    break;

                case 20004:
                    // The outcome is chosen by the action echoed in the reply. Actions other than
                    // 12, 53 and 33 fall through silently.
                    action = (Integer) content.get("action");
                    switch (action) {
                        case 12:
                        case 53:
                            // On success the target resets to 0, so the next message goes to
                            // public chat. The balance is replaced, and affinity is added only
                            // when both eventTypeId and event_cost are non-zero: eventTypeId 7 and
                            // event_cost 3 add 3 times the value for key "7".
                            if (0 == status) {
                                targetUid = 0;
                                clearInputText();
                                money = (Integer) content.get("money");
                                BaseInfoInRoom room = activity.baseInfo;
                                if (room != null) {
                                    room.setMoney(money);
                                }

                                int eventTypeId = (Integer) content.get("eventTypeId");
                                int deltAffinity = (Integer) content.get("event_cost");
                                if (eventTypeId != 0 && deltAffinity != 0) {
                                    int affinity = deltAffinity*ShowSelfApp.getAffinityValue(String.valueOf(eventTypeId));
                                    activity.addAffinity(affinity);
                                }
                                hideInputPanel();
                                Utils.showToast(context, message);
                            } else if (status == -300 || status == -310) {
                                showGoldNotEnoughDialog(message);
                            } else {
                                Utils.showToast(context, message);
                            }
                            break;
                        case 33:
                            if (status == 0) {
                                money = (Integer) content.get("money");
                                BaseInfoInRoom room = activity.baseInfo;
                                if (room != null) {
                                    room.setMoney(money);
                                }
                                // The cached "背包" entry is removed from the activity's gift map
                                // before the gift panel is reopened for the current target.
                                if (null != activity.giftMap && activity.giftMap.containsKey("背包")) {
                                    activity.giftMap.remove("背包");
                                }
                                refreshGiftPanel(targetUid);
                            } else {
                                Utils.showToast(context, message);
                            }
                            break;

                    }
                    break;
                case 20007:
                    if (status == 0) {
                        // The lists are keyed by category name; the guard and car actions later
                        // read the "守护" and "座驾" keys. Mode 3 opens the prop dialog with them.
                        propList = (LinkedHashMap<String, ArrayList<ShowProp>>) content
                                .get("prop_list");
                        showOtherFunctionDialog(0, 3);
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
            }
        }
    }

    private void clearInputText() {
        // Skipped after a topic-bank send so the user's typed draft stays.
        if (!keepInputText) {
            chatInput.setText("");
        }
    }

    // 发送公告
    private void sendNoticeMessage(int flag, String note) {
        // flag is 0 for privileged users and 2 otherwise (chosen in sendChatText). fuid is
        // the anchor. The result returns as 20004 with action 53.
        Utils.showLoading(activity);
        // The result comes back as request 20004. The handler reads its action field to find this
        // branch.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("fuid", anchorUid);
        map.put("action", 53);
        map.put("note", note);
        map.put("flag", flag);
        RequestTask task = new RequestTask(20004, map);
        activity.addTask(task, context, handler);
    }

    /**
     * Posts the text with the anchor as fuid to the room's flyscreen path. A reply that is not a
     * JSON object is ignored. On status 0 with a data object, it updates the balance, clears the
     * input, toasts, refreshes the free count and hint if still in danmu mode, and closes the
     * panel.
     */
    private void sendFlyScreenDanmu(final String note) {
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("fuid", anchorUid);
        requestParams.putString("text", note);

        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        String completeUrl = HttpRequest.buildUrl(String.format("v2/yrooms/%s/flyscreen", activity.getRoomId() + ""), 1); // the room id goes in before the address is signed
        HttpRequest httpRequest = new HttpRequest(completeUrl, requestParams, responseParser, context);
        httpRequest.post(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object datas) {
                if (datas instanceof JSONObject) {
                    int status;
                    String message;
                    JSONObject json = (JSONObject) datas;
                    status = json.optInt("statuscode");
                    message = json.optString("message");
                    if (status == 0 && json.optJSONObject("data") != null) {
                        JSONObject dataObject = json.optJSONObject("data");
                        int money = dataObject.optInt("money");
                        if (activity.baseInfo != null) {
                            activity.baseInfo.setMoney(money);
                        }
                        clearInputText();
                        Utils.showToast(context, json.optString("message"));
                        freeDanmuCount = dataObject.optInt("count");
                        if (danmuMode) {
                            if (freeDanmuCount > 0) {
                                chatInput.setHint(String.format(getString(R.string.danmu_hint_with_free_danmu), freeDanmuCount));
                            } else {
                                chatInput.setHint(R.string.danmu_hint_without_free_danmu);
                            }
                        }
                        hideInputPanel();
                    } else if (status == -300 || status == -310) {
                        showGoldNotEnoughDialog(message);
                    } else {
                        Utils.showToast(context, message);
                    }
                }
            }
        });
    }

    private void sendChatInput() {
        // Sent as typed text, so keepInputText becomes false and the box is cleared after sending.
        sendChatText(chatInput.getText().toString(), false);
    }

    //send chat message
    private void sendChatMessage(int type, int subType, String chatContent) {
        final JSONObject body = new JSONObject();
        switch (type) {
            case 105:
                try {
                    body.put("type", 105).put("roomid", activity.getRoomId())
                            .put("uid", loginInfo.getUserId())
                            .put("nickname", loginInfo.getUserName())
                            .put("avatar", loginInfo.getAvatar());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case 106:
            case 107:
                try {
                    body.put("type", 107).put("subtype", subType)
                            .put("from_uid", loginInfo.getUserId())
                            .put("roomid", activity.getRoomId())
                            .put("from_avatar", loginInfo.getAvatar())
                            .put("nickname", loginInfo.getUserName())
                            .put("text", chatContent)
                            .put("uid", loginInfo.getUserId())
                            .put("levelUrl", activity.levelUrl);
                    // Recorded when the body is built, not on server success. The repeat check in
                    // sendChatText compares the next text against it.
                    lastMessage = chatContent;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
        }
        // The box is cleared (unless keepInputText) before sending, so the text is gone even if
        // the chat client is missing.
        clearInputText();
        JsonRequest json = new JsonRequest(body.toString()) {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null && response.optJSONObject("status") != null) {
                    int statuscode = response.optJSONObject("status").optInt("statuscode");
                    if (statuscode == 0) {
                        if (body.optInt("type") == 106) {
                            try {
                                body.put("msgid", response.optInt("msgid"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        // The request goes out 200 ms later on a new Handler. If the activity reference is set,
        // the panel is hidden whether or not a chat client exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    if (activity.getChatClient() != null) {
                        activity.getChatClient().sendRequest(json);
                    }
                    hideInputPanel();
                }
            }
        }, 200);
    }

    /**
     * Reached from side action 5128 after the user confirms full-room silence. It sends a PUT to
     * roomSilentAllUrl formatted with the room id; fast double clicks are dropped before the
     * loading dialog appears.
     */
    private void requestTreasureBox() {
        if (Utils.isFastDoubleClick())
            return;
        Utils.showLoadingDialog(getActivity(), null, false, false);
        RequestParams param = new RequestParams();
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        String format = ApiEndpoints.roomSilentAllUrl;
        String url = String.format(format,activity.getRoomId());
        String procUrl = HttpRequest.buildUrl(url, 1);
        HttpRequest request = new HttpRequest(procUrl, param, parser, getActivity());
        request.put(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object datas) {
                // The loading dialog is dismissed before the reply type is checked, so a non-JSON
                // reply just ends quietly. Status 0 tracks SuccessBlock; any other status tracks
                // CancelBlock, and both toast the message.
                Utils.dismissLoading(getActivity());
                if (datas instanceof JSONObject) {
                    JSONObject json = (JSONObject) datas;
                    String message = json.optString("message");
                    int status = json.optInt("statuscode");
                    if (status == 0) {
                        Utils.showToast(getActivity(), message);
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setCategory("ActionToUserPage");
                        builder.setPage("TreasureBoxPage");
                        builder.setElement("SuccessBlock");
                        builder.setAction(EventAction.Click);
                        tracker.track(builder.build());

                    } else {
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setCategory("ActionToUserPage");
                        builder.setPage("TreasureBoxPage");
                        builder.setElement("CancelBlock");
                        builder.setAction(EventAction.Click);
                        tracker.track(builder.build());
                        Utils.showToast(getActivity(), message);
                    }
                }
            }
        });
    }

    private void openUserCard() {
        // Does nothing before initInputView has loaded loginInfo. After one opening the card stays
        // disabled until resetWardState.
        if (null != loginInfo) {
            if (profileCardEnabled) {
                activity.openUserProfile(loginInfo.getUserId(), loginInfo.getUserName(), loginInfo.getAvatar(), "0");
                profileCardEnabled = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context outlives the activity and is used for toasts, inflation and
        // requests. The activity cast requires the host to be an AudioShowActivity.
        this.context = getActivity().getApplicationContext();
        activity = (AudioShowActivity) getActivity();
        this.imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
        userId = AppPreferences.loadLoginInfo(context).getUserId();
        // Called after activity is assigned, because the listener attaches to it.
        registerKeyboardListener();
        super.onCreate(savedInstanceState);
    }

    // 刷新礼物面板
    private void refreshGiftPanel(int targetUID) {
        // Closes an open panel and the activity's dialogs, then shows the panel again for the
        // given receiver. The final show call needs giftSender already created.
        if (giftSender != null && giftSender.isDialogShowing()) {
            giftSender.dismissDialog();
        }
        activity.dismissDialogs();
        giftSender.show(targetUID);
    }

    private void addPageIndicators(int count) {
        // Indicators are added only when there is more than one page, and the first is checked.
        // The layout params object is shared by every indicator.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                // Create a new RadioButton as a page indicator.
                RadioButton radioButton = new RadioButton(context);
                radioButton.setBackgroundResource(R.drawable.show_gift_radio);
                if (null == pageLayoutParams) {
                    pageLayoutParams = new RadioGroup.LayoutParams(
                            DensityUtils.dp2px(context, 4),
                            DensityUtils.dp2px(context, 4));
                    pageLayoutParams.leftMargin = DensityUtils.dp2px(context, 4);
                }
                radioButton.setLayoutParams(pageLayoutParams);
                // Add the RadioButton to the RadioGroup.
                pageIndicator.addView(radioButton);
            }
            ((RadioButton) pageIndicator.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing queued messages and nulling the field stops song and prop replies from
            // reaching views of a destroyed fragment.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (clickSongDialog != null) {
            clickSongDialog.dismiss();
        }
        if (giftSender != null) {
            giftSender.release();
        }
        super.onDestroy();
    }

    private void registerKeyboardListener() {
        KeyboardHeightObserver.attach(activity, new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // Closing the keyboard in keyboard mode closes the whole input panel. In emoji
                // mode the keyboard is hidden on purpose, so the panel stays.
                if (inputMode == 0) {
                    hideInputPanel();
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }
        });
    }

    class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Maps the pager position onto the indicator count. With 3 pages, position 4 checks
            // indicator 1.
            position = position % pageCount;
            ((RadioButton) pageIndicator.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    }

    /**
     * Buys or renews a prop through request 10085. fuid is the user for prop type 0 and the anchor
     * for type 1; other types omit it. A non-empty remain marks a renewal: type 2 with renew_id
     * instead of type 1 with admin_pid.
     */
    final void buyProp(final ShowProp prop) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("uid", userId);
        switch (prop.type) {
            case 0:
                map.put("fuid", userId);
                break;
            case 1:
                map.put("fuid", anchorUid);
                break;
        }
        // 续费
        if (!"".equals(prop.remain)) {
            map.put("type", 2);
            map.put("admin_pid", prop.renew_id);
        } else {
            map.put("type", 1);
            map.put("admin_pid", prop.admin_pid);
        }
        map.put("used", 2);
        map.put("roomid", activity.getRoomId());
        RequestTask task = new RequestTask(10085, map);
        activity.addTask(task, context, handler);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-to-refresh restarts the visible tab's list from index 0, unless that list is
        // already loading.
        if (tabIndex == 1) {
            if (!clickSongLoading) {
                clickSongStartIndex = 0;
                loadClickSongs();
            }
        } else if (tabIndex == 2) {
            if (!checkSongLoading) {
                selectSongStartIndex = 0;
                loadCheckSongs();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (0 != scrollState) {
            // Triggered when the last visible row is the last adapter row, footer included. For
            // example, first 10, visible 11 and total 21 gives 20 == 20.
            if (firstVisibleItem + visibleItemCount -1 == totalItemCount -1) {//滚动到底部
                if (tabIndex == 1) {
                    if (clickSongHasMore && !clickSongLoading) {
                        loadClickSongs();
                    }
                } else if (tabIndex == 2) {
                    if (checkSongHasMore && !checkSongLoading) {
                        loadCheckSongs();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    private boolean checkFlyScreenLength(String msg) {
        // The limit comes from login info and is inclusive. With a limit of 30, a 30-character
        // text passes and 31 fails.
        if (msg.length() <= loginInfo.getFly_screen_words()) {
            return true;
        }
        return false;
    }

    private void sendClickSong() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("uid", loginInfo.getUserId());
        map.put("nickname", loginInfo.getUserName());
        map.put("pointName", songName);
        RequestTask task = new RequestTask(30002, map);
        activity.addTask(task, context, handler);
    }

    /**
     * Requests a listed song by id with the same 30002 request used for typed names.
     */
    private void sendSelectSong(int songId) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("uid", loginInfo.getUserId());
        map.put("nickname", loginInfo.getUserName());
        map.put("songId", songId);
        RequestTask task = new RequestTask(30002, map);
        activity.addTask(task, context, handler);
    }

    /**
     * 设置礼物目标
     * @param user 目标user
     */
    public void setGiftTarget(SJUserBean user) {
        // Visitors get the login dialog and no target change. Otherwise the target is stored,
        // passed to the gift panel if it exists, and the activity is notified.
        if (LoginPrefs.isVisitorLogin()){
            activity.showLoginDialog();
            return;
        }
        targetNickname = user.getNickname();
        targetUid = user.getUid();
        if (giftSender != null)
            giftSender.selectUserByNickname(user);
        activity.onGiftTargetChanged();
    }

    // 清除礼物数据缓存
    public void resetGiftSender() {
        // Needs giftSender already created; it closes the panel and drops its recipient list.
        giftSender.dismissDialog();
        giftSender.clearRecipients();
    }

    public void resetWardState(){
        profileCardEnabled = true;
    }

    public void playGiftEffect(int gifId, String giftTitle, int index) {
        giftSender.dismissDialog();
        giftSender.showGift(gifId, giftTitle, index);
    }

    public void sendBroadcast(String nickName, int money) {
        activity.showBroadcast(3, money, nickName);
    }

    public void resetGiftPanel() {
        giftSender.resetToSelf();
    }

    public void hideGiftDialog() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    public void notifyInputAction(int action) {
        activity.handleInputAction(action);
    }

    /** True while the keyboard, emoji panel or topic bank is up. */
    public boolean isInputShowing() {
        // inputMode is -1 only after hideInputPanel or before any input mode was shown.
        return inputMode != -1;
    }

    public boolean isPropFlag() {
        return propFlag;
    }

    public void updateGiftPanel() {
        if (giftSender != null) {
            giftSender.loadGiftData();
        }
    }

    public void updateGiftPanelMoney(long money) {
        if (giftSender != null && giftSender.isDialogShowing()) {
            giftSender.setMoney(money);
        }
    }

    public void setGiftPanelTarget(int uid) {
        giftSender.setTargetUid(uid);
    }

    /**
     * 关闭输入框面板
     */
    public void hideInputPanel() {
        // inputMode is reset before the null check, so isInputShowing turns false even if
        // initInputView has not run. After hiding, the bottom bar returns and the chat panel is
        // told input is closed.
        inputMode = -1;
        if(null == inputLayout) {
            return;
        }
        inputLayout.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
        topicsBank.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        activity.showBottomBar();
        activity.resetInputState();
        if (activity.getChatPanel() != null) {
            activity.getChatPanel().setInputShowing(false);
        }
    }

    public void hideSoftInput() {
        // Safe to call before initInputView, when inputMethodManager is still null.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideGiftPanel() {
        if (giftSender != null && giftSender.isDialogShowing()) {
            giftSender.dismissDialog();/* 隐藏礼物面板 */
        }
    }

    //点击礼物列表，改变礼物选中状态做标识
    public void setGiftSelection(int index, boolean flag) {
        // Passes the tapped gift's index and selection flag straight to the panel; giftSender must
        // exist.
        giftSender.onGiftLockChanged(index, flag);
    }

    public void prepareGiftTarget() {
        // Chooses the gift receivers. In a multi-mic room with an audience, every audience member
        // is added. Otherwise, unless the activity fixes the target: a link-mic room with exactly
        // two users adds both and clears the text target; other link-mic rooms pick the link user;
        // non-link rooms pick the anchor.
        if (giftSender == null) {
            giftSender = new AudioGiftPanel(activity);
        }
        ArrayList<SJUserBean> audiences = activity.getSJUserList();
        if (activity.isMultiMic() && audiences.size() > 0) {
            giftSender.addRecipients(giftTargetPending, audiences);
            giftTargetPending = false;
        } else if (!activity.isGiftTargetFixed()) {
            if(activity.isLinkMic()){
                if(audiences!= null && audiences.size() == 2){
                    targetNickname = "";
                    targetUid = 0;
                    giftSender.addRecipients(true,audiences);
                }else{
                    targetNickname = activity.getLinkUser().getNickname();
                    targetUid = activity.getLinkUser().getUid();
                    giftSender.selectReceiver(targetUid, targetNickname,chatSource);
                }
            }else{
                targetNickname = activity.anchor.getAnchor_nickname();
                targetUid = activity.anchor.getAnchor_uid();
                giftSender.selectReceiver(targetUid, targetNickname,chatSource);
            }
            giftTargetPending = false;
        } else {
            giftTargetPending = false;
        }
    }

    public void initInputView() {
        // The first anchor becomes both the default text and gift target and anchorUid. baseInfo
        // must already hold at least one anchor.
        targetUid = activity.baseInfo.getAnchors().get(0).getAnchor_uid();
        targetNickname = activity.baseInfo.getAnchors().get(0).getAnchor_nickname();
        anchorUid = targetUid;
        if (giftSender == null) {
            giftSender = new AudioGiftPanel(activity);
        }
        // The panel's recipients are cleared and its gift data reloaded before prepareGiftTarget
        // adds the fresh receivers.
        giftSender.clearRecipients();
        giftSender.loadGiftData();
        prepareGiftTarget();
        inputLayout = (RelativeLayout) findView(R.id.rl_input);
        hideInputView = findView(R.id.view_hide_input);
        chatSwitch = (ImageView) findView(R.id.iv_chat_switch);
        chatInput = (EditText) findView(R.id.et_chat_context);
        danmuButton = (ImageView) findView(R.id.iv_danmu);
        bubbleButton = (ImageView) findView(R.id.iv_bubble);
        TextView sendButton = (TextView) findView(R.id.btn_chat_send);
        emojiView = (SJEmojiView) findView(R.id.emoji_view);
        pageLayoutParams = new RadioGroup.LayoutParams(
                DensityUtils.dp2px(context, 4),
                DensityUtils.dp2px(context, 4));
        pageLayoutParams.leftMargin = DensityUtils.dp2px(context, 4);
        inputMethodManager = (InputMethodManager) chatInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Chat, song and gift methods read loginInfo, so they depend on this call.
        loginInfo = AppPreferences.loadLoginInfo(activity);
        // Only roles 0, 1 and 2 update userRole. Other roles leave the previous value, which is 0
        // on first use.
        if (activity.baseInfo.getRole() == 1) {
            userRole = 1;
        } else if (activity.baseInfo.getRole() == 2) {
            userRole = 2;
        } else if (activity.baseInfo.getRole() == 0) {
            userRole = 0;
        }
        clickListener = new ChatClickListener();
        sendButton.setOnClickListener(clickListener);
        chatSwitch.setOnClickListener(clickListener);
        chatInput.setOnClickListener(clickListener);
        hideInputView.setOnClickListener(clickListener);
        chatInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // While the input is focused, the window resizes for the keyboard instead of
                    // being covered by it.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        });
        emojiView.initView(getChildFragmentManager(), new EmojiClickListener() {
            @Override
            public void onEmojiClick(int flag, String emoji) {
                chatInput.append(emoji);
            }

            @Override
            public void onEmojiDelete() {
                // A DEL key-down lets the EditText remove the character before the cursor, as a
                // hardware backspace would.
                chatInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void onSMEmojiClick(SMEmoji emoji) {
                // The room's input sends text only; stickers are not sent from here.
            }
        });
        danmuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning danmu on shows the free count in the hint when it is above 0; turning it
                // off restores the normal hint.
                danmuMode = !danmuMode;
                if (danmuMode) {
                    danmuButton.setImageResource(R.drawable.icon_danmu_pink);
                    if (freeDanmuCount > 0) {
                        chatInput.setHint(String.format(getString(R.string.danmu_hint_with_free_danmu), freeDanmuCount));
                    } else {
                        chatInput.setHint(R.string.danmu_hint_without_free_danmu);
                    }
                } else {
                    danmuButton.setImageResource(R.drawable.icon_danmu_gray);
                    chatInput.setHint(getResources().getString(R.string.input_hint_txt));
                }
            }
        });
        // The free count is fetched on every initInputView, so the hint is ready once danmu mode
        // is switched on.
        fetchFreeDanmuCount();
        bubbleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bubble list is requested 80 ms after the tap through the fragment's handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new PublicBubbleManager(activity).requestBubbleList();
                    }
                }, 80);
            }
        });
    }

    /**
     * Reads the free fly-screen count from the same flyscreen path with a GET. Replies arriving
     * after the activity is released are ignored, and the hint only changes while danmu mode is
     * on.
     */
    public void fetchFreeDanmuCount() {
        RequestParams requestParams = new RequestParams();
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        String completeUrl = HttpRequest.buildUrl(String.format("v2/yrooms/%s/flyscreen", activity.getRoomId() + ""), 1); // the room id goes in before the address is signed
        HttpRequest httpRequest = new HttpRequest(completeUrl, requestParams, responseParser, context);
        httpRequest.get(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object datas) {
                if (!activity.isReleased() && datas instanceof JSONObject) {
                    JSONObject json = (JSONObject) datas;
                    if (json.optInt("statuscode") == 0 && json.optJSONObject("data") != null) {
                        JSONObject dataObject = json.optJSONObject("data");
                        freeDanmuCount = dataObject.optInt("count");
                        if (danmuMode) {
                            if (freeDanmuCount > 0) {
                                chatInput.setHint(String.format(getString(R.string.danmu_hint_with_free_danmu), freeDanmuCount));
                            } else {
                                chatInput.setHint(R.string.danmu_hint_without_free_danmu);
                            }
                        }
                    }
                }
            }
        });
    }

    public void setGiftTargetPending(boolean pending) {
        this.giftTargetPending = pending;
    }

    public void replyToUser(String nickname) {
        replyMode = true;
        replyName = nickname;
        // The reply starts with "@" and the name. That is the prefix sendChatText leaves out of
        // the length count while replyMode is set.
        chatInput.setText("@"+ nickname);
        // The cursor is placed after the mention so typing continues there.
        chatInput.setSelection(chatInput.getText().toString().length());
        // Opens the input in keyboard mode, unless it is already in mode 0.
        switchInputMode(0);
    }

    public void showGiftPanel(int pos) {
        showGiftSender(pos, 0);
    }

    /**
     * Builds a detail dialog for one prop with price, renewal price, duration and description. The
     * description row is hidden when empty and scrolls when long. The buy button becomes renew
     * when remain is non-empty, and PropBuyClickListener takes the click.
     */
    public void showPropDetail(final ShowProp prop) {
        final PopupDialog dialog = new PopupDialog();
        View contentView = View.inflate(context, R.layout.show_car_detail_layout, null);
        ImageView audioshow_car_pic = (ImageView) contentView.findViewById(R.id.iv_show_prop_pic);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        TextView goldPrice = (TextView) contentView.findViewById(R.id.tv_show_prop_gold);
        TextView renewPrice = (TextView) contentView.findViewById(R.id.tv_show_prop_renewals);
        TextView duration = (TextView) contentView.findViewById(R.id.tv_show_prop_duration);
        TextView audioshow_car_colour = (TextView) contentView.findViewById(R.id.show_prop_descr);
        Button buyBtn = (Button) contentView.findViewById(R.id.bt_buy);
        imageLoader.displayImage(prop.pic_url, audioshow_car_pic);
        tv_content.setText(prop.name);
        goldPrice.setText(prop.price + getString(R.string.text_buy_unit));
        renewPrice.setText(prop.renew_price + getString(R.string.text_buy_unit));
        if (TextUtils.isEmpty(prop.descr)) {
            audioshow_car_colour.setVisibility(View.GONE);
        } else {
            audioshow_car_colour.setVisibility(View.VISIBLE);
        }
        audioshow_car_colour.setText(prop.descr);
        duration.setText(prop.duration +"天");
        audioshow_car_colour.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!"".equals(prop.remain)) {
            buyBtn.setText(R.string.text_renew);
        }
        buyBtn.setOnClickListener(new PropBuyClickListener(this, prop, dialog));
        contentView.findViewById(R.id.iv_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.close();
                    }
                });
        dialog.showAnimated(activity, contentView, 1.f, Gravity.CENTER, com.dravanex.R.style.anim_sclae_inout_style);
    }

    // 展示礼物面板
    public void showGiftSender(int targetUID, int defaultTabGiftID) {
        if (giftSender == null) {
            giftSender = new AudioGiftPanel(activity);
        }
        // Scene 1 is set before bindData, which passes the user, anchor, room, balance, gift
        // templates, gift map, receiver, default tab and callback.
        giftSender.setScene(1);
        giftSender.bindData(loginInfo.getUserId(), activity.anchor.getAnchor_uid(), activity.getRoomId(),
                activity.baseInfo.getMoney(), activity.giftTemplates, activity.giftMap, targetUID, defaultTabGiftID, new GiftPanelCallback() {
                    @Override
                    public void onCloseDialogs() {
                        if (clickSongDialog != null) {
                            clickSongDialog.dismiss();
                        }
                    }

                    @Override
                    public void onPrepare() {
                        activity.prepareGiftPanel();
                        activity.hideFloatViews();
                    }

                    // from 0 reopens the panel for the fragment's targetUid field, not for the
                    // targetUID argument. Any other value toasts msg and restores the bottom bar.
                    @Override
                    public void onSendResult(int from, String msg) {
                        if (from == 0) {
                            refreshGiftPanel(targetUid);
                        } else {
                            Utils.toast(msg);
                            activity.showBottomBar();
                        }
                    }

                    @Override
                    public void onShown() {
                        activity.onGiftPanelShown();
                    }

                    @Override
                    public void onMoneyChanged(long money) {
                        // Keeps the room balance in step with spending inside the panel.
                        activity.baseInfo.setMoney(money);
                    }

                    @Override
                    public void onGiftEffect(int a, int b, String c, String d, String e, int f, View view, String g) {

                    }

                    @Override
                    public void onPrompt(int code, String msg) {
                        if(code == -301){
                            showOpenPromptDialog(msg);
                        } else if (code == -302) {
                            showPromptDialog(msg);
                        }

                    }

                    @Override
                    public void dismiss() {
                        // The panel height is reset to 0 on dismissal; showOtherFunctionDialog
                        // sets it when its dialog opens.
                        activity.setGiftPanelHeight(0);
                        activity.showBottomBar();
                        activity.onGiftPanelDismiss();
                    }
                });

        giftSender.show(targetUID);
    }

    public boolean isKeyboardShown() {
        // requireActivity throws if the fragment is not attached.
        return KeyboardUtils.isSoftInputVisible(requireActivity());
    }


    public void showClickSongDialog() {
        // Any open song dialog is closed and a new one is built, with the first tab selected. The
        // tab listeners, lists, footers and adapters are recreated, but the loaded lists and start
        // indexes are kept as fields.
        if (clickSongDialog != null && clickSongDialog.isShowing()) {
            clickSongDialog.dismiss();
        }
        clickSongDialog = new PopupDialog();
        View view = View.inflate(activity, R.layout.show_clicksong_dialog, null);
        tabIndex = 1;
        clickSongListener = new ClickSongTabListener();
        songItemListener = new SongItemClickListener();
        clickSongRefresh = (PullToRefreshView) view.findViewById(R.id.refresh_clicksong);
        checkSongRefresh = (PullToRefreshView) view.findViewById(R.id.refresh_checksong);
        clickSongLayout = (RelativeLayout) view.findViewById(R.id.rl_clicksong);
        checkSongLayout = (RelativeLayout) view.findViewById(R.id.rl_checksong);
        clickSongTab = (TextView) view.findViewById(R.id.tv_click_song);
        selectSongTab = (TextView) view.findViewById(R.id.tv_select_song);
        songInput = (EditText) view.findViewById(R.id.tv_input_song);
        sendSongButton = (Button) view.findViewById(R.id.bt_clicksong_send);
        closeSongButton = (ImageView) view.findViewById(R.id.iv_clicksong_close);
        clickSongList = (ListView) view.findViewById(R.id.lv_clicksong);
        checkSongList = (ListView) view.findViewById(R.id.lv_checksong);
        sendSongButton.setOnClickListener(clickSongListener);
        checkSongAdapter = new SelectSongAdapter(context);
        checkSongFooter = new LoadMoreFooter(getActivity());
        // Each footer is added before its adapter is set; older Android versions require ListView
        // footers to be added before setAdapter.
        checkSongList.addFooterView(checkSongFooter.getView());
        checkSongList.setAdapter(checkSongAdapter);
        // The fragment scrolls both lists, and tabIndex decides which one onScroll pages.
        checkSongList.setOnScrollListener(this);
        clickSongAdapter = new ClickSongAdapter(activity.getRoomId(), loginInfo, songItemListener, context);
        clickSongFooter = new LoadMoreFooter(getActivity());
        clickSongList.addFooterView(clickSongFooter.getView());
        clickSongList.setAdapter(clickSongAdapter);
        clickSongList.setOnScrollListener(this);
        clickSongRefresh.setOnHeaderRefreshListener(this);
        // Refresh starts on the first tab's list. The second tab starts its own when selected.
        clickSongRefresh.headerRefreshing();
        checkSongRefresh.setOnHeaderRefreshListener(this);
        clickSongTab.setOnClickListener(clickSongListener);
        selectSongTab.setOnClickListener(clickSongListener);
        // Shown at the bottom at full width (-1 is MATCH_PARENT) and content height.
        clickSongDialog.show(activity, view, 1.f, Gravity.BOTTOM, -1, WindowManager.LayoutParams.WRAP_CONTENT, 0);
        closeSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSongDialog.dismiss();
            }
        });
    }

    public void hideClickSongDialog() {
        if (clickSongDialog != null && clickSongDialog.isShowing()) {
            clickSongDialog.dismiss();
        }
    }

    //非礼物面板类别
    public void showOtherFunctionDialog(int targetUID, int mode) {
        // Closes the activity's dialogs, reports the gift panel height (view height plus hint
        // height), and sets targetUid to the given receiver.
        activity.dismissDialogs();
        activity.setGiftPanelHeight(getResources().getDimensionPixelSize(R.dimen.gift_view_height) + getResources().getDimensionPixelSize(R.dimen.gift_view_hint_height));
        this.targetUid = targetUID;
        giftDialog = new PopupDialog();
        View view = View.inflate(activity, R.layout.show_other_function_dialog, null);
        giftMoneyView = (TextView) view.findViewById(R.id.tv_show_gift_money);
        propMoneyView = (TextView) view.findViewById(R.id.tv_show_prop_money);
        giftPager = (ViewPager) view.findViewById(R.id.vp_show_gift_scroll);
        RelativeLayout giftChange = (RelativeLayout) view.findViewById(R.id.rl_gift_changeP);
        receiverName = (TextView) view.findViewById(R.id.tv_gift_receiver);
        RelativeLayout receiverLay = (RelativeLayout) view.findViewById(R.id.rv_gift_receiver);
        ImageView recharge = (ImageView) view.findViewById(R.id.iv_show_gift_recharge);
        pageIndicator = (RadioGroup) view.findViewById(R.id.radioGroup);
        giftMoneyView.setText(String.valueOf(activity.baseInfo.getMoney()));
        propMoneyView.setText(String.valueOf(activity.baseInfo.getMoney()));
        // Shows targetNickname, which the receiver passed here does not update.
        receiverName.setText(targetNickname);
        receiverLay.setOnClickListener(new ChatClickListener());
        view.findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(clickListener);
        giftMoneyView.setOnClickListener(clickListener);
        recharge.setOnClickListener(clickListener);
        giftChange.setOnClickListener(clickListener);
        // Old indicators are removed first, so addPageIndicators counts only this dialog's pages.
        pageIndicator.removeAllViews();
        // Prop content is shown only in mode 3 with cached lists. Otherwise the dialog opens
        // without a pager adapter.
        if (mode == 3 && propList != null) {
            view.findViewById(R.id.ll_show_tab).setVisibility(View.GONE);
            view.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.GONE);
            view.findViewById(R.id.rl_show_prop_change_count).setVisibility(View.VISIBLE);
            ArrayList<ShowProp> propList = null;
            if (propType == 3) {
                propList = this.propList.get("座驾");
            } else {
                propList = this.propList.get("守护");
            }
            if (propList != null) {
                // 每页8个
                if (propList.size() % 8 == 0) {
                    pageCount = propList.size() / 8;
                } else {
                    pageCount = propList.size() / 8 + 1;
                }
                addPageIndicators(pageCount);
                giftPager.setOnPageChangeListener(new GiftPageChangeListener());
                giftPager.setAdapter(new InputGiftPagerAdapter(context, propList, this));
            }
            view.findViewById(R.id.bt_show_prop_bt).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoldHelper.openRecharge(activity);
                        }
                    });
        }
        giftDialog.showWithStyle(activity, view, 1.f, Gravity.BOTTOM, -1, WindowManager.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        // Closing the dialog tracks a CancelSendGift event unless dismissSuppressed was set. The
        // flag is then cleared, the bottom bar restored and the activity told the panel closed.
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissSuppressed) {
                    dismissSuppressed = false;
                } else {
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Gift");
                    builder.setPage("RoomGift");
                    builder.setElement("CancelSendGift");
                    builder.setAction(EventAction.Click);
                    tracker.track(builder.build());
                }
                activity.showBottomBar();
                activity.onGiftPanelDismiss();
            }
        });
    }

    /**
     * Visitors get the login dialog, and a full-room silence rejects input. Then come the empty
     * and whitespace checks and the 100-character cap. After that the text is routed to
     * fly-screen, staff chat, a notice or viewer chat, with rate limits for viewers below the
     * wealth threshold.
     */
    public void sendChatText(String msg, boolean isTopicBank) {
        if (LoginPrefs.isVisitorLogin()) {
            activity.showLoginDialog();
            return;
        }
        if (activity.isFullForbidden()) {
            Utils.toast("全场禁言中，请稍后再试");
            return;
        }
        LoginPrefs lpoints = LoginPrefs.getInstance();
        keepInputText = isTopicBank;
        // The empty-or-whitespace check. Only text that is all spaces clears the box, and reply
        // mode ends either way.
        if (TextUtils.isEmpty(msg)|| msg.matches("\\s*")) {//全空格或无输入
            if (msg.matches("\\s+")) { //全空格
                clearInputText();
            }
            Utils.toastRes(R.string.toast_text_please_input_sth);
            replyMode = false;
        } else if (msg.length() > 100) {
            Utils.toastRes(R.string.tolong_alertmessage);
        } else {
            //文字聊天
            if (danmuMode){
                // Danmu mode rejects silenced users, then checks the fly-screen length limit
                // before sending.
                if (activity.baseInfo != null && activity.baseInfo.getSilent() == 1) {
                    Utils.showToast(context, "您已被禁言");
                    return;
                }
                if(checkFlyScreenLength(msg)){
                    sendFlyScreenDanmu(msg);
                    replyMode = false;
                } else {
                    Utils.showToast(context, loginInfo.getFly_screen_alertmessage());
                }
            }else {
                // Role 2 sends public chat subtype 1 with no grade, interval or length limits.
                if (userRole == 2) {//员工公聊
                    sendChatMessage(106, 1, msg);
                    replyMode = false;
                } else if (userRole == 0 || userRole == 1) {//用户或主播公聊
                    // A target of -1 sends the text as a notice, with flag 0 for privileged users
                    // and 2 otherwise.
                    if (targetUid == -1) {
                        if (AppPreferences.getLoginInfo().isPrivilegedUser()) {
                            sendNoticeMessage(0, msg);
                        } else {
                            sendNoticeMessage(2, msg);
                        }
                    } else {
                        if (activity.baseInfo != null && activity.baseInfo.getSilent() == 1) {
                            Utils.showToast(context, "您已被禁言");
                            return;
                        }
                        // Users at or above the minimum wealth grade, or in a room with a non-zero
                        // communityId, skip the rate limits. They send subtype 1 for public chat
                        // and 2 for a chosen target.
                        if (lpoints.getUserGrade() >= loginInfo.getMin_wealth_credit()
                                || activity.communityId != 0) {
                            if (targetUid == 0) {
                                sendChatMessage(107, 1, msg);
                            } else {
                                sendChatMessage(107, 2, msg);
                            }
                            replyMode = false;
                        } else {
                            // The gap since the last limited send must exceed the minimum interval
                            // in milliseconds. With a 3000 ms interval, a send 2500 ms after the
                            // last is refused.
                            if (System.currentTimeMillis() - lastSendTime > loginInfo
                                    .getMin_sendmsg_interval()) {
                                if (!lastMessage.equals(msg)) {
                                    if (replyMode) {
                                        // In reply mode the "@" and the name are not counted.
                                        // "@Amy hello" has length 10, and 10 - 3 - 1 = 6
                                        // characters are checked against the limit.
                                        if (msg.length() - replyName.length() - 1 > loginInfo
                                                .getMax_msglength_forlimitation()) {
                                            Utils.showToast(context, loginInfo.getMsg_tolong_alertmessage());
                                        } else {
                                            lastSendTime = System.currentTimeMillis();
                                            sendChatMessage(107, 1, msg);
                                            replyMode = false;
                                        }
                                    } else {
                                        if (msg.length() > loginInfo
                                                .getMax_msglength_forlimitation()) {
                                            Utils.showToast(context, loginInfo.getMsg_tolong_alertmessage());
                                        } else {
                                            lastSendTime = System.currentTimeMillis();
                                            sendChatMessage(107, 1, msg);
                                            replyMode = false;
                                        }
                                    }
                                } else {
                                    Utils.toast(loginInfo.getRepeat_sendmsg_alertmessage());
                                }
                            } else {
                                Utils.toast(loginInfo.getMin_sendmsg_alertmessage());
                            }
                        }
                    }
                }
            }
        }
    }

    class ChatClickListener implements View.OnClickListener {

        @Override
        public void onClick(View clickView) {
            // Shared by the input bar and the prop dialog's recharge views. A fast double click is
            // ignored for all of them.
            if (Utils.isFastDoubleClick()){
                return;
            }
            switch (clickView.getId()) {
                case R.id.btn_chat_send:
                    sendChatInput();
                    break;
                case R.id.iv_chat_switch:
                    // The emoji button toggles between emoji mode 1 and keyboard mode 0.
                    if (inputMode != 1) {
                        switchInputMode(1);
                    } else {
                        switchInputMode(0);
                    }
                    break;
                case R.id.et_chat_context:
                    switchInputMode(0);
                    break;
                case R.id.tv_show_gift_recharge_tag:
                case R.id.iv_show_gift_recharge:
                case R.id.tv_show_gift_money:
                    // The song and gift dialogs are closed before recharge opens over the room.
                    if (clickSongDialog != null) {
                        clickSongDialog.dismiss();
                    }
                    if (giftDialog!= null && giftDialog.isShowing()){
                        giftDialog.dismiss();
                    }
                    GoldHelper.openRecharge(activity);
                    break;
                case R.id.view_hide_input:
                    hideInputPanel();
                    break;
            }
        }
    }

    class ClickSongTabListener implements View.OnClickListener {

        /**
         * Handles both song tabs and the send button. Switching tabs swaps visibility and styling,
         * and opening the second tab starts its refresh. Sending needs a non-empty name and a
         * balance of at least songPointCoin, then asks for confirmation; otherwise it offers
         * recharge.
         */
        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.tv_click_song:
                    tabIndex = 1;
                    clickSongLayout.setVisibility(View.VISIBLE);
                    checkSongLayout.setVisibility(View.GONE);
                    clickSongTab.setBackgroundResource(R.drawable.show_gift_tab_select);
                    clickSongTab.setTextColor(Color.parseColor("#000000"));
                    selectSongTab.setBackgroundDrawable(null);
                    selectSongTab.setTextColor(Color.parseColor("#ae9381"));
                    break;
                case R.id.tv_select_song:
                    tabIndex = 2;
                    checkSongLayout.setVisibility(View.VISIBLE);
                    clickSongLayout.setVisibility(View.GONE);
                    selectSongTab.setBackgroundResource(R.drawable.show_gift_tab_select);
                    selectSongTab.setTextColor(Color.parseColor("#000000"));
                    clickSongTab.setBackgroundDrawable(null);
                    clickSongTab.setTextColor(Color.parseColor("#ae9381"));
                    checkSongRefresh.headerRefreshing();
                    break;
                case R.id.bt_clicksong_send:
                    songName = songInput.getText().toString();
                    if (null != songName && !"".equals(songName)) {
                        if (activity.baseInfo.getMoney() >= songPointCoin) {
                            Utils.showCustomDialog(activity, null,
                                    String.format(getString(R.string.dialog_text_ask_click_song),songPointCoin),
                                    getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                                    getString(com.dravanex.R.string.positive), getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                                    new DialogActionListener() {
                                        @Override
                                        public void userAction(boolean sure) {
                                            if (sure) {
                                                sendClickSong();
                                            }
                                        }

                                    }, true);
                        } else {
                            Utils.showCustomDialog(activity, null,
                                    getString(R.string.dialog_text_gold_low),
                                    getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                                    getString(com.dravanex.R.string.positive), getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                                    new DialogActionListener() {
                                        @Override
                                        public void userAction(boolean sure) {
                                            if (sure) {
                                                GoldHelper.openRecharge(activity);
                                            }
                                        }
                                    }, true);
                        }
                    } else {
                        Utils.showToastRes(context, R.string.toast_text_please_input_song_name);
                    }
            }
        }
    }

    class SongItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The song id comes from the row's tag when set and from the view id otherwise. The
            // int cast unboxes an Integer tag and throws for any other tag type.
            int songId = view.getTag() == null ? view.getId() : (int) view.getTag();
            if (activity.baseInfo.getMoney() >= songPointCoin) {
                Utils.showCustomDialog(activity, null,
                        String.format(getString(R.string.dialog_text_ask_click_song),songPointCoin),
                        getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                        getString(com.dravanex.R.string.positive), getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                        new DialogActionListener() {
                            @Override
                            public void userAction(boolean sure) {
                                if (sure) {
                                    sendSelectSong(songId);
                                }
                            }

                        }, true);
            } else {
                Utils.showCustomDialog(activity, null, getString(R.string.dialog_text_gold_low),
                        getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                        getString(com.dravanex.R.string.positive), getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                        new DialogActionListener() {
                            @Override
                            public void userAction(boolean sure) {
                                if (sure) {
                                    GoldHelper.openRecharge(activity);
                                }
                            }
                        }, true);
            }
        }
    }

    @Override
    public void onLazyLoad() {

    }

    public void switchInputMode(int arg) {
        // Shorthand for showInputMode with trigger 0.
        showInputMode(0, arg);
    }

    private boolean isPanelEnabled() {
        return false;
    }

    public void showInputMode(int triggerType, int arg) {
        // Asking for the current mode does nothing, so repeated taps do not restart the keyboard.
        if (inputMode == arg) {
            return;
        }
        inputMode = arg;
        boolean isAnchor = false;

        // The top topic bar is shown or hidden only when the panel is opening, not when switching
        // modes inside an open panel.
        if (!inputLayout.isShown()) {
            if (isPanelEnabled()) {
                topTopicsBank.setVisibility(View.VISIBLE);
                if (null != activity && activity.anchor != null) {

                    AnchorBean anchorBean = activity.anchor;
                    isAnchor = anchorBean.getAnchor_gander() == 1;
                    topTopicsBank.refreshData(isAnchor);
                }
            }
            else {
                topTopicsBank.setVisibility(View.GONE);
            }
        }

        chatInput.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
        chatInput.setFocusable(true);
        chatInput.setFocusableInTouchMode(true);
        if (activity.getChatPanel() != null) {
            activity.getChatPanel().setInputShowing(true);
        }
        // Emoji mode shows the emoji view and hides the keyboard. Mode 2 applies only when the
        // panel is enabled. Any other mode focuses the input and shows the keyboard after a delay.
        if (inputMode == 1) {
            chatSwitch.setImageResource(R.drawable.icon_emoji_pink);
            topicsBank.setVisibility(View.GONE);
            emojiView.setVisibility(View.VISIBLE);
            hideSoftInput();
        } else if (inputMode == 2) {
            if (isPanelEnabled()) {
                topicsBank.setVisibility(View.VISIBLE);
                topicsBank.refreshData(isAnchor);
                emojiView.setVisibility(View.GONE);
                chatSwitch.setImageResource(R.drawable.icon_emoji);
                hideSoftInput();
            }
        } else {
            chatInput.requestFocus();
            topicsBank.setVisibility(View.GONE);
            emojiView.setVisibility(View.GONE);
            chatSwitch.setImageResource(R.drawable.icon_emoji);
            // The keyboard is requested 100 ms after the focus request.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(chatInput, 0);
                }
            }, 100);
        }
    }

    public void showReportMenu(final int userId) {
        // Opens the report type picker at the bottom. ReportTypeDialog receives this fragment and
        // later calls onReportTypeSelected.
        PopupDialog reportDialog = new PopupDialog();
        ReportTypeDialog reportTypeDialog = new ReportTypeDialog(context, reportDialog, this, userId);
        reportDialog.show(activity, reportTypeDialog.createView(),
                1.f, Gravity.BOTTOM, -1, WindowManager.LayoutParams.WRAP_CONTENT, 0);
    }

    /** The report type picked for a user (0: the room) goes out as the room's report, request 20004 action 3. */
    public void onReportTypeSelected(String reportType, int userId) {
        // User id 0 reports the room, e.g. "举报秀场 ID88：" plus the type. Any other id reports that
        // user, e.g. "举报用户uid42：" plus the type.
        String note = userId == 0 ? "举报秀场 ID" + activity.getRoomId() + "：" + reportType : "举报用户uid" + userId + "：" + reportType;
        activity.sendManageAction(3, userId, note);
    }

    public void handleFunctionClick(int actionId, int distributeId, int bagion) {
        // Dispatches side-menu actions by id. bagion only chooses which charge event action 3
        // tracks.
        switch (actionId) {
            case 5128:
                Utils.showCustomDialog(getActivity(), null,
                        "是否开启全场禁言功能？",
                        "取消",
                        getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                        "确认",
                        getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new DialogActionListener() {
                            @Override
                            public void userAction(boolean closeTrueSure) {
                                if (closeTrueSure) {
                                    requestTreasureBox();
                                }
                            }
                        }, false);
                break;

            case 15:
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("Room");
                builder.setPage("TreasureBox");
                builder.setElement("AnchorManagement");
                builder.setAction(EventAction.Click);
                builder.addParam("roomId",activity.getRoomId());
                builder.addParam("userId",userId);
                builder.addParam("customerType",activity.baseInfo.getRole());
                tracker.track(builder.build());
                activity.dismissSideDialog();
                // Roles 1 and 12 open anchor management, and roles 2 and 11 open service
                // management. Other roles only get the tracked event and the closed side dialog.
                if (activity.baseInfo.getRole() == 1 || activity.baseInfo.getRole() == 12) {
                    activity.showAnchorManagement();
                } else if (activity.baseInfo.getRole() == 2||activity.baseInfo.getRole()==11) {
                    // 该用户是主播的客服人员
                    activity.showServiceManagement();
                }
                break;
            case 11:
                //打开背包礼物列表
                EventTracker tracker5 = EventTracker.getInstance();
                EventBuilder builder5 = EventBuilder.create();
                builder5.setCategory("TreasureBox");
                builder5.setPage("GiftPage");
                builder5.setElement("Room");
                builder5.setAction(EventAction.View);
                tracker5.track(builder5.build());
                activity.dismissSideDialog();

                openGiftPack();
                break;
            case 9:
                activity.dismissSideDialog();
                refreshSelectSongs();
                break;

            case 22://加入军团
                EventTracker tracker2 = EventTracker.getInstance();
                EventBuilder builder2 = EventBuilder.create();
                builder2.setCategory("TreasureBox");
                builder2.setPage("TreasureBoxPage");
                builder2.setElement("Army");
                builder2.setAction(EventAction.Click);
                builder2.addParam("roomId",activity.getRoomId());
                tracker2.track(builder2.build());
                activity.dismissSideDialog();
                checkArmyGroup();
                break;

            case 3://充值
                if(bagion==0){
                    EventTracker trackerToCharge = EventTracker.getInstance();
                    EventBuilder builderToCharge = EventBuilder.create();
                    builderToCharge.setCategory("TreasureBox");
                    builderToCharge.setPage("TreasureBoxPage");
                    builderToCharge.setElement("Charge");
                    builderToCharge.setAction(EventAction.View);
                    trackerToCharge.track(builderToCharge.build());
                }else{
                    EventTracker trackerToCharge = EventTracker.getInstance();
                    EventBuilder builderToCharge = EventBuilder.create();
                    builderToCharge.setCategory("RoomSwipeLeft");
                    builderToCharge.setPage("ChargePage");
                    builderToCharge.setElement("Room");
                    builderToCharge.setAction(EventAction.Click);
                    builderToCharge.addParam("roomId",activity.getRoomId());
                    trackerToCharge.track(builderToCharge.build());
                }
                activity.dismissSideDialog();
                GoldHelper.openRecharge(activity);
                break;

            case 1://守护
                EventTracker tracker1 = EventTracker.getInstance();
                EventBuilder builder1 = EventBuilder.create();
                builder1.setCategory("TreasureBox");
                builder1.setPage("WardPage");
                builder1.setElement("Ward");
                builder1.setAction(EventAction.Click);
                tracker1.track(builder1.build());
                // With the new guard page, anchorId is appended using "&" when the URL already has
                // a query and "?" otherwise: ".../guard" becomes ".../guard?anchorId=123". A null
                // URL does nothing.
                if (ResourceManager.getUseNewGuard()) {
                    String roomGuardNewUrl = ResourceManager.getRoomGuardNewUrl();
                    if (roomGuardNewUrl != null) {
                        if (roomGuardNewUrl.contains("?")) {
                            roomGuardNewUrl += "&";
                        } else {
                            roomGuardNewUrl += '?';
                        }
                        roomGuardNewUrl += "anchorId=";
                        roomGuardNewUrl += activity.anchor.getAnchor_uid();
                        activity.handleTopLayerUrl(roomGuardNewUrl);
                        activity.dismissSideDialog();
                    }
                } else {
                    // The older path uses the cached prop lists when present and otherwise
                    // requests 20007, whose reply opens the dialog.
                    propType = 2;
                    if (propList != null && propList.size() > 0) {
                        showOtherFunctionDialog(0, 3);
                    } else {
                        HashMap<Object, Object> map = new HashMap<>();
                        map.put("anchor_uid", anchorUid);
                        RequestTask task = new RequestTask(20007, map);
                        activity.addTask(task, context, handler);
                    }
                }
                break;
            case 2://座驾
                propType = 3;
                activity.dismissSideDialog();
                if (propList != null && propList.size() > 0) {
                    showOtherFunctionDialog(0, 3);
                } else {
                    HashMap<Object, Object> map = new HashMap<>();
                    map.put("anchor_uid", anchorUid);
                    RequestTask task = new RequestTask(20007, map);
                    activity.addTask(task, context, handler);
                }
                break;

            case 21://举报
                EventTracker tracker3 = EventTracker.getInstance();
                EventBuilder builder3 = EventBuilder.create();
                builder3.setCategory("TreasureBox");
                builder3.setPage("TreasureBoxPage");
                builder3.setElement("Report");
                builder3.setAction(EventAction.Click);
                tracker3.track(builder3.build());

                // The web report page is used when the constant is 1 and the URL is not empty. It
                // gets uid, roomId and isAnchor=1 appended. When the constant is not 1, the native
                // report menu is shown instead.
                boolean enabled = ResourceManager.getConstantsInt("h5.user.report.enabled") == 1;
                if (enabled) {
                    String url = ResourceManager.getConstantsString("h5.user.report");
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("?")) {
                            url += "&";
                        } else {
                            url += "?";
                        }
                        url += "uid=" + anchorUid + "&roomId=" + activity.getRoomId() + "&isAnchor=1";


                        Intent intent = new Intent();
                        intent.setClass(context, HtmlDisplayActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("url", url);
                        intent.putExtra("noTitleBar", true);
                        activity.startActivity(intent);
                    }
                } else {
                    showReportMenu(anchorUid);
                }
                break;
            case 25:
                EventTracker tracker4 = EventTracker.getInstance();
                EventBuilder builder4 = EventBuilder.create();
                builder4.setCategory("TreasureBox");
                builder4.setPage("WardPage");
                builder4.setElement("User");
                builder4.setAction(EventAction.Click);
                tracker4.track(builder4.build());
                activity.dismissSideDialog();
                activity.showUserList(2);
                break;
            case 26:
                activity.dismissDialogs();
                activity.showRoomHelper();
                break;
            case 18:
                activity.dismissSideDialog();
                openUserCard();
                break;
        }
    }

    private void openGiftPack() {
        // Opens the gift pack screen with the room id and the first anchor's uid.
        Intent intent = new Intent(activity, GiftPackActivity.class);
        intent.putExtra("roomid", activity.getRoomId());
        intent.putExtra("anchor_uid", activity.baseInfo.getAnchors().get(0).getAnchor_uid());
        startActivity(intent);
    }

    private void checkArmyGroup() {
        // Sends at most one 200029 request at a time; the handler clears the flag and navigates by
        // isJoin.
        if (!armyJoinPending) {
            armyJoinPending = true;
            HashMap<Object, Object> map = new HashMap<>();
            map.put("uid", loginInfo.getUserId());
            RequestTask task = new RequestTask(200029, map);
            activity.addTask(task, context, handler);
        }
    }



}
