/*
 * Runs the gift dialog of a live or voice room. bindData stores the balance, the count templates
 * and the gifts per tab, and loads the per-gift send sizes, so it has to run before show(). show()
 * inflates the dialog, builds one pager page per tab or opens the backpack view, and routes every
 * click to onClick. Tapping a gift reports back through updateGift, which sets the shared
 * selection (giftId, giftCount, giftTplId, bagCount, inBag). sendSelectedGift checks the receiver,
 * count and backpack stock, then sends to one target through EmojiRepository or to picked seats
 * over HTTP, and both replies update money and backpack. The instance is registered with EventBus
 * from construction until release().
 */
package app.cylara.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.elbedex.ui.R;
import com.alsania.cylara.bean.CylaRaMicGiftBean;
import com.alsania.cylara.control.MicGiftList;
import com.alsania.cylara.micgift.CylaRaMicGiftAdapter;
import com.alsania.domain.gift.CommonBanner;
import com.alsania.domain.gift.GiftBannerBean;
import com.alsania.domain.gift.GiftTpBean;
import com.alsania.domain.gift.InterestData;
import com.alsania.event.NewsRefreshEvent;
import com.alsania.gift.view.GiftCategoryTab;
import com.alsania.gift.view.GiftView;
import com.alsania.gift.view.GiftViewPager;
import com.alsania.gift.view.PacketGiftView;
import com.alsania.resource.ResourceGiftCategoryInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.CustomSwitch;
import com.alsania.view.GiftBannerView;
import com.alsania.view.combo.ComboHitLayout;

import app.chat.ChatManager;
import app.network.EmojiRepository;
import app.network.ResultCallback;
import app.event.EventType;
import app.event.SjEventBuilder;
import app.chatui.ChatUiUtils;
import app.chatui.DialogHelper;
import app.net.HttpRequest;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.gift.panel.GiftPageAdapter;
import app.core.gift.GiftPanelCallback;

import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import app.banner.GiftComboController;
import app.core.live.event.AccountChangeEvent;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;
import gift.bean.SJUserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间弹出礼物面板逻辑类
 */
public class AudioGiftPanel implements View.OnClickListener {

    /**
     * Count templates handed to bindData, kept intact; tplList below is the working copy that
     * showPopupList rebuilds for each gift, and this list is what it falls back to.
     */
    private ArrayList<SJChatGiftTplsBean> giftTplList;
    /**
     * Gifts keyed by tab name. The map's iteration order sets the order of tab pages in show(),
     * which also removes the backpack entry from it.
     */
    private HashMap<String, ArrayList<SJChatGiftBean>> giftsByTab;
    private List<InterestData> interestDataList;
    /**
     * categoryId and defaultGiftId preselect a tab and a gift for the next show() only; show()
     * resets both to 0 at its end.
     */
    private int categoryId = 0;
    private int defaultGiftId = 0;
    private AudioShowActivity activity;
    private GiftPageAdapter tabPageAdapter;
    private String currentTab;
    public DialogHelper giftDialog;
    private ComboHitLayout comboLayout;
    private int selfUid;
    private int anchorUid;
    private int roomId;
    /**
     * Last known balance; shown in the money label when the dialog is inflated.
     */
    private long balance = 0;
    /**
     * Receiver uid, where 0 means none chosen. sendSelectedGift turns 0 into the anchor's uid.
     */
    private int targetUid = 0;
    private int scene;
    /**
     * Selected gift, where 0 means none. Send, combo and banner logic all test for 0.
     */
    private int giftId = 0;
    private int giftTplId = 0;
    /**
     * Count of the last template in the current count list; it caps the custom-number input.
     */
    private int maxGiftCount = 0;
    /**
     * Receivers offered in the receiver popup. The contains checks that keep duplicates out go
     * through SJUserBean.equals.
     */
    private ArrayList<SJUserBean> recipients = new ArrayList<>();
    /**
     * Count to send. -1 is the "all in" entry and 0 is the custom-number entry, which is turned
     * into a real number before sending.
     */
    private int giftCount = 1;
    /**
     * “其他数量”对应的模板Id
     */
    private int defaultTplId;
    /**
     * Stock of the selected backpack gift, taken from updateGift. Sends subtract from it before
     * the reply comes back, and failed replies add it back.
     */
    private int bagCount = 0;
    private ArrayList<SJChatGiftTplsBean> tplList = new ArrayList<>();
    /**
     * Backpack gifts with interest entries in front; stays null until loadBagData runs.
     */
    private ArrayList<SJChatGiftBean> bagGifts = null;
    private ArrayList<String> tabNames = new ArrayList<>();
    private ListView giftListView;
    private View giftListContainer;
    private View giftRootView;
    private View choiceView;
    private View multiSelectHint;
    private TextView receiverText;
    private View changeReceiverButton;
    private CustomSwitch paodaoSwitch;
    private TextView moneyText;
    private InputMethodManager inputMethodManager;
    /**
     * When true, the next dismiss skips the CancelSendGift event and clears the flag.
     */
    private boolean skipCancelLog;
    /**
     * When true, sends go through prepareSend's server check before the real send.
     */
    private boolean giftLocked = false;
    /**
     * True while the selected gift comes from the backpack tab; reset on dismiss.
     */
    private boolean inBag = false;
    /**
     * Sent as the "subtype" param of the SendGift event; addRecipients clears it.
     */
    private String sendSource = "";
    private ArrayList<RelativeLayout> tabLayouts = new ArrayList<>();
    private LinearLayout tabLayout;
    private LinearLayout backpackTitleLayout;
    private GiftCategoryTab giftTab;
    private GiftView giftView;
    private GiftViewPager giftPager;
    private boolean inPacketTab = false;
    private GiftBannerView bannerView;
    /**
     * Grid page of the preselected gift (8 gifts per page). On dismiss it is overwritten with the
     * tab's or backpack's current index.
     */
    private int selectedPage;
    private PacketGiftView packetView;
    private CommonBanner commonBanner;
    private View coverView;
    private TextView luckTitle;
    private GiftBannerCallback bannerCallback = new GiftBannerCallback();
    private TextView countText;
    private View panelView;
    /**
     * Track switch state. It outlives each dialog and is applied to the new switch in show().
     */
    private boolean paodaoEnabled = true;
    private GiftComboController comboController;
    private String giftName;
    private AbsListView.LayoutParams itemLayoutParams;
    private RecyclerView micRecycler;
    private View micChoiceRoot;
    private TextView allMicButton;
    private CylaRaMicGiftAdapter micAdapter;
    private List<CylaRaMicGiftBean> micList;
    /**
     * True from show() until the dialog is dismissed; onMicChange ignores seat updates while it is
     * false.
     */
    private boolean micPanelActive = false;

    /**
     * Registers with EventBus right away, so release() must run to unregister it.
     */
    public AudioGiftPanel(AudioShowActivity activity) {
        this.activity = activity;
        comboController = new GiftComboController(activity, bannerCallback);
        EventBus.getDefault().register(this);
    }

    /**
     * Empties every cached list and map and unregisters from EventBus; the dialog itself is not
     * dismissed here.
     */
    public void release() {
        if (giftTplList != null) {
            giftTplList.clear();
        }
        if (tplList != null) {
            tplList.clear();
        }
        if (bagGifts != null) {
            bagGifts.clear();
        }
        if (giftsByTab != null) {
            giftsByTab.clear();
        }
        if (tabNames != null) {
            tabNames.clear();
        }
        if (sendSizeMap != null) {
            sendSizeMap.clear();
        }
        if (tabLayouts != null) {
            tabLayouts.clear();
        }
        if (interestDataList != null) {
            interestDataList.clear();
        }
        if (micList != null) {
            micList.clear();
        }
        if (recipients != null) {
            recipients.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives banners from the combo controller. It applies them only while the dialog is
     * showing, then re-posts the dialog height because the banner's height can change.
     */
    public class GiftBannerCallback {
        public void showGiftBanner(GiftBannerBean bean) {
            if (giftDialog != null && giftDialog.isShowing()) {
                bannerView.setGiftBannerData(bean);
                postDialogHeight();
            }
        }
    }

    /**
     * 重置送礼对象为自己
     */
    public void resetToSelf() {
        // Removes every recipient whose uid is not the current user's, makes the user the target
        // and closes the dialog.
        Iterator<SJUserBean> iterator = recipients.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUid() != activity.getSelfUser().getUid()) {
                iterator.remove();
            }
        }
        targetName = activity.getSelfUser().getNickname();
        targetUid = activity.getSelfUser().getUid();
        dismissDialog();
    }

    /**
     * Hides the combo button and the dialog before the activity handles the URL.
     */
    public void showGiftMessage(String messge) {
        hideComboHit();
        dismissDialog();
        activity.handleTopLayerUrl(messge);
    }


    /**
     * 重置跑道开关为开启
     */
    public void resetPaodao() {
        this.paodaoEnabled = true;
    }

    /**
     * 余额即时更新
     *
     * @param money
     */
    public void setMoney(long money) {
        // Notifies the panel callback first, then updates the label if the dialog has been
        // inflated.
        updateMoney(money);
        if (moneyText != null) {
            moneyText.setText("" + money);
        }
    }

    /**
     * 发送选中的礼物
     */
    public void sendSelectedGift() {
        // Rooms where isCylaRa() is true skip this check and the missing-target check below,
        // because their receivers come from the seat row.
        if (selfUid == targetUid && !activity.isCylaRa()) {
            ChatUiUtils.showToast("不可以给自己赠送礼物哦");
            return;
        }

        if (giftId == 0) {
            ChatUiUtils.showToast("请选择礼物！");
            return;
        }
        // A voice room's receivers are the seats picked in its seat row (collectReceiverIds below).
        if (targetUid == 0 && !activity.isCylaRa()) {
            ChatUiUtils.showToast("请选择送礼对象！");
            return;
        }

        // Type 1 means no explicit receiver, type 2 means one was picked. targetUid is overwritten
        // with the anchor's uid, so later sends and the SendGift event also use the anchor.
        int type = 1;
        if (targetUid != 0) {
            type = 2;
        } else {
            targetUid = anchorUid;
        }

        // Counts below 1 other than -1 become 1: a 0 left by the custom entry sends 1, while -1 is
        // kept for the backpack branch below.
        int count = giftCount;
        if (count < 1) {
            if (count == -1) {
                count = -1;
            } else {
                count = 1;
            }
        }

        // Only used as a gate here: a null result has already shown its toast. sendGift builds the
        // array again.
        if (activity.isCylaRa()) {
            JSONArray jArray = collectReceiverIds();
            if (jArray == null) return;
        }

        // Backpack shortfall: "all in" (-1) or a count above stock asks whether to send the whole
        // stock. Example: 3 held and count 10 shows the "only 3, send all?" title and, on OK,
        // sends 3 with the custom-number template and the combo off.
        if (inBag && (count == -1 || bagCount < count)) {
            hideComboHit();
            int mSendPacket = bagCount;
            // With no stock left nothing is sent and no dialog appears.
            if (mSendPacket <= 0) {
                return;
            }
            String title = "是否将背包中" + mSendPacket + "个" + giftName + "礼物全部送出？";
            if (count != -1) {
                title = "您背包中" + giftName + "礼物只有" + mSendPacket + "个，是否全部送出？";
            }
            int finalType = type;
            Utils.showConfirmDialog(activity, activity.getString(R.string.send_gift_alert), title,
                    activity.getString(R.string.tex_negative), 0,
                    activity.getString(R.string.tex_confirm), 0,
                    new UserActionListener() {

                        @Override
                        public void userAction(boolean ok) {
                            if (ok) {
                                if (giftLocked) {
                                    // bagCount is read when the user confirms, not when the dialog
                                    // opened.
                                    prepareSend(finalType, bagCount, defaultTplId, false);
                                } else {
                                    sendGift(finalType, bagCount, defaultTplId, false);
                                }
                            }
                        }
                    }, true);

        } else {
            // Normal path: the combo button is armed (isCheckCombo true) and the chosen template
            // is sent.
            if (giftLocked) {
                prepareSend(type, count, giftTplId, true);
            } else {
                sendGift(type, count, giftTplId, true);
            }
        }
    }

    /**
     * 直接赠送礼物
     */
    public void sendGiftDirect(int type, int num, String tag, int tplId, int giftId, int roomId, int uid) {
        // Sends with caller-supplied values and skips receiver checks and backpack stock
        // bookkeeping; the reply still goes through handleSendResult.
        EmojiRepository.getInstance().queryEmojiSearch(type, roomId, uid, num, giftId, tplId, tag, new ResultCallback() {
            @Override
            public void callback(HashMap<Object, Object> map) {
                handleSendResult(map, num);
            }
        });
    }


    public void setTargetUid(int uid) {
        targetUid = uid;
    }

    /**
     * Merges the given users into recipients. The current target is kept only when it appears in
     * the list and isSetDefaultTarget is false; otherwise target uid and name are cleared.
     */
    public void addRecipients(boolean isSetDefaultTarget, ArrayList<SJUserBean> recipients) {
        ArrayList<SJUserBean> removeRecipients = recipients;
        boolean hasAdd = true;
        for (SJUserBean bean : removeRecipients) {
            if (targetUid == bean.getUid()) {
                hasAdd = false;
            }
            if (!this.recipients.contains(bean)) {
                this.recipients.add(bean);
            }
        }
        if (hasAdd) {
            this.targetUid = 0;
            this.targetName = "";
        } else if (isSetDefaultTarget) {
            this.targetUid = 0;
            this.targetName = "";
        }
        sendSource = "";
    }

    /**
     * Must run before show(): tplList.addAll needs a non-null template list, and show() and
     * updateTplForGift read sendSizeMap.
     */
    public void bindData(int selfUid, int anchorUid, int roomId, long left,
                         ArrayList<SJChatGiftTplsBean> giftTplList, HashMap<String, ArrayList<SJChatGiftBean>> giftHashMap, int categoryId, int defaultGiftId, GiftPanelCallback callback) {
        this.selfUid = selfUid;
        this.anchorUid = anchorUid;
        this.roomId = roomId;
        this.balance = left;
        this.giftTplList = giftTplList;
        tplList.clear();
        tplList.addAll(giftTplList);
        this.categoryId = categoryId;
        this.defaultGiftId = defaultGiftId;
        this.giftsByTab = giftHashMap;
        this.panelCallback = callback;
        loadSendSizes();
        // maxGiftCount comes from the last template. defaultTplId is the template whose note is
        // "其他数量", or stays 0 when no template has that note.
        if (tplList != null && tplList.size() > 0) {
            if (tplList.get(tplList.size() - 1) != null) {
                maxGiftCount = tplList.get(tplList.size() - 1).count;
            }
            this.defaultTplId = 0;
            for (SJChatGiftTplsBean bean : giftTplList) {
                if (TextUtils.equals("其他数量", bean.note)) {
                    this.defaultTplId = bean.gifttpl_id;
                    break;
                }
            }
        }
    }

    /**
     * Copies the backpack entry from the shared gift map, so later edits to bagGifts leave the map
     * alone. A missing entry gives an empty list, and interest gifts are placed at the front.
     */
    public void loadBagData(HashMap<String, ArrayList<SJChatGiftBean>> map) {
        ArrayList<SJChatGiftBean> cachedBag = map.get(ChatUiUtils.getAppString(R.string.tex_gift_packet));
        this.bagGifts = cachedBag != null ? new ArrayList<>(cachedBag) : new ArrayList<>();
        if (interestDataList != null && !interestDataList.isEmpty()) {
            List<SJChatGiftBean> interestGifts = kotlin.collections.CollectionsKt.map(interestDataList, InterestData::toGiftBean);
            bagGifts.addAll(0, interestGifts);
        }
    }

    /**
     * Returns null after a toast when the room check fails, no seat is selected, or the backpack
     * stock cannot cover every seat. Otherwise it returns the selected seat uids as a JSON array.
     */
    public JSONArray collectReceiverIds() {
        if (!activity.roomInfo.isCylaRa()) {
            return null;
        }

        List<Long> selected = getSelectedMicIds();
        if (selected == null || selected.isEmpty()) {
            Utils.showToast("请点击头像选择收礼嘉宾");
            return null;
        }

        JSONArray array = new JSONArray();
        for (Long id : selected) {
            array.put(id);
        }

        // Only applies while a backpack count is known. The check is receivers times count: with 5
        // held, 3 seats times 2 each is 6, which fails. A count of -1 sends the whole held count
        // to each seat, so it passes only for a single seat.
        int perSeat = giftCount == -1 ? bagCount : giftCount;
        if (bagCount > 0 && array.length() * perSeat > bagCount) {
            Utils.showToast("背包礼物数量不足，送礼失败");
            return null;
        }
        return array;
    }


    /**
     * Sets the raw count; sendSelectedGift normalizes it only when sending.
     */
    public void setGiftCount(int count) {
        this.giftCount = count;
    }

    /**
     * 选择接收者
     */
    public void selectReceiver(int uid, String nickName, String source) {
        // Makes the user the target and adds a fresh bean with the same uid and nickname unless an
        // equal one is already listed.
        this.targetUid = uid;
        this.targetName = nickName;
        SJUserBean user = new SJUserBean();
        user.setUid(targetUid);
        user.setNickname(targetName);
        if (!recipients.contains(user)) {
            recipients.add(user);
        }
        this.sendSource = source;
    }

    /**
     * 改变接收者
     */
    public void updateRecipient(int uid, String name, int removeUid) {
        // Removes the first recipient with removeUid. The loop breaks right after the list
        // removal, so the iterator is not advanced over the changed list. The new user is added if
        // absent and becomes the target.
        Iterator it = recipients.iterator();
        while (it.hasNext()) {
            SJUserBean bean = (SJUserBean) it.next();
            if (bean.getUid() == removeUid) {
                recipients.remove(bean);
                break;
            }
        }
        boolean exists = false;
        it = recipients.iterator();
        while (it.hasNext()) {
            SJUserBean bean = (SJUserBean) it.next();
            if (bean.getUid() == uid) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            SJUserBean newTarget = new SJUserBean();
            newTarget.setUid(uid);
            newTarget.setNickname(name);
            recipients.add(newTarget);
        }
        targetName = name;
        targetUid = uid;
    }

    public void clearRecipients() {
        recipients.clear();
    }

    /**
     * 显示礼物面板
     */
    public void show(int tarUid) {
        // Set and preloaded before the early return, so reopening while already shown still marks
        // the target's seat.
        micPanelActive = true;
        preloadAudioMicList();
        if (giftDialog != null && giftDialog.isShowing()) {
            return;
        }

        // Backpack contents are reloaded from ChatManager's gift map each time the dialog is
        // built.
        loadBagData(ChatManager.getInstance().getGiftMap());

        // In anchor rooms, opening on the anchor leaves the previous target in place; elsewhere
        // tarUid always becomes the target, even 0.
        if (activity.isAnchorRoom()) {
            if (tarUid != activity.anchor.getAnchor_uid()) {
                setTargetUid(tarUid);
            }
        } else {
            setTargetUid(tarUid);
        }

        SJChatGiftBean mSelectGift = null;
        // 显示礼物布局
        View contentView = View.inflate(activity, R.layout.mf_show_gift_dialog, null);
        giftDialog = new DialogHelper();
        comboLayout = contentView.findViewById(R.id.gift_combo_view);
        bannerView = contentView.findViewById(R.id.gift_banner_view);
        micRecycler = contentView.findViewById(R.id.rvMic);
        micChoiceRoot = contentView.findViewById(R.id.llMicChoiceRoot);
        allMicButton = contentView.findViewById(R.id.tvAllMic);
        giftTab = contentView.findViewById(R.id.tab_gift);
        giftView = contentView.findViewById(R.id.packet_view);
        luckTitle = contentView.findViewById(R.id.tv_title_luck);

        packetView = contentView.findViewById(R.id.bt_back_pack);
        tabLayout = contentView.findViewById(R.id.ll_show_tab);
        backpackTitleLayout = contentView.findViewById(R.id.lv_backpack_title);
        contentView.findViewById(R.id.iv_backpack_close).setOnClickListener(this);
        backpackTotalText = contentView.findViewById(R.id.tv_backpack_total_value);
        updateTotalValue();
        moneyText = contentView.findViewById(R.id.tv_show_gift_money);
        giftPager = contentView.findViewById(R.id.vp_show_gift_scroll);
        Button sendBt = contentView.findViewById(R.id.bt_show_send_bt);
        RelativeLayout numChange = contentView.findViewById(R.id.rl_gift_changeP);
        countText = contentView.findViewById(R.id.tv_show_gift_personP);
        receiverText = contentView.findViewById(R.id.tv_gift_receiver);
        changeReceiverButton = contentView.findViewById(R.id.bt_show_gift_changeP);
        multiSelectHint = contentView.findViewById(R.id.tv_zeng);
        choiceView = contentView.findViewById(R.id.tv_choice);
        paodaoSwitch = contentView.findViewById(R.id.cs_gift_paodao);
        RelativeLayout rv_gift_receiver = contentView.findViewById(R.id.rv_gift_receiver);
        rv_gift_receiver.setOnClickListener(this);
        giftListView = contentView.findViewById(R.id.select_gift_list_view);
        giftListContainer = contentView.findViewById(R.id.ll_gift_list);
        giftRootView = contentView.findViewById(R.id.rl_gift_root);
        coverView = contentView.findViewById(R.id.view_gift_cover);
        if (giftRootView != null) {
            giftRootView.setOnClickListener(this);
        }
        if (coverView != null) {
            coverView.setOnClickListener(this);
        }
        // Each new dialog starts with no gift selected and no lock.
        giftId = 0;
        giftLocked = false;
        paodaoSwitch.setChecked(paodaoEnabled);
        moneyText.setText("" + balance);
        refreshTargetName();
        contentView.findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(this);
        contentView.findViewById(R.id.empty).setOnClickListener(this);
        moneyText.setOnClickListener(this);
        numChange.setOnClickListener(this);
        sendBt.setOnClickListener(this);
        sendBt.setVisibility(View.VISIBLE);
        paodaoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));

        // The first template sets the starting count; a template count of 0 is shown and sent as
        // 1.
        if (tplList != null && tplList.size() > 0) {
            giftTplId = tplList.get(0).gifttpl_id;
            giftCount = tplList.get(0).count;
            if (giftCount == 0) {
                giftCount = 1;
            }
            countText.setText("" + giftCount);
        }
        contentView.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.VISIBLE);


        String packetTag = ChatUiUtils.getAppString(R.string.tex_gift_packet);
        packetView.setOnClickListener(this);
        giftView.setData(this, packetTag, bagGifts);
        tabNames.clear();
        tabLayouts.clear();
        if (giftsByTab != null && giftsByTab.size() > 0) {
            // The backpack has no pager page: giftView shows it, so its tab is taken out of the
            // map here.
            giftsByTab.remove(packetTag);
            // The last remembered tab is used unless categoryId names a category whose name is
            // found in the resource tab list.
            currentTab = AppPreferences.getGiftTabLive();
            if (categoryId > 0) {
                String tagName = "";
                List<ResourceGiftCategoryInfo> giftTabList = ResourceManager.getSJGiftTabListData();
                for (ResourceGiftCategoryInfo info : giftTabList) {
                    if (info.getCategoryId() == categoryId) {
                        tagName = info.getName();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(tagName))
                    currentTab = tagName;
            }
            int selected = 0;
            int i = 0;
            // Builds tab names and one empty page container per tab in map order. On the matching
            // tab the default gift is found by id and marked with state 1; its page is j / 8, so
            // index 19 lands on page 2.
            for (Map.Entry<String, ArrayList<SJChatGiftBean>> entry : giftsByTab.entrySet()) {
                String tab = entry.getKey();
                if (tab.equals(currentTab)) {
                    if (defaultGiftId != 0) {
                        ArrayList<SJChatGiftBean> list = entry.getValue();
                        for (int j = 0; j < list.size(); j++) {
                            if (Objects.equals(list.get(j).getId(), "" + defaultGiftId)) {
                                mSelectGift = list.get(j);
                                giftLocked = mSelectGift.isLockStatus();
                                selectedPage = j / 8;
                                list.get(j).setState(1);
                                break;
                            }
                        }
                    }
                    selected = i;
                }
                tabNames.add(tab);

                RelativeLayout frameLayout = new RelativeLayout(activity);
                frameLayout.setClipChildren(false);
                tabLayouts.add(frameLayout);
                i++;
            }
            tabPageAdapter = new GiftPageAdapter(tabLayouts);
            giftPager.setAdapter(tabPageAdapter);
            giftTab.setViewPager(this, giftPager, tabLayouts, giftsByTab, tabNames, position -> selectTab(position));
            giftTab.setOnTabChangedListener(new GiftCategoryTab.OnTabChangedListener() {
                @Override
                public void onChildPageChanged() {
                    hideComboHit();
                }

                @Override
                public void onTabSelected() {
                    hideComboHit();
                }
            });

            // Opens the backpack when no category is forced and the backpack holds more than its
            // interest entries. For example, 2 interest entries plus 1 held gift gives size 3 > 2,
            // so it opens; 2 interest entries and nothing else does not.
            if (this.categoryId == 0 && this.bagGifts != null && this.bagGifts.size() > 0 && ((this.interestDataList == null || this.bagGifts.size() > this.interestDataList.size()))) {
                openBackpackTab(packetView);
            } else {
                // Otherwise the backpack opens only when it was the remembered tab and the last
                // send was not from the backpack, a flag saved by sendGift.
                boolean preSendPacketLive = AppPreferences.isSendPacketGiftLive();
                if (!TextUtils.isEmpty(currentTab) && currentTab.equals(packetTag) && !preSendPacketLive) {
                    openBackpackTab(packetView);
                } else {
                    selectTab(selected);
                    // 记忆礼物索引
                    giftTab.rememberSelectGridIndex(selected, selectedPage);
                    // Set after selectTab, which clears giftId whenever the backpack view is
                    // visible.
                    if (defaultGiftId != 0) {
                        giftId = defaultGiftId;
                    }
                    giftTab.selectItem(selected);
                }
            }
        }
        // With no gift selected the recharge banner is shown and the height re-posted; a
        // preselected gift instead sets its banner template on the combo controller.
        if (giftId == 0 && commonBanner != null) {
            bannerView.setRechargeBannerData(false, commonBanner);
            postDialogHeight();
        } else if (giftId != 0 && mSelectGift != null) {
            int id = mSelectGift.getBannerTemplateId();
            comboController.setBannerTemplate(giftId, id);
        }

        giftDialog.showDialogWithStyle(activity, contentView, 1F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        // On dismiss: stop accepting seat updates, tell the callback, log a cancel unless
        // skipCancelLog was set, remember the current grid index, hide the combo and leave
        // backpack mode.
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                micPanelActive = false;
                if (panelCallback != null)
                    panelCallback.dismiss();
                if (skipCancelLog) {
                    skipCancelLog = false;
                } else {
                    ChatManager chatManager = ChatManager.getInstance();
                    SjEventBuilder eventBuilder = SjEventBuilder.create();
                    eventBuilder.withCategory("Gift");
                    eventBuilder.withPage("RoomGift");
                    eventBuilder.withAction("CancelSendGift");
                    eventBuilder.withType(EventType.Click);
                    chatManager.sendEvent(eventBuilder.getEvent());
                }
                int currentPosition;
                if (!inPacketTab) {
                    currentPosition = giftTab.getCurrentIndex();
                    selectedPage = currentPosition;
                } else {
                    currentPosition = giftView.getCurrentIndex();
                    selectedPage = currentPosition;
                }
                hideComboHit();
                inBag = false;
            }
        });
        // Rooms where isCylaRa() is true hide the single-receiver row and use the seat row
        // instead.
        if (activity.isCylaRa()) {
            rv_gift_receiver.setVisibility(View.GONE);
            initMicList();
        } else {
            rv_gift_receiver.setVisibility(View.VISIBLE);
        }

        // Preselection is consumed by this show; the next open uses the remembered tab unless new
        // values are set.
        categoryId = 0;
        defaultGiftId = 0;
    }

    private String targetName;
    private TextView backpackTotalText;

    /**
     * A non-empty name shows the receiver label, the change button and the multi-select hint; an
     * empty one shows only the "choose" prompt.
     */
    private void refreshTargetName() {
        if (!TextUtils.isEmpty(targetName)) {
            receiverText.setText(targetName);
            choiceView.setVisibility(View.GONE);
            multiSelectHint.setVisibility(View.VISIBLE);
            receiverText.setVisibility(View.VISIBLE);
            changeReceiverButton.setVisibility(View.VISIBLE);
        } else {
            receiverText.setText(targetName);
            choiceView.setVisibility(View.VISIBLE);
            multiSelectHint.setVisibility(View.GONE);
            receiverText.setVisibility(View.GONE);
            changeReceiverButton.setVisibility(View.GONE);
        }
    }

    /**
     * 通过昵称选择送礼人
     *
     * @param user
     */
    public void selectUserByNickname(SJUserBean user) {
        // Locks recipients while the user is added and made the target, tagged with the
        // nickname-click source.
        synchronized (recipients) {
            if (!recipients.contains(user)) {
                recipients.add(user);
            }
            sendSource = "点击昵称送礼";
            targetUid = user.getUid();
            targetName = user.getNickname();
        }
    }

    public void dismissDialog() {
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
    }

    public int getGiftId() {
        return giftId;
    }

    /** Where the panel is opened from (1: the room's input bar). */
    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Opens the panel on a dance-PK stage's gift for the current target, so a viewer of another
     * room can send it. title (the stage) and index (its seat) are not shown by the panel.
     */
    public void showGift(int giftId, String title, int index) {
        this.defaultGiftId = giftId;
        show(targetUid);
    }

    private HashMap<Integer, GiftTpBean> sendSizeMap;

    /**
     * Maps gift id to its allowed send sizes. A repeated id keeps the last entry, since put
     * replaces.
     */
    private void loadSendSizes() {
        this.sendSizeMap = new HashMap<>();
        List<GiftTpBean> sendSizes = ResourceManager.getGiftSendSizes();
        for (GiftTpBean sendSize : sendSizes) {
            this.sendSizeMap.put(sendSize.getGiftid(), sendSize);
        }
    }

    /**
     * Acts only when the new or the previous gift has send sizes. Moving to a gift without sizes
     * falls back to the first template and the label shows 1. Moving to one with sizes uses
     * template id 1214, the same id showPopupList gives size entries, with the first size as the
     * count.
     */
    private void updateTplForGift(int newGiftId, int currentGiftId) {
        if (sendSizeMap != null && (sendSizeMap.get(newGiftId) != null || sendSizeMap.get(currentGiftId) != null)) {
            if (sendSizeMap.get(newGiftId) == null) {
                giftTplId = giftTplList.get(0).gifttpl_id;
                giftCount = giftTplList.get(0).count;
                countText.setText("1");
            } else {
                giftTplId = 1214;
                giftCount = sendSizeMap.get(newGiftId).getSizeList().get(0);
                countText.setText("" + sendSizeMap.get(newGiftId).getSizeList().get(0));
            }
        }
    }

    /**
     * 更新礼物
     */
    public void updateGift(String name, int mGiftId, int num, String tabType, String title, String mProgress, int id, int bannerTemplateId, boolean lock, View view, String giftGifUrl, int x, int y) {

        // Only a change of gift triggers the effect callback and hides the combo; tapping the same
        // gift again does neither.
        if (this.giftId != mGiftId) {
            if (panelCallback != null) {
                panelCallback.onGiftEffect(mGiftId, num, tabType, title, mProgress, id, view, giftGifUrl);
            }
            hideComboHit();
        }
        // Backpack mode follows the tab the gift was tapped in, not currentTab.
        if ("背包".equals(tabType)) {
            inBag = true;
        } else {
            inBag = false;
        }

        // Runs before giftId is updated because it compares the new id with the previous one.
        updateTplForGift(mGiftId, this.giftId);
        this.panelView = view;

        // Switching to another gift without send sizes resets the count to 1 with the first
        // template, after the size lookup above.
        if (this.giftId != mGiftId && (sendSizeMap == null || sendSizeMap.get(mGiftId) == null)) {
            giftTplId = giftTplList.get(0).gifttpl_id;
            giftCount = 1;
            countText.setText("1");
        }

        // bagCount takes the gift's held count, which the backpack checks and stock bookkeeping
        // read.
        giftId = mGiftId;
        giftLocked = lock;
        bagCount = num;
        giftName = name;
        showLuckBubble(title, x, y);

        comboController.setBannerTemplate(giftId, bannerTemplateId);

        // Gift ids 408 and 410 go back to the first template and the label shows 1; onClick also
        // refuses the count popup for them.
        if (giftId == 408 || giftId == 410) {
            giftTplId = tplList.get(0).gifttpl_id;
            countText.setText("1");
        }
        // "All in" is kept only on the backpack tab; elsewhere it falls back to 1. currentTab must
        // be non-null here or equals throws.
        if (giftCount == -1 && !currentTab.equals("背包")) {
            giftCount = 1;
            countText.setText("1");
        }
    }

    /**
     * 加载礼物数据
     */
    public void loadGiftData() {
        // On status 0 stores money, banner and interest data, and pushes the new gift map to
        // ChatManager for loadBagData. The callback gets the status either way, or -999 when a
        // cast or read throws.
        EmojiRepository.getInstance().requestGiftData(new ResultCallback() {
            @Override
            public void callback(HashMap<Object, Object> map) {
                int code = (int) map.get("statusCode");
                String desc = (String) map.get("message");
                try {
                    if (code == 0) {
                        balance = (long) map.get("money");
                        updateMoney(balance);
                        if ((CommonBanner) map.get("commonBanner") != null) {
                            commonBanner = (CommonBanner) map.get("commonBanner");
                        } else {
                            commonBanner = null;
                        }
                        if (map.get("interestData") != null) {
                            interestDataList = (List<InterestData>) map.get("interestData");
                        } else {
                            interestDataList = null;
                        }
                        ChatManager.getInstance().setGiftMap((HashMap) map.get(ChatUiUtils.getAppString(R.string.tex_gift_list)));
                    }
                    if (panelCallback != null) {
                        panelCallback.onSendResult(code, desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (panelCallback != null) {
                        panelCallback.onSendResult(-999, "json解析错误");
                    }
                }
            }
        });
    }

    /**
     * 更新总价值
     */
    private void updateTotalValue() {
        // Sums price times held count over the backpack; a price that is not a whole number makes
        // parseLong throw out of this method. Example: price "10" ×3 plus "5" ×2 gives 40, shown
        // as a smaller suffix; a total of 0 shows only the title.
        if (bagGifts != null && bagGifts.size() > 0 && backpackTotalText != null) {
            long value = 0L;
            SJChatGiftBean bean;
            // The loop's update clause adds each gift's value after next() has assigned it.
            for (Iterator<SJChatGiftBean> it = bagGifts.iterator(); it.hasNext(); value = value + (Long.parseLong(bean.getPrice()) * bean.getGiftNum())) {
                bean = it.next();
            }
            if (value == 0L) {
                SpanUtils spanUtils = SpanUtils.with(backpackTotalText);
                spanUtils.append("礼物");
                spanUtils.setForegroundColor(ColorUtils.string2Int("#CB88FA"));
                spanUtils.create();
                return;
            }

            SpanUtils spanUtils = SpanUtils.with(backpackTotalText);
            spanUtils.append("礼物");
            spanUtils.setForegroundColor(ColorUtils.string2Int("#CB88FA"));
            spanUtils.setFontSize(SizeUtils.dp2px(14.0f));
            spanUtils.append("（总价值：" + value + "）");
            spanUtils.setFontSize(SizeUtils.dp2px(12.0f));
            spanUtils.setForegroundColor(ColorUtils.string2Int("#CB88FA"));
            spanUtils.create();
        } else {
            SpanUtils sp = SpanUtils.with(backpackTotalText);
            sp.append("礼物").setForegroundColor(ColorUtils.string2Int("#CB88FA"));
            sp.create();
        }
    }

    private void showTitle(String title) {
        showLuckBubble(title, 0, 0);
    }

    /**
     * 展示礼物提示气泡
     *
     * @param title
     * @param mClickX
     * @param mClickY
     */
    private void showLuckBubble(String title, int mClickX, int mClickY) {
        // An empty title stops the animation and hides the bubble.
        if (TextUtils.isEmpty(title)) {
            luckTitle.clearAnimation();
            luckTitle.setVisibility(View.GONE);
            return;
        }

        if (luckTitle.getVisibility() != View.VISIBLE) {
            luckTitle.setVisibility(View.VISIBLE);
        }
        luckTitle.setText(title);

        // Fades from opaque to transparent over 5 s; fillAfter keeps it transparent after the fade
        // while its visibility stays VISIBLE.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(5000);
        alphaAnimation.setFillAfter(true);
        luckTitle.startAnimation(alphaAnimation);
        // 设置位置
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) luckTitle.getLayoutParams();
        // The bubble sits 100 dp above the touch point. showTitle passes 0,0, which gives a
        // negative top margin and a left margin of 10 dp.
        textParams.topMargin = mClickY - ChatUiUtils.dpToPixels(100);
        // On the right half the bubble is shifted left by its text width. Example at 3 px per dp
        // on a 1080 px screen: touch x 800 and text 200 px give 270 + 800 − 200 − 60 = 810.
        if (mClickX > ChatUiUtils.getScreenWidth() / 2) {
            // 获取文字长度
            Paint paint = new Paint();
            paint.setTextSize(ChatUiUtils.dpToPixels(13));
            int mPaddingWidth = (int) paint.measureText(title);
            textParams.leftMargin = (ChatUiUtils.getScreenWidth() / 4) + mClickX - mPaddingWidth - ChatUiUtils.dpToPixels(20);
            luckTitle.setBackgroundResource(R.drawable.icon_select_gift_left_bg);
        } else {
            textParams.leftMargin = mClickX + ChatUiUtils.dpToPixels(10);
            luckTitle.setBackgroundResource(R.drawable.icon_select_gift_right_bg);
        }

    }

    /**
     * 显示上面的列表（数量和礼物接收者）
     */
    private void showPopupList(View view, final int type) {
        // Type 0 lists counts and type 1 lists receivers. Both return early when tplList is empty,
        // even the receiver list.
        hideComboHit();
        if (activity == null || tplList == null || tplList.size() <= 0) {
            return;
        }

        if (itemLayoutParams == null) {
            itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ChatUiUtils.dpToPixels(33));
        }
        giftListContainer.setTag(type);

        // Counts for a gift with send sizes become entries with template 1214, plus "其他数量" (count
        // 0) on top when self-defined counts are allowed. Sizes [1, 10, 99] with that flag give
        // [其他数量, 1, 10, 99] and a max of 99.
        if (type == 0) {
            tplList.clear();
            GiftTpBean bean = sendSizeMap.get(giftId);
            if (bean != null) {
                List<Integer> sizeList = bean.getSizeList();
                for (Integer integer : sizeList) {
                    SJChatGiftTplsBean newBean = new SJChatGiftTplsBean();
                    newBean.count = integer;
                    newBean.gifttpl_id = 1214;
                    newBean.note = String.valueOf(integer);
                    newBean.icon = "";
                    tplList.add(newBean);
                }
                if (bean.getSelfdefined() == 1) {
                    SJChatGiftTplsBean newBean = new SJChatGiftTplsBean();
                    newBean.count = 0;
                    newBean.gifttpl_id = 1214;
                    newBean.note = "其他数量";
                    newBean.icon = "";
                    tplList.add(0, newBean);
                }
            } else {
                // Without sizes the bound templates are used; the "我的" tab also gets an "all in"
                // entry (count -1, the custom-number template) in second place.
                tplList.addAll(giftTplList);
                if (currentTab != null && currentTab.equals("我的")) {
                    SJChatGiftTplsBean newBean = new SJChatGiftTplsBean();
                    newBean.count = -1;
                    newBean.gifttpl_id = defaultTplId;
                    newBean.note = "all in";
                    newBean.icon = "";
                    tplList.add(1, newBean);
                }
            }

            if (tplList.get(tplList.size() - 1) != null) {
                maxGiftCount = tplList.get(tplList.size() - 1).count;
            }

            giftListView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return tplList.size();
                }

                @Override
                public Object getItem(int position) {
                    if (tplList != null) {
                        return tplList.get(position).note;
                    } else {
                        return null;
                    }
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @SuppressLint("SetTextI18n")
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = View.inflate(activity, R.layout.show_room_popup_item, null);
                        convertView.setLayoutParams(itemLayoutParams);
                    }
                    TextView itemView = (TextView) convertView;
                    // Counts 0 and -1 show their note text, the rest show the number.
                    if (tplList.get(position).count == 0 || tplList.get(position).count == -1) {
                        itemView.setText(tplList.get(position).note);
                    } else {
                        itemView.setText("" + tplList.get(position).count);
                    }
                    itemView.setTag(tplList.get(position));
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (ChatUiUtils.isFastDoubleClick()) {
                                return;
                            }
                            SJChatGiftTplsBean bean = (SJChatGiftTplsBean) v.getTag();
                            giftTplId = bean.gifttpl_id;
                            giftCount = bean.count;
                            hideGiftPanel();
                            // Count 0 opens the custom-number dialog with the template already
                            // set; -1 shows its note in the count label.
                            if (giftCount == 0) {
                                showCustomNumDialog();
                            } else if (giftCount == -1) {
                                countText.setText(bean.note);
                            } else {
                                countText.setText("" + giftCount);
                            }
                        }
                    });
                    return convertView;
                }
            });
        } else if (type == 1) {
            giftListView.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    return recipients.size();
                }

                @Override
                public Object getItem(int position) {
                    if (recipients != null && recipients.size() > 0) {
                        return recipients.get(position);
                    } else {
                        return null;
                    }

                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @SuppressLint("SetTextI18n")
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = View.inflate(activity, R.layout.show_room_popup_item, null);
                        convertView.setLayoutParams(itemLayoutParams);
                    }
                    TextView itemView = (TextView) convertView;
                    itemView.setText(recipients.get(position).getNickname());
                    itemView.setTag(recipients.get(position));

                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (ChatUiUtils.isFastDoubleClick()) {
                                return;
                            }
                            SJUserBean bean = (SJUserBean) v.getTag();
                            // Picking a receiver changes only the target; the recipients list
                            // keeps its order and entries.
                            targetUid = bean.getUid();
                            targetName = bean.getNickname();
                            refreshTargetName();
                            hideGiftPanel();
                        }
                    });

                    return convertView;
                }

            });
        }

        // Centers a 108 dp wide list over the tapped view: at 3 px per dp, a view at x 100 that is
        // 300 px wide gives 100 + (300 − 324) / 2 = 88.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0] + (view.getWidth() - ChatUiUtils.dpToPixels(108)) / 2;
        int y = location[1];

        // 设置弹出窗口位置
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) giftListContainer
                .getLayoutParams();
        params.leftMargin = x;
        // The bottom margin puts the list's bottom 5 dp above the tapped view's top, measured from
        // the gift root's height.
        params.bottomMargin = giftRootView.getMeasuredHeight() - y + ChatUiUtils.dpToPixels(5);

        showGiftPanel();
    }

    /**
     * 显示弹出列表
     */
    private void showGiftPanel() {
        // Shows the list with its enter animation, plus the cover view that closes it when tapped.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.gift_bottom_enter);
        giftListView.setAnimation(anim);
        giftListView.startAnimation(anim);
        giftListContainer.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏弹出列表
     */
    private void hideGiftPanel() {
        // Plays the exit animation and hides the list and the cover together.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.gift_bottom_exit);
        giftListView.setAnimation(anim);
        giftListView.startAnimation(anim);
        giftListContainer.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
    }

    /**
     * 展示自定义数量的dialog
     */
    private void showCustomNumDialog() {

        // The gift dialog's content is hidden while the number dialog is up, and made visible
        // again on its dismiss along with the onPrepare callback.
        if (panelCallback != null) {
            panelCallback.onCloseDialogs();
        }
        giftDialog.getContentView().setVisibility(View.GONE);
        View mDefined = LayoutInflater.from(activity).inflate(R.layout.show_defined_gift_num_layout,
                null);
        final DialogHelper dialog = new DialogHelper();
        dialog.showDialogWithStyle(activity, mDefined, 1F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        final EditText input = mDefined.findViewById(R.id.et_defined_giftnum);
        input.setHint("输入赠送数量，至多" + maxGiftCount);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (panelCallback != null) {
                    panelCallback.onPrepare();
                }
                giftDialog.getContentView().setVisibility(View.VISIBLE);

                // Closing with an empty field sends 1; the custom template stays selected.
                if (TextUtils.isEmpty(input.getText().toString())) {
                    giftCount = 1;
                }
            }
        });
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        // 获取焦点
        inputMethodManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested 100 ms later on a new Handler, after the dialog has been shown
        // and focus requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(input, 0);
            }
        }, 100);

        TextView sure = (TextView) mDefined.findViewById(R.id.tv_defined_sure);
        // A value above the max keeps the dialog open with a toast; 0 becomes 1; an empty field
        // just closes.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = input.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    if (Integer.parseInt(value) > maxGiftCount) {
                        ChatUiUtils.showToast("礼物数量至多" + maxGiftCount);
                        return;
                    } else {
                        if (Integer.parseInt(value) == 0) {
                            giftCount = 1;
                        } else {
                            giftCount = Integer.parseInt(value);
                        }
                        countText.setText("" + giftCount);

                    }
                }
                dialog.dismiss();
            }
        });

        // Clamps typing to the max: with a max of 99, typing 150 becomes 99 with the cursor at the
        // end. setText fires this again, but the new value is no longer above the max, so it
        // stops.
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String value = s.toString();
                    if (!TextUtils.isEmpty(value)) {
                        if (Integer.parseInt(value) > maxGiftCount) {
                            value = "" + maxGiftCount;
                            input.setText(value);
                            input.setSelection(value.length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 设置送礼上跑道开关
     */
    private void setTrackEnabled(int disable) {
        // disable is 1 to turn the track off and 0 to turn it on. On failure the switch flips
        // back, and because that change is not a press, onSwitchChanged sends no second request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("disable", disable);
        ApiClient.post("/v2/yrooms/setGiftTrackDisable", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String desc, BaseResponse response) {
                        if (code == 0) {
                            Utils.showToast(paodaoSwitch.isChecked() ? "已开启送礼上跑道" : "已关闭送礼上跑道");
                        } else {
                            paodaoSwitch.setChecked(!paodaoSwitch.isChecked());
                        }
                    }
                });
    }

    /**
     * Height = the dialog base dimension + banner height, plus 47 dp in rooms where isCylaRa() is
     * true while the seat row is shown. Listeners get it through an AccountChangeEvent.
     */
    private void postDialogHeight() {
        if (bannerView != null) {
            int spacing = 0;
            if (activity.roomInfo.isCylaRa()) {
                spacing = DensityUtils.dipToPx(47);
            }
            int height = activity.getResources().getDimensionPixelSize(R.dimen.gift_view_height) + bannerView.getBannerHeight();
            if (micChoiceRoot != null && micChoiceRoot.isShown()) {
                height += spacing;
            }
            EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.SHOW_GIFT_DIALOG, height));
        }
    }

    /**
     * Leaving the backpack clears the selection and shows the pager first, then hides the backpack
     * view 50 ms later. The tab name is taken from tabNames, which must already hold that index.
     */
    private void selectTab(int flag) {
        if (giftView.getVisibility() != View.GONE) {
            giftId = 0;
            giftLocked = false;
            giftView.notifyAdapter();
            giftPager.setVisibility(View.VISIBLE);
            giftView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftView.setVisibility(View.GONE);
                }
            }, 50L);
        }
        currentTab = tabNames.get(flag);
        updateTitle();
    }

    /**
     * Logs the tab click and stores the button text as the remembered tab, which show() checks
     * against the backpack tag. It clears the selection and hides the pager 50 ms after showing
     * the backpack.
     */
    private void openBackpackTab(Button bt) {
        hideComboHit();
        ChatManager chatManager = ChatManager.getInstance();
        SjEventBuilder eventBuilder = SjEventBuilder.create();
        eventBuilder.withCategory("Gift");
        eventBuilder.withPage("RoomGift");
        eventBuilder.withAction("GiftTab");
        eventBuilder.withType(EventType.Click);
        chatManager.sendEvent(eventBuilder.getEvent());
        currentTab = bt.getText().toString();
        AppPreferences.saveGiftTabLive(currentTab);
        switchBagVisibility(packetView, true);
        giftId = 0;
        giftLocked = false;
        giftView.setVisibility(View.VISIBLE);
        if (giftPager.getVisibility() == View.VISIBLE) {
            giftTab.updateGiftAdapter();
            giftPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftPager.setVisibility(View.GONE);
                }
            }, 50);
        }
    }

    /**
     * true shows the backpack title row in place of the tab strip, false the reverse.
     */
    private void switchBagVisibility(Button bt, boolean i) {
        if (i) {
            backpackTitleLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            backpackTitleLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "幸运" tab gets the lucky-gift title, the others the ordinary one; either way the tab
     * strip comes back.
     */
    private void updateTitle() {
        if ("幸运".equals(currentTab)) {
            showTitle(activity.getString(R.string.luck_gift_title_txt));
        } else {
            showTitle(activity.getString(R.string.ordinary_gift_title_txt));
        }
        this.switchBagVisibility(packetView, false);
    }

    /**
     * Nothing happens for "all in" sends. With no gift the combo hides; otherwise it is armed
     * once, when not yet visible, and each hit goes through onComboHit back into sendSelectedGift.
     */
    private void updateComboHit() {
        if (giftCount != -1) {
            if (giftId == 0) {
                hideComboHit();
            } else if (comboLayout.getVisibility() != View.VISIBLE) {
                comboLayout.initListener();
                comboLayout.setHitCountListener(i -> null);
                comboLayout.setComboHitViewStatus(true);
                comboLayout.setComboHitListener(() -> onComboHit());
            }
        }
    }

    public void hideComboHit() {
        RelativeLayout comboLayout = this.comboLayout;
        if (comboLayout != null && comboLayout.getVisibility() == View.VISIBLE) {
            this.comboLayout.setComboHitViewStatus(false);
        }
    }


    /**
     * Updates the lock only for the selected gift, hiding the combo when it becomes locked.
     * tabPageAdapter is created in show() only when there are tabs, so this needs show() to have
     * built them.
     */
    public void onGiftLockChanged(int mGiftId, boolean mLock) {
        if (giftId == mGiftId) {
            giftLocked = mLock;
            if (mLock) {
                hideComboHit();
            }
        }
        tabPageAdapter.refreshAdapters(mGiftId);
    }

    private GiftPanelCallback panelCallback;

    /**
     * Sends a GET for the gift with the anchor as toUid; only code 0 goes on to sendGift, other
     * codes just toast the message.
     */
    private void prepareSend(int type, int count, int giftTplId, boolean isCheckCombo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", anchorUid);
        ApiClient.get(String.format("/v2/yrooms/send/%d", giftId), params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String desc, BaseResponse response) {
                        if (code != 0) {
                            ToastUtils.showShort(desc);
                        } else {
                            sendGift(type, count, giftTplId, isCheckCombo);
                        }
                    }
                });
    }

    /**
     * Combo armed or hidden first. Backpack sends carry tag "999", and the backpack flag is saved
     * for show()'s tab choice.
     */
    private void sendGift(int targetType, int num, int tplId, boolean mCheckCombo) {
        if (mCheckCombo) {
            updateComboHit();
        } else {
            hideComboHit();
        }
        String tag = null;
        boolean ifPacket = inBag;
        if (ifPacket) {
            tag = "999";
        }

        AppPreferences.saveSendPacketGiftLive(ifPacket);

        // Seat sends take num × seats from stock up front: 10 held, num 2 and 3 seats leaves 4.
        // handleSendResponse adds it back on failure.
        if (activity.isCylaRa()) {
            JSONArray jArray = collectReceiverIds();
            if (jArray == null) return;
            sendGiftToMics(jArray, num, inBag);

            if (inBag) {
                bagCount -= num * jArray.length();
                // The tile label and grid count change only while stock stays above 0.
                if (panelView != null && bagCount > 0) {
                    TextView tv = panelView.findViewById(R.id.tv_show_gift_count);
                    tv.setText("" + bagCount);

                    if (giftView != null) {
                        giftView.updateGiftNum(giftId, bagCount);
                    }
                }
            }
        } else {
            // Single-target sends take num from stock and add it back in the reply callback when
            // the status is non-zero.
            if (inBag) {
                bagCount -= num;
                if (panelView != null && bagCount > 0) {
                    TextView tv = panelView.findViewById(R.id.tv_show_gift_count);
                    tv.setText("" + bagCount);

                    if (giftView != null) {
                        giftView.updateGiftNum(giftId, bagCount);
                    }
                }
            }

            // The room id is looked up for the target uid rather than taken from roomId.
            EmojiRepository.getInstance().queryEmojiSearch(targetType, activity.getRoomIdForUser(targetUid), targetUid, num, giftId, tplId, tag, new ResultCallback() {
                @Override
                public void callback(HashMap<Object, Object> map) {
                    if ((int) map.get("statusCode") != 0 && inBag) {
                        bagCount += num;
                        if (panelView != null && bagCount > 0) {
                            TextView tv = panelView.findViewById(R.id.tv_show_gift_count);
                            tv.setText("" + bagCount);

                            if (giftView != null) {
                                giftView.updateGiftNum(giftId, bagCount);
                            }
                        }
                    }

                    handleSendResult(map, num);
                }
            });
        }
    }

    /**
     * Synchronized because replies from direct and panel sends share these fields.
     */
    private synchronized void handleSendResult(HashMap<Object, Object> result, int lastCount) {

        try {

            int code = (int) result.get("statusCode");
            String desc = (String) result.get("message");
            // On success logs SendGift with the current target, gift and source, and pushes the
            // new money to the callback and label.
            if (code == 0) {
                ChatManager chatManager = ChatManager.getInstance();
                SjEventBuilder eventBuilder = SjEventBuilder.create();
                eventBuilder.withCategory("Gift");
                eventBuilder.withPage("RoomGift");
                eventBuilder.withAction("SendGift");
                eventBuilder.withType(EventType.Click);
                eventBuilder.putParam("roomId", roomId);
                eventBuilder.putParam("uid", targetUid);
                eventBuilder.putParam("giftid", giftId);
                eventBuilder.putParam("subtype", sendSource);
                chatManager.sendEvent(eventBuilder.getEvent());
                if (result.containsKey("money")) {
                    long money = (long) result.get("money");
                    updateMoney(money);
                    if (moneyText != null) {
                        moneyText.setText("" + money);
                    }
                }
                // The backpack is replaced by the reply's gift list. When it is empty or this
                // gift's stock is used up, the selection is cleared and the grid reloaded; the
                // total value is refreshed either way.
                if (inBag) {
                    bagGifts = (ArrayList<SJChatGiftBean>) result.get(ChatUiUtils.getAppString(R.string.tex_gift_list));
                    if (bagGifts == null || bagGifts.size() <= 0) {
                        giftId = 0;
                        giftLocked = false;
                        hideComboHit();
                        loadBagGifts();
                    } else if (bagCount <= 0) {
                        giftId = 0;
                        giftLocked = false;
                        hideComboHit();
                        loadBagGifts();
                    }
                    updateTotalValue();
                }

            } else if (code == -300 || code == -310) {
                // 弹出充值对话框
                hideComboHit();
                showRechargeAlert(desc);
            } else if (code == -301) {
                hideComboHit();
                if (this.panelCallback != null) {
                    panelCallback.onPrompt(code, desc);
                }
            } else if (code == -302) {
                hideComboHit();
                if (this.panelCallback != null) {
                    panelCallback.onPrompt(code, desc);
                }
            } else {
                ChatUiUtils.showToast(desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts interest gifts in front of the current backpack list, then rebinds the backpack grid.
     */
    private void loadBagGifts() {
        String mTag = ChatUiUtils.getAppString(R.string.tex_gift_packet);
        if (interestDataList != null && !interestDataList.isEmpty()) {
            List<SJChatGiftBean> interestGifts = kotlin.collections.CollectionsKt.map(interestDataList, InterestData::toGiftBean);
            bagGifts.addAll(0, interestGifts);
        }
        giftView.setData(this, mTag, bagGifts);
    }

    /**
     * Counts below 1 go out as 1. allSeat is 1 only when "select all" is on and more than one seat
     * receives. The failure refund handed to handleSendResponse is count × seats.
     */
    private void sendGiftToMics(JSONArray receivers, int count, boolean ifPacket) {
        final int giftCount = count;
        int giftId = this.giftId;

        RequestParams params = new RequestParams();
        params.putObject("fromBag", ifPacket);
        params.putInt("giftId", giftId);
        params.putInt("giftTplId", giftTplId);
        params.putInt("roomId", activity.getRoomId());
        params.putObject("receiveUserList", receivers);
        params.putInt("giftNum", giftCount < 1 ? 1 : giftCount);
        params.putInt("allSeat", isAllMicSelected() && receivers.length() > 1 ? 1 : 0);

        String url = HttpRequest.buildUrl(String.format("v2/yrooms/%d/userSendGift", activity.getRoomId()), 1);
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        new HttpRequest(url, params, parser, activity).send((req, data) -> handleSendResponse(giftCount * receivers.length(), req, data));
    }

    /**
     * Called by the seat adapter when all seats get selected or unselected; returns null as the
     * Kotlin function's Unit result.
     */
    private kotlin.Unit onAllMicChanged(Boolean checked) {
        allMicSelected = checked;
        updateAllMicSelection(checked);
        allMicButton.setSelected(allMicSelected);
        return null;
    }


    /**
     * No seats hides the seat row and the "select all" button and clears its state. micAdapter
     * must have been made by initMicList.
     */
    public void refreshMicList() {

        if (micList == null || micList.size() == 0) {
            micChoiceRoot.setVisibility(View.GONE);
            allMicButton.setVisibility(View.GONE);
            allMicButton.setSelected(false);
        } else {
            micChoiceRoot.setVisibility(View.VISIBLE);
            allMicButton.setVisibility(View.VISIBLE);
        }

        micAdapter.setNewData(micList);
    }

    /**
     * "Select all" can only be on while there are seats; the label changes to match.
     */
    private void updateAllMicSelection(boolean selected) {
        if (selected && micList != null && micList.size() != 0) {
            allMicSelected = true;
            allMicButton.setText("取消全选");
        } else {
            allMicSelected = false;
            allMicButton.setText("全选");
        }
    }

    /**
     * Builds the seat adapter with the all-selected callback and fills it from micList.
     */
    private void initMicList() {
        micAdapter = new CylaRaMicGiftAdapter(v -> onAllMicChanged(v));
        allMicButton.setOnClickListener(this);
        micRecycler.setAdapter(micAdapter);
        if (micList == null || micList.size() == 0) {
            updateAllMicSelection(false);
        }
        refreshMicList();
    }

    /**
     * Without an adapter (dialog never shown in a seat room) the selection is empty.
     */
    public List<Long> getSelectedMicIds() {
        if (micAdapter != null) {
            return micAdapter.getSelectedUids();
        }
        return Collections.emptyList();
    }

    public boolean isAllMicSelected() {
        return allMicSelected;
    }

    private boolean allMicSelected;

    public boolean isDialogShowing() {
        return giftDialog != null && giftDialog.isShowing();
    }

    /**
     * The positive label comes from ChatManager; confirming hands the activity to ChatManager,
     * debounced.
     */
    private void showRechargeAlert(String desc) {
        Utils.showConfirmDialog(activity, activity.getString(R.string.send_gift_alert),
                desc, activity.getString(R.string.tex_negative),
                activity.getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                ChatManager.getInstance().getLabel(),
                activity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean ok) {
                        if (ok) {
                            if (ChatUiUtils.isFastDoubleClick()) {
                                return;
                            }
                            ChatManager.getInstance().attachContext(activity);
                        }
                    }
                }, true);
    }

    /**
     * Combo hits only resend while a gift is still selected.
     */
    private kotlin.Unit onComboHit() {
        if (giftId != 0) {
            sendSelectedGift();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Every click is debounced before it is dispatched by view id.
        if (ChatUiUtils.isFastDoubleClick()) {
            return;
        }
        // Tapping outside first closes an open popup list, and closes the dialog only when none is
        // open.
        if (view.getId() == R.id.empty) {
            if (giftListContainer.isShown()) {
                hideGiftPanel();
            } else {
                dismissDialog();
            }
        } else if (view.getId() == R.id.rv_gift_receiver) {
            showPopupList(view, 1);
        } else if (view.getId() == R.id.rl_gift_root) {
            if (giftListContainer.isShown()) {
                hideGiftPanel();
            }
        } else if (view.getId() == R.id.view_gift_cover) {
            hideGiftPanel();
        } else if (view.getId() == R.id.tv_show_gift_money || view.getId() == R.id.tv_show_gift_recharge_tag) {
            if (giftDialog != null && giftDialog.isShowing()) {
                giftDialog.dismiss();
            }
            if (panelCallback != null) {
                panelCallback.onShown();
            }
            ChatManager.getInstance().attachContext(activity);
        } else if (view.getId() == R.id.rl_gift_changeP) {
            if (giftId == 408 || giftId == 410) {
                giftTplId = tplList.get(0).gifttpl_id;
                ChatUiUtils.showToastById(R.string.show_gift_num_one_tip);
                return;
            }
            showPopupList(view, 0);
        } else if (view.getId() == R.id.bt_show_send_bt) {
            sendSelectedGift();
        } else if (view.getId() == R.id.bt_back_pack) {
            openBackpackTab((Button) view);
            giftView.notifyAdapter();
        } else if (view.getId() == R.id.tvAllMic) {
            // Toggles between clearing every seat and selecting all other seats, keeping the
            // label, the flag and the button's selected state in step.
            boolean curSelected = allMicButton.isSelected();
            if (curSelected) {
                if (micAdapter != null) {
                    micAdapter.clearSelection();
                    allMicSelected = false;
                    allMicButton.setText("全选");
                }
            } else {
                if (micAdapter != null) {
                    micAdapter.selectAllOthers();
                    allMicSelected = true;
                    allMicButton.setText("取消全选");
                }
            }
            allMicButton.setSelected(!curSelected);
        } else if (view.getId() == R.id.iv_backpack_close) {
            // On the first tab (or none) this reselects tab 0; otherwise it returns to the pager
            // and hides the backpack 50 ms later.
            int currentIndex = giftTab.getSelectedPosition();
            if (currentIndex <= 0) {
                selectTab(0);
                giftTab.selectItem(0);
            } else {
                switchBagVisibility(packetView, false);
                giftPager.setVisibility(View.VISIBLE);

                giftView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        giftView.setVisibility(View.GONE);
                    }
                }, 50);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicChange(MicGiftList event) {
        // Seat updates arriving outside an open dialog are dropped.
        if (!micPanelActive) {
            return;
        }

        // Carries the selection across the update by uid: any seat in the new list whose uid was
        // selected before stays selected.
        List<CylaRaMicGiftBean> selectedList = com.annimon.stream.Stream.of(micList).filter(CylaRaMicGiftBean::isSelected).collect(com.annimon.stream.Collectors.toList());

        try {
            com.annimon.stream.Stream.of(event.getMics()).forEach(it -> {
                if (com.annimon.stream.Stream.of(selectedList).anyMatch(s -> s.getUid() == it.getUid())) {
                    it.setSelected(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (micAdapter != null) {
            // micList is replaced by the event's seats inside the size check; an empty list also
            // turns "select all" off.
            if ((micList = event.getMics()).size() == 0) {
                updateAllMicSelection(false);
            }

            refreshMicList();

            // The seat row may have appeared or vanished, so the height is re-posted.
            postDialogHeight();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(NewsRefreshEvent event) {
        // Passes the message's extraInfo object to the banner when both exist; parse errors are
        // printed and ignored.
        JSONObject jobj = event.getJobj();
        if (event != null && jobj != null) {
            try {
                JSONObject extraInfo = jobj.optJSONObject("extraInfo");
                GiftBannerView bannerView = this.bannerView;
                if (bannerView != null && extraInfo != null) {
                    bannerView.refreshGiftBanner(extraInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a JSON object whose status key is "statuscode". A failed backpack send adds num, the
     * count × seats from sendGiftToMics, back to stock.
     */
    private void handleSendResponse(int num, HttpRequest req, Object data) {
        JSONObject json;

        try {
            json = (JSONObject) data;
            if (json != null) {
                int code = json.optInt("statuscode");
                String desc = json.optString("message");
                if (code != 0 && inBag) {
                    bagCount += num;
                    if (panelView != null && bagCount > 0) {
                        TextView tv = panelView.findViewById(R.id.tv_show_gift_count);
                        tv.setText("" + bagCount);

                        if (giftView != null) {
                            giftView.updateGiftNum(giftId, bagCount);
                        }
                    }
                }

                if (code == 0) {
                    json = json.getJSONObject("data");
                    if (json == null) {
                        return;
                    }

                    // A missing money field reads as -1 and leaves the balance alone.
                    int money = json.optInt("money", -1);
                    if (money >= 0) {
                        updateMoney(money);
                        if (moneyText != null) {
                            moneyText.setText("" + money);
                        }
                    }

                    // The backpack list is taken from the gift_list entry whose tag is "背包".
                    // Emptiness or used-up stock then clears the selection and reloads the grid as
                    // in handleSendResult.
                    if (inBag) {
                        HashMap<String, ArrayList<SJChatGiftBean>> giftMap = new HashMap<>();
                        JSONArray arr = json.optJSONArray("gift_list");
                        if (arr != null && arr.length() > 0) {
                            giftMap = new LinkedHashMap<>();
                            for (int i = 0; i < arr.length(); ++i) {
                                JSONObject tempObj = arr.optJSONObject(i);
                                if (tempObj.optString("tag").equals("背包")) {
                                    JSONArray giftsArr = tempObj.getJSONArray("gifts");
                                    bagGifts = SJChatGiftBean.jsonToArrayList(giftsArr);

                                    break;
                                }
                            }
                        }

                        if (bagGifts == null || bagGifts.size() <= 0) {
                            giftId = 0;
                            giftLocked = false;
                            hideComboHit();
                            loadBagGifts();
                        } else if (bagCount <= 0) {
                            giftId = 0;
                            giftLocked = false;
                            hideComboHit();
                            loadBagGifts();
                        }
                        updateTotalValue();
                    }
                } else if (code == -300) {
                    showRechargeAlert(desc);
                    hideComboHit();
                } else {
                    Utils.showToast(desc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only notifies the callback; labels are updated by the callers.
     */
    private void updateMoney(long money) {
        if (panelCallback != null) {
            panelCallback.onMoneyChanged(money);
        }
    }

    /**
     * Takes the activity's current seats and marks the seat of the current target as selected.
     */
    private void preloadAudioMicList() {
        micList = this.activity.getMicList();
        if (micList != null) {
            com.annimon.stream.Stream.of(micList).forEach(bean -> selectMicIfTarget(bean));
        }
    }

    private void selectMicIfTarget(CylaRaMicGiftBean bean) {
        if (bean.getUid() == targetUid) {
            bean.setSelected(true);
        }
    }


    /**
     * Stores the state and hides the combo. Only a user press reaches the server, so the
     * setChecked in show() and the revert after a failed request send nothing.
     */
    private void onSwitchChanged(CompoundButton buttonView, boolean paodaoEnabled) {
        this.paodaoEnabled = paodaoEnabled;
        hideComboHit();
        if (buttonView.isPressed()) {
            setTrackEnabled(paodaoEnabled ? 0 : 1);
        }
    }


}
