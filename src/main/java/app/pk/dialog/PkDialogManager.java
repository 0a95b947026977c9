/*
 * Runs the PK dialogs of one room: a main menu listing incoming invites, a random-match dialog
 * (pkTabType 0), an appoint dialog for inviting chosen anchors (1), a link dialog aimed at one
 * anchor ID (2), and a record list. All of them share pkState and pkTabType. Network callbacks and
 * the public hooks, such as setPkState followed by onPkStateChanged, change these fields and then
 * call a refresh method that maps the state onto view visibility. loadPkDetailAndCm reads the
 * room's current PK from the server and reopens the matching dialog, or the main menu when none
 * applies. Dismiss listeners reopen the main menu while pkState is 0, unless closeAllPkDialogs has
 * set dismissing.
 */
package app.pk.dialog;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.pk.PKAnchorInfoBean;
import com.alsania.domain.pk.PKDetailInfo;
import com.alsania.domain.pk.PKInviteBean;
import com.alsania.domain.pk.PKInviteList;
import com.alsania.domain.pk.PKRankRecordData;
import com.alsania.domain.pk.PKRecordInfo;
import com.alsania.domain.pk.PKSelectAnchorBean;
import com.alsania.domain.pk.PKdetailInfoList;
import com.alsania.domain.pk.PKingAnchorInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.pk.PkPunishManager;
import com.alsania.show.view.PkBanDialog;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.OnItemActionListener;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.renmezo.ImageLoader2;

import app.ui.adapter.PkAnchorSelectAdapter;
import app.ui.adapter.PkHistoryAdapter;
import app.ui.adapter.PkInviteAdapter;
import app.ui.adapter.PkMultiAdapter;
import app.ui.adapter.PkRankRecordAdapter;
import app.ui.adapter.PkSelectedAdapter;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one AudioShowActivity. roomId must be set by showMainPkDialog or setRoomId
 * before any request, because most endpoint paths are formatted from it with %d; until then it
 * holds 0. Views are bound per dialog instance, and the fields keep pointing at the last bound
 * layout. A refresh method therefore has to run after the matching bind method has filled them.
 */
public class PkDialogManager {
    /**
     * The same object as context, kept with its own type so the class can read the room ID,
     * resolve strings and hand URLs to handleTopLayerUrl.
     */
    private AudioShowActivity activity;
    private Context context;
    /**
     * Loaded once in the constructor. Its user ID goes into request params and into every
     * analytics event.
     */
    private LoginResultInfo loginInfo;
    /**
     * The room the dialogs act for, formatted with %d into endpoint paths. For example, 1024 gives
     * /v2/ygames/pk/1024/anchorInfo.
     */
    private int roomId;
    /**
     * Mirrors the server's is_next flag for the last search page. onLoadMoreSearch asks for
     * another page only while it is true.
     */
    private boolean hasMoreSearchResults;
    /**
     * The own anchor data from the anchorInfo endpoint. cancelAutoMatch reads its grade and
     * returns early while this is still null.
     */
    private PKAnchorInfoBean myAnchorInfo;
    /**
     * True from the moment a search request is sent until onSearchResult runs. searchRooms drops
     * calls made in between, so two pages are not requested at once.
     */
    private boolean isSearching;
    /**
     * Set before most POST requests and cleared in their callbacks. Click handlers and list
     * listeners return early while it is set, so a second tap does not send the same request
     * again.
     */
    private boolean requestPending = false;
    /**
     * Records which flow the current PK belongs to: -1 when none is chosen (reset when the main
     * menu opens), 0 for random match, 1 for appoint and 2 for link. Callbacks branch on it to
     * decide which dialog's views to refresh.
     */
    private int pkTabType = -1;
    /**
     * Chosen in the random dialog. It is sent as "multiple" when a random match is created, and
     * bindRankInfo uses it to pick the title and to choose between the win-streak line and the
     * multi note. applyPkDetail restores it from the server.
     */
    private boolean isMultiRandomPk = false;
    /**
     * The PK progress code. Cancel and failure paths write 0, create callbacks write 1, and
     * kickoff and invite acceptance write 4. applyPkDetail and setPkState write the other values,
     * and onPkStateChanged also handles 3 and 6. Each refresh method maps the code onto views; a
     * value a method has no branch for leaves that dialog unchanged.
     */
    private int pkState = 0;
    private int fromRoomId;
    /**
     * Both IDs are cleared on every detail load. The appoint cancel handler parses any non-empty
     * value with Long.valueOf and sends it as an anchor ID.
     */
    private String firstAnchorId = "";
    private String secondAnchorId = "";
    /**
     * The trimmed text of the link dialog's ID box, saved when an invite is sent. When the link
     * dialog is rebuilt, applyPkDetail parses it back with Integer.parseInt to prefill the box;
     * for example, "5678" becomes 5678.
     */
    private String linkPkInputId;
    /**
     * Set once the early-start request succeeds. In pkState 2, refreshRankState then shows the
     * waiting text instead of the prepare buttons. Most other state transitions clear it.
     */
    private boolean pkPendingFlag = false;
    /**
     * Stored through setAutoMatchFlag and passed to setCutOffEnabled after the appoint
     * participants are bound.
     */
    private boolean autoMatchFlag;
    /**
     * Set by closeAllPkDialogs, so the dismiss listeners it triggers return early instead of
     * reopening the main menu. showMainPkDialog clears it again.
     */
    private boolean dismissing = false;
    /**
     * The server status of the PK rule, stored on each detail load. The main menu hides its modify
     * button when the value is 1 or 3.
     */
    private int pkRuleStatus;
    /**
     * The ID of the current PK. It is sent with cancel and kickoff requests and used to fetch PK
     * details. kickoffPk does nothing while it is 0.
     */
    private int pkId;
    /**
     * The ID of the current link PK, taken from cmId in create and detail responses. The link
     * cancel and finish buttons send it.
     */
    private int linkPkId;
    /**
     * The offset of the next search page. Each text change resets it to 0, and each page with
     * is_next 1 raises it by 20.
     */
    private int searchStartIndex;
    /**
     * Level badge data from the last detail load. While the icon is empty the badge is INVISIBLE,
     * so it still takes up its space.
     */
    private String pkLevelIcon;
    private String pkGradeName;

    // Lists
    private List<PKAnchorInfoBean> anchorList;
    private List<PKAnchorInfoBean> historyList;
    /**
     * Rebuilt by every bindLinkPkViews call, so each link dialog gets a fresh list for its history
     * adapter. loadPkHistory refills it for any type other than 0.
     */
    private List<PKAnchorInfoBean> linkAnchorList;
    /**
     * Rebuilt with its adapter each time the main menu is bound. loadInviteList replaces the
     * contents in place, so the adapter keeps the same list object.
     */
    private List<PKInviteBean> inviteList;
    /**
     * Created in bindRandomRecordViews before the record request is sent. The loadRandomRecord
     * callback refills it.
     */
    private List<PKRankRecordData.PksDTO> recordList;
    /**
     * The online follows shown in the appoint dialog. It is recreated on each bind and refilled by
     * loadFollowList.
     */
    private ArrayList<PKSelectAnchorBean> followList;
    /**
     * The rows of the room search. onSearchResult grows it page by page and clears it when a
     * search restarts at offset 0.
     */
    private ArrayList<PKSelectAnchorBean> searchResultList;
    /**
     * The anchors picked for an appoint PK; both pickers are made unselectable once it holds
     * three. Its entries are the same bean objects as in the follow or search list, so lookups
     * compare uid rather than identity. It is recreated on each appoint bind, which drops earlier
     * picks.
     */
    private ArrayList<PKSelectAnchorBean> selectedAnchorList;

    // Adapters
    private PkAnchorSelectAdapter followAdapter;
    /**
     * Backs the search scene. It wraps searchResultList and is notified after each page or
     * selection change.
     */
    private PkAnchorSelectAdapter searchAdapter;
    private PkSelectedAdapter selectedAdapter;
    /**
     * Lists the other rooms of an appoint PK in pkState 1. updateMultiPkStart gives it a new list
     * through setNewData.
     */
    private PkMultiAdapter multiPkAdapter;
    /**
     * Rebuilt over inviteList each time the main menu is bound. Its listener handles accept and
     * refuse taps.
     */
    private PkInviteAdapter inviteAdapter;
    private PkRankRecordAdapter recordAdapter;
    private PkHistoryAdapter historyAdapter;
    /**
     * Rebuilt per link dialog over linkAnchorList. Tapping a row starts a link PK with that row's
     * room.
     */
    private PkHistoryAdapter linkHistoryAdapter;

    // Dialogs
    private PopupDialog mainPkDialog;
    /**
     * These four dialogs get a new PopupDialog each time they are shown, unlike mainPkDialog,
     * which is reused. Each field refers to the latest instance, and the isShowing checks
     * throughout the class test that instance.
     */
    private PopupDialog rankPkDialog;
    private PopupDialog appointPkDialog;
    private PopupDialog linkPkDialog;
    private PopupDialog rankRecordDialog;

    // Rank Dialog Views
    private View rankChooseModeView;
    private View rankMultiModeView;
    /**
     * Filled from ResourceManager.getMultiPkTime each time switchRankPanel shows the mode chooser.
     */
    private TextView rankMultiTimeText;
    private View rankDoubleModeView;
    private TextView rankDialogTitle;
    private ImageView rankBackButton;
    private ImageView hangUpButton;
    private TextView rankStartText;
    private TextView rankWaitText;
    /**
     * The own-anchor panel with level, power and match button. switchRankPanel toggles it against
     * the mode chooser, and the back button reads its visibility to decide between returning to
     * the chooser and closing the dialog.
     */
    private RelativeLayout currentAnchorLayout;
    /**
     * The participants panel, shown in pkState 2, 4 and 5.
     */
    private RelativeLayout rankPkPrepareLayout;
    private TextView rankMultiNoteText;
    private View rankMultiNoteView;
    /**
     * Early-start controls, shown in pkState 2 while pkPendingFlag is false. After the early start
     * is sent, the waiting text takes their place.
     */
    private LinearLayout rankPkPrepareButtons;
    /**
     * Four participant slots filled by bindPkingState. Slot 1 holds the own room whenever that
     * room is among the participants.
     */
    private ImageView rankAnchorAvatar1;
    private ImageView rankAnchorAvatar2;
    private ImageView rankAnchorAvatar3;
    private ImageView rankAnchorAvatar4;
    private TextView rankNickname1;
    private TextView rankNickname2;
    private TextView rankNickname3;
    private TextView rankNickname4;
    private ImageView rankAnchorLevel1;
    private ImageView rankAnchorLevel2;
    private ImageView rankAnchorLevel3;
    private ImageView rankAnchorLevel4;
    /**
     * Win-streak lines. bindPkingState makes the first two visible for a two-anchor match and
     * hides them for three or four.
     */
    private TextView rankWinTimes1;
    private TextView rankWinTimes2;
    private TextView rankWinTimes3;
    private TextView rankWinTimes4;
    private View rankAnchor1View;
    private View rankAnchor2View;
    private View rankAnchor3View;
    private View rankAnchor4View;
    /**
     * The own level, power and win-streak lines, filled by bindRankInfo.
     */
    private TextView rankLevelText;
    private TextView rankPowerText;
    private TextView rankWinStreakText;
    /**
     * The match button label and status line. They switch between the start look and the cancel
     * look as matching starts or ends.
     */
    private TextView rankPkButtonText;
    private RelativeLayout rankPkButtonLayout;
    private TextView rankStatusText;
    /**
     * Tapping it opens the record dialog through clickListener.
     */
    private TextView randomPkRecordText;
    private LinearLayout rankRecordLayout;

    // Link Pk Dialog Views
    private ImageView linkPkBackButton;
    /**
     * The ID entry of the link dialog. It is disabled in pkState 1 and prefilled by
     * showLinkPkDialog when a non-zero ID is passed.
     */
    private EditText linkPkEditText;
    /**
     * An overlay shown over the ID box in pkState 1, while the box itself is disabled. Tapping it
     * while pkState is not 0 shows a toast.
     */
    private TextView linkEtText;
    /**
     * The prepare layout for pkState 0 and 1. linkPkingLayout replaces it in states 2 to 5.
     */
    private LinearLayout linkPkPrepareLayout;
    private RelativeLayout linkPkButtonLayout;
    private TextView linkPkButtonText;
    private TextView linkPkStatusText;
    private ImageView linkPkFinishButton;
    /**
     * The participant panel of the link PK, filled by bindCmAnchors.
     */
    private RelativeLayout linkPkingLayout;
    private ImageView linkAnchorAvatar1;
    private ImageView linkAnchorAvatar2;
    private ImageView linkAnchorAvatar3;
    private ImageView linkAnchorAvatar4;
    private TextView linkNickname1;
    private TextView linkNickname2;
    private TextView linkNickname3;
    private TextView linkNickname4;
    private ImageView linkAnchorLevel1;
    private ImageView linkAnchorLevel2;
    private ImageView linkAnchorLevel3;
    private ImageView linkAnchorLevel4;
    private View linkAnchor1View;
    private View linkAnchor2View;
    private View linkAnchor3View;
    private View linkAnchor4View;

    // Appoint Dialog Views
    private View appointPkOffView;
    private View appointSearchEntry;
    private View appointSearchCancelView;
    private View appointProcessView;
    private View appointBottomView;
    private View appointSearchLayoutView;
    private ImageView appointBackButton;
    private TextView appointFollowTitle;
    private TextView appointStartFiveButton;
    private TextView appointStartTenButton;
    /**
     * The waiting-room layout for pkState 1. It lists the invited rooms next to the start and
     * cancel buttons.
     */
    private LinearLayout appointMultiPrepareLayout;
    private RecyclerView appointMultiRecycler;
    private TextView appointMultiStartText;
    private TextView appointTitleText;
    /**
     * The follow, search and invited-anchor lists. The first two scroll vertically and the invited
     * row horizontally.
     */
    private RecyclerView appointFollowRecycler;
    private RecyclerView appointSearchRecycler;
    private RecyclerView appointInvitedRecycler;
    /**
     * Only load-more is enabled. Its callback fetches the next page while hasMoreSearchResults
     * holds.
     */
    private SmartRefreshLayout appointSearchRefresh;
    private View appointSearchEmptyView;
    private View appointFollowEmptyView;
    private EditText appointSearchEdit;
    private View appointSearchCleanView;
    private LinearLayout appointPkPrepareButtons;
    private TextView appointWaitText;
    private LinearLayout appointPkingLayout;
    private TextView appointPkStatusText;
    
    /**
     * Four participant slots filled by bindPkingAnchors. appointPkAvatarView1 to 4 are the
     * containers it shows or hides.
     */
    private ImageView appointAnchorAvatar1;
    private ImageView appointAnchorAvatar2;
    private ImageView appointAnchorAvatar3;
    private ImageView appointAnchorAvatar4;
    private TextView appointAnchorNickname1;
    private TextView appointNickname2;
    private TextView appointNickname3;
    private TextView appointNickname4;
    private ImageView appointAnchorLevel1;
    private ImageView appointAnchorLevel2;
    private ImageView appointAnchorLevel3;
    private ImageView appointAnchorLevel4;
    private View appointPkAvatarView1;
    private View appointPkAvatarView2;
    private View appointPkAvatarView3;
    private View appointPkAvatarView4;
    
    /**
     * Two scenes over appointSceneRoot. The default scene wraps the layout already in the dialog,
     * and the search scene wraps the separately inflated search layout. toggleSearchScene swaps
     * between them.
     */
    private Scene appointDefaultScene;
    private Scene appointSearchScene;
    private ViewGroup appointSceneRoot;
    /**
     * The root of the separately inflated search layout. The search views are looked up in it, not
     * in the dialog view.
     */
    private View appointSearchContentView;

    // Timers
    private CountDownTimer startCountDownTimer;
    private CountDownTimer dismissCountDownTimer;

    /**
     * Uses the activity as its Context too and loads the login info once. It also creates an empty
     * selection list, so isAnchorSelected works before any appoint dialog is bound.
     */
    public PkDialogManager(AudioShowActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.loginInfo = AppPreferences.loadLoginInfo(activity);
        this.selectedAnchorList = new ArrayList<>();
    }

    /**
     * Checks whether the room is banned from PK before executing the provided action.
     * If banned with a remaining duration, displays a ban dialog and skips the action.
     * If a request or parse error occurs, shows a toast and skips the action.
     *
     * @param action The action to execute if the room is not banned
     */
    private void checkBannedThen(Runnable action) {
        Map<String, Object> params = new HashMap<>();
        // Builds the path from the room ID; for example, room 1024 gives
        // /v2/ygames/banned/room/1024/info. No query params are sent.
        String url = String.format("/v2/ygames/banned/room/%d/info", roomId);
        
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String errorMessage, BaseResponse response) {
                if (code == 0) {
                    try {
                        JSONObject json = new JSONObject(response.data);
                        // A missing key throws JSONException, which lands in the catch below. The
                        // error toast is shown and the action is skipped.
                        int inBlackList = json.getInt("inBlackList");

                        if (inBlackList == 1) {
                            // Banned - show the ban dialog
                            long bannedDuration = json.getLong("bannedDuration");
                            if (bannedDuration > 0) {
                                PkBanDialog banDialog = new PkBanDialog(context, bannedDuration);
                                banDialog.show();
                            } else {
                                // If duration is 0 or negative, execute action anyway
                                action.run();
                            }
                        } else {
                            // Not banned - proceed with action
                            action.run();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Uses the same fallback as a non-zero code: the server message when there
                        // is one, otherwise a fixed retry text.
                        String message = TextUtils.isEmpty(errorMessage) ? "接口请求失败，请重试" : errorMessage;
                        Utils.showToast(message);
                    }
                } else {
                    String message = TextUtils.isEmpty(errorMessage) ? "接口请求失败，请重试" : errorMessage;
                    Utils.showToast(message);
                }
            }
        });
    }

    /**
     * Opens the entry menu. It stores roomId and clears dismissing, so later dismiss listeners may
     * reopen this menu. The PopupDialog is reused, but a fresh view is inflated on every call, so
     * bindPkDialogViews rebuilds the invite list and loads it again.
     */
    public void showMainPkDialog(int roomId) {
        this.roomId = roomId;
        dismissing = false;
        if (mainPkDialog == null) {
            mainPkDialog = new PopupDialog();
        }
        View view = View.inflate(context, R.layout.layout_pk_dialog, null);
        bindPkDialogViews(view);
        // Clears the chosen flow. A link invite refused through cancelLinkPk then sees tab -1 and
        // reloads this menu's invite list.
        pkTabType = -1;
        TextUtils.isEmpty(pkGradeName);
        // The height is fixed at 429 dp, converted to pixels for the current screen. The random
        // dialog uses the same height.
        mainPkDialog.show(context, view, 1.0f, 80, -1, DensityUtils.dipToPx(429.0f), 0, R.style.dialog_transparent);
    }

    /**
     * Builds a new appoint dialog on each call. Binding must come first, because
     * refreshAppointState and loadFollowList write into the views and lists that bindAppointViews
     * creates. Binding also replaces the follow, search and selection lists, so earlier picks are
     * gone.
     */
    public void showAppointDialog(int showId) {
        appointPkDialog = new PopupDialog();
        View view = View.inflate(context, R.layout.layout_pk_appoint_dialog, null);
        bindAppointViews(view);
        appointPkDialog.show(context, view, 1.0f, 80, -1, -2, 0, R.style.dialog_transparent);
        // Shows the picker, the waiting room or the process layout, depending on pkState.
        refreshAppointState();
        loadFollowList();
        // The listener runs on every dismiss, including one started by closeAllPkDialogs, which is
        // why it checks dismissing before doing anything else.
        appointPkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
             @Override
             public void onDismiss(DialogInterface dialog) {
                 if (dismissCountDownTimer != null) {
                     dismissCountDownTimer.cancel();
                     dismissCountDownTimer = null;
                 }
                 if (dismissing) return;
                 // pkState 0 brings the main menu back and pkState 1 closes it as well. Other
                 // states leave it as it is.
                 if (pkState == 0) {
                     showMainPkDialog(roomId);
                 } else if (pkState == 1) {
                     dismissMainDialog();
                 }
             }
         });
    }

    /**
     * Builds a new random dialog. bindRankPkViews already runs refreshRankState. In pkState 0 or 1
     * the own anchor data is then fetched. In any other state, a given detail is wrapped into a
     * PKingAnchorInfo from its pkData and items, and the participants and start countdown are
     * bound. Passing null in those other states leaves the participant slots empty.
     */
    public void showRankPkDialog(PKDetailInfo pkDetailInfo) {
        rankPkDialog = new PopupDialog();
        View view = View.inflate(context, R.layout.layout_rank_pk_dialog, null);
        bindRankPkViews(view);
        
        if (pkState == 0 || pkState == 1) {
             loadAnchorInfo();
        } else {
             if (pkDetailInfo != null) {
                 PKingAnchorInfo anchorInfo = new PKingAnchorInfo();
                 anchorInfo.setBasedata(pkDetailInfo.getPkData());
                 anchorInfo.setAnchors(pkDetailInfo.getItems());
                 bindPkingState(anchorInfo);
             }
        }
        rankPkDialog.show(context, view, 1.0f, 80, -1, DensityUtils.dipToPx(429.0f), 0, R.style.dialog_transparent);
        // The countdown is cancelled on dismiss, so its ticks stop writing into the closed
        // dialog's start label. Unlike the appoint and link listeners, this one closes the main
        // menu for every non-zero state.
        rankPkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
             @Override
             public void onDismiss(DialogInterface dialog) {
                 if (startCountDownTimer != null) {
                     startCountDownTimer.cancel();
                     startCountDownTimer = null;
                 }
                 if (dismissing) return;
                 if (pkState == 0) {
                     showMainPkDialog(roomId);
                 } else {
                     dismissMainDialog();
                 }
             }
         });
    }

    /**
     * Builds a new link dialog. A non-zero ID is written into the box first (for example, 5678
     * becomes "5678"), so refreshLinkPkState sees the prefilled text. In pkState 0 and 1 the
     * refresh loads recent opponents; in states 2 to 5 it loads the participants.
     */
    public void showLinkPkDialog(int linkAnchorId) {
        linkPkDialog = new PopupDialog();
        View view = View.inflate(context, R.layout.layout_link_pk_dialog, null);
        bindLinkPkViews(view);
        if (linkAnchorId != 0) {
            linkPkEditText.setText("" + linkAnchorId);
        }
        refreshLinkPkState();
        linkPkDialog.show(context, view, 1.0f, 80, -1, DensityUtils.dipToPx(378.0f), 0, R.style.dialog_transparent);
        // Follows the same rule as the appoint dialog: reopen the menu in pkState 0, close it in
        // 1, and otherwise leave it alone.
        linkPkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
             @Override
             public void onDismiss(DialogInterface dialog) {
                 if (dismissing) return;
                 if (pkState == 0) {
                     showMainPkDialog(roomId);
                 } else if (pkState == 1) {
                     dismissMainDialog();
                 }
             }
         });
    }

    /**
     * Hands the configured PK power URL to the activity, then closes the main, appoint and rank
     * dialogs. The link and record dialogs stay open.
     */
    public void openPkPowerPage() {
        String link = ResourceManager.getConstantsString("pk.power.show.click.pull.url");
        activity.handleTopLayerUrl(link);
        if (mainPkDialog != null && mainPkDialog.isShowing()) mainPkDialog.dismiss();
        if (appointPkDialog != null && appointPkDialog.isShowing()) appointPkDialog.dismiss();
        if (rankPkDialog != null && rankPkDialog.isShowing()) rankPkDialog.dismiss();
    }

    /**
     * Passes its argument through unchanged as the show ID.
     */
    public void openAppointDialog(int roomId) {
        showAppointDialog(roomId);
    }

     /**
      * Opens with no detail, so the dialog is filled only in states 0 and 1, from the anchor-info
      * request.
      */
     public void openRankPkDialog() {
        showRankPkDialog(null);
    }

    /**
     * Restores the room's PK on entry. It clears the two cached anchor IDs, marks a request as
     * pending and reads both punish switches before sending, so the decision uses the values at
     * call time. On success the level badge data and rule status are stored, and the status
     * chooses between the rule panel, a toast and restorePkDetail. A failed or empty response
     * resets pkState to 0 and shows the main menu.
     */
    public void loadPkDetailAndCm() {
        firstAnchorId = "";
        secondAnchorId = "";
        requestPending = true;
        Map<String, Object> params = new HashMap<>();
        params.put("fromUid", loginInfo.getUserId());
        final int isPkRule = ResourceManager.getConstantsInt("pk.play.punish.switch");
        final int isCanPk = ResourceManager.getConstantsInt("pk.play.punish.can.pk.switch");
        
        String url = String.format("/v2/ygames/pk/%d/detailAndCm", roomId);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                // Cleared before any branching, so a dialog opened from here starts with no
                // request pending.
                requestPending = false;
                if (code == 0) {
                   // Worked cases: with punish switch 1 and can-pk switch 0, the flag is set.
                   // Status 2 or 3 then restores the PK, 1 shows the examining toast, 0 opens the
                   // rule panel, and any other status does nothing. With punish switch 1 and
                   // can-pk switch 1, status 0 opens the rule panel and any other status restores.
                   // With punish switch 0, the PK is restored whatever the status.
                   boolean showPkRuleDialog = false;
                   if (isPkRule == 1 && isCanPk == 0) {
                        showPkRuleDialog = true;
                   }
                   PKdetailInfoList detailList = response.toObject(PKdetailInfoList.class);
                    if (detailList != null) {

                        // PK等级数据
                        if (detailList.getPkPowerData() != null) {
                            pkLevelIcon = detailList.getPkPowerData().getGradeIcon();
                            pkGradeName = detailList.getPkPowerData().getGradeName();
                        }
                         // PK规则状态
                        int statusVal = detailList.getStatus();
                        // Kept for the main menu's rule line; it is read the next time
                        // bindPkDialogViews runs.
                        pkRuleStatus = statusVal;
                        if (showPkRuleDialog) {
                            if (statusVal == 2 || statusVal == 3) {
                                 restorePkDetail(detailList);
                            } else if (statusVal == 1) {
                                Utils.showToastRes(R.string.pk_rule_examining_note);
                            } else if (statusVal == 0) {
                                showPkRule();
                            }
                        } else {
                            if (isPkRule == 1) {
                                if (statusVal == 0) {
                                    showPkRule();
                                } else {
                                    restorePkDetail(detailList);
                                }
                            } else {
                                restorePkDetail(detailList);
                            }
                        }
                    } else {
                        pkState = 0;
                        showMainPkDialog(roomId);
                    }
                } else {
                    pkState = 0;
                    showMainPkDialog(roomId);
                }
            }
        });
    }

    /**
     * Uses only the first entry of the pks list. A missing or empty list, or a first entry without
     * pkData, resets pkState to 0 and shows the main menu instead.
     */
    private void restorePkDetail(PKdetailInfoList detailList) {
        if (detailList != null && detailList.getPks() != null && !detailList.getPks().isEmpty()) {
            PKDetailInfo pkDetailInfo = detailList.getPks().get(0);
            if (pkDetailInfo.getPkData() != null) {
                applyPkDetail(pkDetailInfo);
            } else {
                pkState = 0;
                showMainPkDialog(roomId);
            }
        } else {
            pkState = 0;
            showMainPkDialog(roomId);
        }
    }

    /**
     * Maps the server's PK record onto pkState and pkTabType and opens the matching dialog. For
     * type 0, subType decides: 32 gives state 2, 4 or 8 give state 4, and 5 gives state 5. For 32,
     * pkType 1 opens the random dialog; for 4, 8 and 5, pkType 0 opens the appoint dialog. 37 and
     * 11 give state 1 in the random dialog, and 1 gives state 1 in the appoint dialog when the PK
     * belongs to this room. Other subtypes open nothing. Any other type with pkData is a link PK.
     */
    private void applyPkDetail(PKDetailInfo pkInfo) {
        // Restored first, so bindRankInfo shows the right title and note in non-zero states.
        isMultiRandomPk = pkInfo.getPkData().isMultiple();
        int type = pkInfo.getType();
        int defaultId;
        if (type == 0) {
            if (pkInfo.getSubType() == 32) {
                pkState = 2;
                if (pkInfo.getPkData().getPkType() == 1) {
                    pkTabType = 0;
                    showRankPkDialog(pkInfo);
                } else {
                    pkTabType = 1;
                    showAppointDialog(0);
                }
            } else if (pkInfo.getSubType() == 37) {
                pkTabType = 0;
                pkState = 1;
                openRankPkDialog();
            } else if (pkInfo.getSubType() == 4 || pkInfo.getSubType() == 8) {
                pkState = 4;
                if (pkInfo.getPkData().getPkType() == 0) {
                    pkTabType = 1;
                    pkId = pkInfo.getPkData().getPkId();
                    showAppointDialog(pkInfo.getPkData().getShowid());
                } else {
                    pkTabType = 0;
                    showRankPkDialog(pkInfo);
                }
            } else if (pkInfo.getSubType() == 5) {
                pkState = 5;
                if (pkInfo.getPkData().getPkType() == 0) {
                    pkTabType = 1;
                    pkId = pkInfo.getPkData().getPkId();
                    showAppointDialog(pkInfo.getPkData().getShowid());
                } else {
                    pkTabType = 0;
                    showRankPkDialog(pkInfo);
                }
            } else if (pkInfo.getSubType() == 1) {
                // A subType 1 PK from another room resets to 0 and shows the main menu instead of
                // the waiting room.
                if (pkInfo.getPkData().getRoomId() == roomId) {
                    pkTabType = 1;
                    pkState = 1;
                    pkId = pkInfo.getPkData().getPkId();
                    anchorList = pkInfo.getItems();
                    long pkTimeOut = pkInfo.getPkData().getPkTimeOut();

                    // Copies the PK-wide timeout onto each anchor before the waiting room lists
                    // them, as createPk's success path does.
                    for (PKAnchorInfoBean anchor : anchorList) {
                        anchor.setPkTimeOut(pkTimeOut);
                    }
                    showAppointDialog(0);
                } else {
                    pkState = 0;
                    showMainPkDialog(roomId);
                }
            } else if (pkInfo.getSubType() == 11) {
                pkTabType = 0;
                pkState = 1;
                showRankPkDialog(pkInfo);
            }
        } else if (pkInfo.getPkData() != null) {
            pkTabType = 2;
            defaultId = 0;
            // Link status 1 maps to pkState 2, with participants and the finish button. Any other
            // status maps to 1, and the cm ID is kept for cancelling.
            if (pkInfo.getPkData().getStatus() == 1) {
                pkState = 2;
                // An empty saved ID passes 0, which showLinkPkDialog treats as no prefill.
                showLinkPkDialog(!TextUtils.isEmpty(linkPkInputId) ? Integer.parseInt(linkPkInputId) : defaultId);
            } else {
                pkState = 1;
                linkPkId = pkInfo.getPkData().getPkId();
                showLinkPkDialog(!TextUtils.isEmpty(linkPkInputId) ? Integer.parseInt(linkPkInputId) : defaultId);
            }
        } else {
             pkState = 0;
             showMainPkDialog(roomId);
        }
    }

    // ========== 逻辑方法 ==========

    private void bindPkDialogViews(View view) {
        // Wires a freshly inflated main menu. The rule line shows only when the punish switch is
        // 1, and the level badge only when an icon is known. The status label and modify button
        // follow pkRuleStatus, and the three entry rows plus the modify button share
        // clickListener. The invite list and its adapter are rebuilt and loaded last.
        LinearLayout llRankPK = view.findViewById(R.id.ll_rank_pk);
        LinearLayout llAppointPK = view.findViewById(R.id.ll_appoint_pk);
        LinearLayout llLinkPK = view.findViewById(R.id.ll_link_pk);
        RecyclerView recyclerView = view.findViewById(R.id.pk_dialog_recycler);
        View modifyBtn = view.findViewById(R.id.pk_modify_rule);
        View ruleContainer = view.findViewById(R.id.pk_dialog_rule_view);
        
        // Read on each bind, so a changed constant takes effect the next time the menu opens.
        if (ResourceManager.getConstantsInt("pk.play.punish.switch") == 1) {
            ruleContainer.setVisibility(VISIBLE);
        } else {
            ruleContainer.setVisibility(GONE);
        }
        
        if (!TextUtils.isEmpty(pkLevelIcon)) {
            view.findViewById(R.id.pk_dialog_pk_level).setVisibility(VISIBLE);
            view.findViewById(R.id.pk_dialog_pk_level).setOnClickListener(v -> onAppointLevelClicked(v));
            TextView levelName = view.findViewById(R.id.pk_dialog_pk_level_name);
            levelName.setText(pkGradeName);
            ImageView levelPic = view.findViewById(R.id.pk_dialog_pk_level_pic);
            AvatarLoader.load(pkLevelIcon, levelPic);
        } else {
            view.findViewById(R.id.pk_dialog_pk_level).setVisibility(INVISIBLE);
        }
        
        TextView status = view.findViewById(R.id.pk_rule_status);
        // Status 1 or 3 hides the modify button and sets the first status label. Any other value,
        // 0 included, shows the button with the second label.
        if (pkRuleStatus == 1 || pkRuleStatus == 3) {
            modifyBtn.setVisibility(GONE);
            status.setText("审核中");
        } else {
            modifyBtn.setVisibility(VISIBLE);
            status.setText("生效中");
        }
        
        modifyBtn.setOnClickListener(clickListener);
        llRankPK.setOnClickListener(clickListener);
        llAppointPK.setOnClickListener(clickListener);
        llLinkPK.setOnClickListener(clickListener);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        
        inviteList = new ArrayList<>();
        inviteAdapter = new PkInviteAdapter(context, inviteList);
        // Both taps pass the fast-click and pending guards first. pkWebType 0 is an appoint
        // invite: it is accepted or quit through the pk endpoints and logged with Pktype 1. Any
        // other value is a link invite: it is accepted or cancelled through the cm endpoints and
        // logged with Pktype 2.
        inviteAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemChildClick(View view, Object item, int position, int itemPosition) {
            }
            @Override
            public void onItemClick(View clickedView, Object itemData, int position) {
                if (Utils.isFastClick()) return;
                if (requestPending) return;
                int id = clickedView.getId();
                if (id == R.id.tv_invite_accept) {
                    PKInviteBean invite = (PKInviteBean) itemData;
                    if (invite.getPkWebType() == 0) {
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("Room");builder.setModule("PK");builder.setElement("PKList");builder.setAction(EventAction.Click);
                        builder.put("uid", loginInfo.getUserId());builder.put("roomid", roomId);builder.put("fromroomid", invite.getRoomId());builder.put("Pkid", invite.getPkId());builder.put("Pktype", 1);
                        tracker.track(builder.build());
                        acceptPkInvite(invite);
                    } else {
                         EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("Room"); builder.setModule("PK"); builder.setElement("PKList");builder.setAction(EventAction.Click);
                        builder.put("uid", loginInfo.getUserId());builder.put("roomid", roomId);builder.put("fromroomid", invite.getRoomId());builder.put("Pkid", invite.getPkId());builder.put("Pktype", 2);
                        tracker.track(builder.build());
                        acceptInvite(invite.getPkId());
                    }
                } else if (id == R.id.tv_invite_refuse) { 
                    PKInviteBean invite = (PKInviteBean) itemData;
                   if (invite.getPkWebType() == 0) {
                        quitPkInvite(invite);
                    } else {
                        cancelLinkPk(invite.getPkId());
                    }
                }
            }
        });
        recyclerView.setAdapter(inviteAdapter);
        // Loaded after the adapter is attached, because the callback notifies inviteAdapter.
        loadInviteList();
    }

    private void bindRankPkViews(View view) {
        // Binds the random dialog's views to the fields and wires the buttons to clickListener.
        // The level badge follows the main menu's rule and opens the power page on tap. The back
        // button shows only in pkState 0. refreshRankState runs last because it reads every view
        // bound above.
        rankChooseModeView = view.findViewById(R.id.rank_pk_choose_mode);
        rankMultiModeView = view.findViewById(R.id.rank_pk_choose_mode_multi);
        rankMultiTimeText = view.findViewById(R.id.rank_pk_choose_mode_multi_time);
        rankDoubleModeView = view.findViewById(R.id.rank_pk_choose_mode_double);
        rankDialogTitle = view.findViewById(R.id.rank_pk_dialog_title);
        rankMultiModeView.setOnClickListener(clickListener);
        rankDoubleModeView.setOnClickListener(clickListener);
        rankMultiNoteText = view.findViewById(R.id.rank_pk_dialog_multi_note);
        rankBackButton = view.findViewById(R.id.iv_rank_pk_back);
        ImageView rankImage = view.findViewById(R.id.iv_rank_pk);
        rankLevelText = view.findViewById(R.id.tv_rank_pk_level);
        rankPowerText = view.findViewById(R.id.tv_rank_pk_value);
        rankWinStreakText = view.findViewById(R.id.tv_rank_pk_liansheng);
        rankMultiNoteView = view.findViewById(R.id.tv_rank_pk_multi_note);
        rankPkButtonText = view.findViewById(R.id.tv_rank_pk_btn);
        rankStatusText = view.findViewById(R.id.tv_rank_pk_status);
        rankPkButtonLayout = view.findViewById(R.id.rl_rank_pk_btn);
        randomPkRecordText = view.findViewById(R.id.tv_random_pk_record);
        
        // Same badge rule as the main menu: while no icon is known, the badge stays hidden but
        // keeps its space.
        if (!TextUtils.isEmpty(pkLevelIcon)) {
            view.findViewById(R.id.pk_dialog_pk_level).setVisibility(VISIBLE);
            view.findViewById(R.id.pk_dialog_pk_level).setOnClickListener(v -> onRankLevelClicked(v));
            TextView levelName = view.findViewById(R.id.pk_dialog_pk_level_name);
            levelName.setText(pkGradeName);
            ImageView levelPic = view.findViewById(R.id.pk_dialog_pk_level_pic);
            AvatarLoader.load(pkLevelIcon, levelPic);
        } else {
            view.findViewById(R.id.pk_dialog_pk_level).setVisibility(INVISIBLE);
        }
        
        currentAnchorLayout = view.findViewById(R.id.rl_current_anchor);
        rankPkPrepareLayout = view.findViewById(R.id.rl_rank_pk_prepare);
        rankPkPrepareButtons = view.findViewById(R.id.ll_rank_pk_prepare_btn);
        rankAnchorAvatar1 = view.findViewById(R.id.iv_rank_pk_anchor_avatar1);
        rankAnchorAvatar2 = view.findViewById(R.id.iv_rank_pk_anchor_avatar2);
        rankAnchorAvatar3 = view.findViewById(R.id.iv_rank_pk_anchor_avatar3);
        rankAnchorAvatar4 = view.findViewById(R.id.iv_rank_pk_anchor_avatar4);
        rankNickname1 = view.findViewById(R.id.tv_rank_pk_anchor_nickname1);
        rankNickname2 = view.findViewById(R.id.tv_rank_pk_anchor_nickname2);
        rankNickname3 = view.findViewById(R.id.tv_rank_pk_anchor_nickname3);
        rankNickname4 = view.findViewById(R.id.tv_rank_pk_anchor_nickname4);
        rankAnchorLevel1 = view.findViewById(R.id.iv_rank_pk_anchor_level1);
        rankAnchorLevel2 = view.findViewById(R.id.iv_rank_pk_anchor_level2);
        rankAnchorLevel3 = view.findViewById(R.id.iv_rank_pk_anchor_level3);
        rankAnchorLevel4 = view.findViewById(R.id.iv_rank_pk_anchor_level4);
        TextView rankValue1 = view.findViewById(R.id.tv_rank_pk_anchor_value1);
        TextView rankValue2 = view.findViewById(R.id.tv_rank_pk_anchor_value2);
        TextView rankValue3 = view.findViewById(R.id.tv_rank_pk_anchor_value3);
        TextView rankValue4 = view.findViewById(R.id.tv_rank_pk_anchor_value4);
        rankWinTimes1 = view.findViewById(R.id.tv_rank_pk_anchor_wintimes1);
        rankWinTimes2 = view.findViewById(R.id.tv_rank_pk_anchor_wintimes2);
        rankWinTimes3 = view.findViewById(R.id.tv_rank_pk_anchor_wintimes3);
        rankWinTimes4 = view.findViewById(R.id.tv_rank_pk_anchor_wintimes4);
        rankAnchor3View = view.findViewById(R.id.ll_rank_pk_anchor3);
        rankAnchor4View = view.findViewById(R.id.ll_rank_pk_anchor4);
        rankAnchor1View = view.findViewById(R.id.ll_rank_pk_anchor1);
        rankAnchor2View = view.findViewById(R.id.ll_rank_pk_anchor2);
        hangUpButton = view.findViewById(R.id.tv_hang_up);
        rankStartText = view.findViewById(R.id.tv_rank_pk_start_btn);
        rankWaitText = view.findViewById(R.id.tv_rank_pk_wait);
        
        rankBackButton.setOnClickListener(clickListener);
        rankPkButtonLayout.setOnClickListener(clickListener);
        randomPkRecordText.setOnClickListener(clickListener);
        hangUpButton.setOnClickListener(clickListener);
        rankStartText.setOnClickListener(clickListener);
        rankWaitText.setOnClickListener(clickListener);
        
        if (pkState == 0) rankBackButton.setVisibility(VISIBLE);
        else rankBackButton.setVisibility(GONE);
        
        refreshRankState();
    }

    private void bindLinkPkViews(View view) {
        // Creates a new list per dialog and hands it to the history adapter below; loadPkHistory
        // refills it in place.
        linkAnchorList = new ArrayList<>();
        linkPkBackButton = view.findViewById(R.id.iv_link_pk_back);
        linkPkEditText = view.findViewById(R.id.et_link_pk);
        linkEtText = view.findViewById(R.id.tv_link_et);
        linkPkPrepareLayout = view.findViewById(R.id.ll_link_pk_prepare);
        linkPkButtonLayout = view.findViewById(R.id.rl_link_pk_btn);
        linkPkButtonText = view.findViewById(R.id.tv_link_pk_btn);
        linkPkStatusText = view.findViewById(R.id.tv_link_pk_status);
        linkPkingLayout = view.findViewById(R.id.ll_link_pk_pking);
        linkAnchorAvatar1 = view.findViewById(R.id.iv_link_pk_anchor_avatar1);
        linkNickname1 = view.findViewById(R.id.tv_link_pk_anchor_nickname1);
        linkAnchorAvatar2 = view.findViewById(R.id.iv_link_pk_anchor_avatar2);
        linkNickname2 = view.findViewById(R.id.tv_link_pk_anchor_nickname2);
        linkAnchorAvatar3 = view.findViewById(R.id.iv_link_pk_anchor_avatar3);
        linkNickname3 = view.findViewById(R.id.tv_link_pk_anchor_nickname3);
        linkAnchorAvatar4 = view.findViewById(R.id.iv_link_pk_anchor_avatar4);
        linkNickname4 = view.findViewById(R.id.tv_link_pk_anchor_nickname4);
        linkAnchorLevel1 = view.findViewById(R.id.iv_link_pk_anchor_level1);
        linkAnchorLevel2 = view.findViewById(R.id.iv_link_pk_anchor_level2);
        linkAnchorLevel3 = view.findViewById(R.id.iv_link_pk_anchor_level3);
        linkAnchorLevel4 = view.findViewById(R.id.iv_link_pk_anchor_level4);
        linkAnchor1View = view.findViewById(R.id.ll_link_pk_anchor1);
        linkAnchor2View = view.findViewById(R.id.ll_link_pk_anchor2);
        linkAnchor3View = view.findViewById(R.id.ll_link_pk_anchor3);
        linkAnchor4View = view.findViewById(R.id.ll_link_pk_anchor4);
        linkPkFinishButton = view.findViewById(R.id.tv_link_pk_finish);
        
        linkPkBackButton.setOnClickListener(clickListener);
        linkPkButtonLayout.setOnClickListener(clickListener);
        linkPkFinishButton.setOnClickListener(clickListener);
        
        RecyclerView listView = view.findViewById(R.id.link_pk_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        linkHistoryAdapter = new PkHistoryAdapter(context, linkAnchorList);
        linkHistoryAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemChildClick(View view, Object item, int position, int itemPosition) {
            }
            @Override
            public void onItemClick(View clickedView, Object itemData, int position) {
                if (Utils.isFastClick()) return;
                if (requestPending) return;
                PKAnchorInfoBean history = (PKAnchorInfoBean) itemData;
				// Rows with room ID 0 are ignored. Any other row logs the invite and starts a link
				// PK with that room.
				if (history.getRoomId() != 0) {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setPage("Room");builder.setModule("PK");builder.setElement("Invite");builder.setAction(EventAction.Click);
					builder.put("uid", loginInfo.getUserId());builder.put("roomid", roomId);builder.put("fromroomid", history.getRoomId());builder.put("Pktype", 2);
					tracker.track(builder.build());
                    createCoomicPk(history.getRoomId());
				}
            }
        });
        listView.setAdapter(linkHistoryAdapter);
        // The overlay reacts only while pkState is not 0, by showing a toast. refreshLinkPkState
        // hides it in state 0.
        linkEtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if (Utils.isFastClick()) return;
                   else if (pkState != 0) Utils.showToast("当前邀请发送中，无法更改ID");
                }
            });
    }

	private void bindAppointViews(View view) {
		// Recreates all three lists, so the adapters built below wrap fresh lists and no earlier
		// selection survives reopening the dialog.
		this.followList = new ArrayList<>();
		this.searchResultList = new ArrayList<>();
		this.selectedAnchorList = new ArrayList<>();
        // Must run before the search views are looked up, because it inflates the layout they live
        // in.
        initAppointScenes(view);
        
		appointFollowEmptyView = view.findViewById(R.id.pk_appoint_follow_list_null);
		appointTitleText = view.findViewById(R.id.pk_appoint_title_text);
		appointPkOffView = view.findViewById(R.id.iv_appoint_pk_off);
        appointPkOffView.setOnClickListener(clickListener);
		appointProcessView = view.findViewById(R.id.ll_appoint_pk_process);
		appointBottomView = view.findViewById(R.id.pk_appoint_bottom);
		appointSearchLayoutView = view.findViewById(R.id.pk_appoint_search_view);
		appointBackButton = view.findViewById(R.id.iv_appoint_pk_dialog_back);
        appointBackButton.setOnClickListener(clickListener);
		appointStartFiveButton = view.findViewById(R.id.pk_appoint_start_five);
		appointStartTenButton = view.findViewById(R.id.pk_appoint_start_ten);
        appointStartFiveButton.setOnClickListener(clickListener);
        appointStartTenButton.setOnClickListener(clickListener);
		appointSearchEntry = view.findViewById(R.id.pk_appoint_dialog_search);
        appointSearchEntry.setOnClickListener(clickListener);
		// Looked up in appointSearchContentView, because the search layout is not part of the
		// dialog view until its scene is entered.
		appointSearchCancelView = appointSearchContentView.findViewById(R.id.pk_appoint_search_cancel);
		appointSearchEmptyView = appointSearchContentView.findViewById(R.id.pk_appoint_search_list_null);
        appointSearchCancelView.setOnClickListener(clickListener);
		appointSearchEdit = appointSearchContentView.findViewById(R.id.pk_appoint_search_edit);
		appointSearchCleanView = appointSearchContentView.findViewById(R.id.pk_appoint_search_clean);
        appointSearchCleanView.setOnClickListener(clickListener);
		initSearchEditListeners();
		appointMultiPrepareLayout = view.findViewById(R.id.ll_appoint_multi_pk_prepare);
		appointMultiRecycler = view.findViewById(R.id.rv_appoint_multi_pk);
		multiPkAdapter = new PkMultiAdapter();
		appointMultiRecycler.setAdapter(multiPkAdapter);
		appointMultiStartText = view.findViewById(R.id.tv_appoint_multi_pk_start_btn);
		view.findViewById(R.id.tv_appoint_multi_cancel_pk).setOnClickListener(clickListener);
		appointFollowTitle = view.findViewById(R.id.pk_appoint_follow_title);
		appointFollowRecycler = view.findViewById(R.id.pk_appoint_follow_recycler);
		appointSearchRecycler = appointSearchContentView.findViewById(R.id.pk_appoint_search_recycler);
        appointInvitedRecycler = view.findViewById(R.id.pk_appoint_invited_recycler);
		appointSearchRefresh = appointSearchContentView.findViewById(R.id.pk_appoint_search_refresh);
		// Only load-more is enabled. A new search starts from the text watcher instead of from
		// pull-to-refresh.
		appointSearchRefresh.setEnableRefresh(false);
		appointSearchRefresh.setEnableLoadMore(true);
		appointSearchRefresh.setOnLoadMoreListener(refreshLayout -> onLoadMoreSearch(refreshLayout));
		appointFollowRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		// Both pickers get the activity's room ID. Their selection callbacks go to the update
		// methods, which keep the two lists and the invited row in step.
		this.followAdapter = new PkAnchorSelectAdapter(activity, followList, activity.getRoomId());
		followAdapter.setOnSelectListener(anchor -> onFollowAnchorSelected(anchor));
		appointFollowRecycler.setAdapter(followAdapter);
        appointSearchRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		searchAdapter = new PkAnchorSelectAdapter(activity, searchResultList, activity.getRoomId());
		searchAdapter.setOnSelectListener(anchor -> onSearchAnchorSelected(anchor));
		appointSearchRecycler.setAdapter(searchAdapter);
        appointInvitedRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
		// The invited row shares selectedAnchorList, and its remove callback clears the matching
		// flag in both pickers.
		selectedAdapter = new PkSelectedAdapter(activity, selectedAnchorList, anchor -> onInvitedAnchorRemoved(anchor));
		appointInvitedRecycler.setAdapter(selectedAdapter);
		appointAnchorAvatar1 = view.findViewById(R.id.iv_appoint_pk_anchor_avatar1);
		appointAnchorNickname1 = view.findViewById(R.id.tv_appoint_pk_anchor_nickname1);
		appointAnchorAvatar2 = view.findViewById(R.id.iv_appoint_pk_anchor_avatar2);
		appointNickname2 = view.findViewById(R.id.tv_appoint_pk_anchor_nickname2);
		appointAnchorAvatar3 = view.findViewById(R.id.iv_appoint_pk_anchor_avatar3);
		appointNickname3 = view.findViewById(R.id.tv_appoint_pk_anchor_nickname3);
		appointAnchorAvatar4 = view.findViewById(R.id.iv_appoint_pk_anchor_avatar4);
		appointNickname4 = view.findViewById(R.id.tv_appoint_pk_anchor_nickname4);
		appointAnchorLevel1 = view.findViewById(R.id.iv_appoint_pk_anchor_level1);
		appointAnchorLevel2 = view.findViewById(R.id.iv_appoint_pk_anchor_level2);
		appointAnchorLevel3 = view.findViewById(R.id.iv_appoint_pk_anchor_level3);
		appointAnchorLevel4 = view.findViewById(R.id.iv_appoint_pk_anchor_level4);
		appointPkAvatarView1 = view.findViewById(R.id.pk_appoint_pk_avatar1);
		appointPkAvatarView2 = view.findViewById(R.id.pk_appoint_pk_avatar2);
		appointPkAvatarView3 = view.findViewById(R.id.pk_appoint_pk_avatar3);
		appointPkAvatarView4 = view.findViewById(R.id.pk_appoint_pk_avatar4);
	}

	private void initAppointScenes(View view) {
		// Builds the two scenes that toggleSearchScene switches between. The default scene wraps
		// the container already under the root. The search scene uses a layout inflated here with
		// no parent, so its views exist before the scene is first entered.
		this.appointSceneRoot = view.findViewById(R.id.pk_appoint_pk_dialog_scene_root);
		this.appointDefaultScene = new Scene(appointSceneRoot, appointSceneRoot.findViewById(R.id.pk_appoint_dialog_scene_container));
		this.appointSearchContentView = View.inflate(activity, R.layout.pk_appoint_pk_dialog_scene_search, null);
		this.appointSearchScene = new Scene(appointSceneRoot, appointSearchContentView);
	}

	// ========== 状态管理方法 ==========

    private void refreshRankState() {
        // Maps pkState onto the random dialog. State 0 shows the mode chooser and 1 the own-anchor
        // panel. State 2 shows the participants with either the prepare buttons or the waiting
        // text, depending on pkPendingFlag. State 3 shows the own-anchor panel, and 4 and 5 show
        // the participants with the prepare buttons hidden. Any other value changes nothing.
        // States 0, 1, 3, 4 and 5 stop the start countdown.
        int state = pkState;
        if (state != 0) {
           if (state == 1) {
               switchRankPanel(false);
               currentAnchorLayout.setVisibility(VISIBLE);
               rankPkPrepareLayout.setVisibility(GONE);
               hangUpButton.setVisibility(GONE);
               rankPkPrepareButtons.setVisibility(GONE);
               rankWaitText.setVisibility(GONE);
               pkPendingFlag = false;
               // The label is reset only when a timer existed, because the timer's ticks are what
               // wrote the remaining seconds into it.
               if (startCountDownTimer != null) {
                   startCountDownTimer.cancel();
                   startCountDownTimer = null;
                   rankStartText.setText("开始PK");
               }
           } else if (state == 2) {
               currentAnchorLayout.setVisibility(GONE);
               rankPkPrepareLayout.setVisibility(VISIBLE);
               hangUpButton.setVisibility(VISIBLE);
               if (pkPendingFlag) {
                   rankPkPrepareButtons.setVisibility(GONE);
                   rankWaitText.setVisibility(VISIBLE);
               } else {
                   rankPkPrepareButtons.setVisibility(VISIBLE);
                   rankWaitText.setVisibility(GONE);
               }
           } else if (state == 3) {
               currentAnchorLayout.setVisibility(VISIBLE);
               rankPkPrepareLayout.setVisibility(GONE);
               rankPkPrepareButtons.setVisibility(GONE);
               rankWaitText.setVisibility(GONE);
               // Clears the pending flag, so a later state 2 shows the prepare buttons again.
               pkPendingFlag = false;
               if (startCountDownTimer != null) {
                   startCountDownTimer.cancel();
                   startCountDownTimer = null;
                   rankStartText.setText("开始PK");
               }
           } else if (state == 4) {
               currentAnchorLayout.setVisibility(GONE);
               rankPkPrepareLayout.setVisibility(VISIBLE);
               hangUpButton.setVisibility(VISIBLE);
               rankPkPrepareButtons.setVisibility(GONE);
               rankWaitText.setVisibility(GONE);
               pkPendingFlag = false;
               if (startCountDownTimer != null) {
                   startCountDownTimer.cancel();
                   startCountDownTimer = null;
                   rankStartText.setText("开始PK");
               }
           } else if (state == 5) {
               currentAnchorLayout.setVisibility(GONE);
               rankPkPrepareLayout.setVisibility(VISIBLE);
               hangUpButton.setVisibility(VISIBLE);
               rankPkPrepareButtons.setVisibility(GONE);
               rankWaitText.setVisibility(GONE);
               // Unlike state 4, state 5 keeps pkPendingFlag as it was.
               if (startCountDownTimer != null) {
                   startCountDownTimer.cancel();
                   startCountDownTimer = null;
                   rankStartText.setText("开始PK");
               }
           }
        } else {
           switchRankPanel(true);
           currentAnchorLayout.setVisibility(GONE);
           rankPkPrepareLayout.setVisibility(GONE);
           hangUpButton.setVisibility(GONE);
           rankPkPrepareButtons.setVisibility(GONE);
           rankWaitText.setVisibility(GONE);
           if (startCountDownTimer != null) {
               startCountDownTimer.cancel();
               startCountDownTimer = null;
               rankStartText.setText("开始PK");
           }
        }
    }
    
    /**
     * Maps pkState onto the link dialog. States 0 and 1 show the prepare layout and reload recent
     * opponents with history type 5. In state 0 the ID box stays editable and the back button
     * shows; in state 1 the box is locked, the overlay shows and the button cancels. States 2 to 5
     * show the participant panel and reload it, and only 2 and 4 show the finish button. Other
     * values change nothing.
     */
    private void refreshLinkPkState() {
        int state = pkState;
        if (state == 0) {
           linkPkPrepareLayout.setVisibility(VISIBLE);
           linkPkingLayout.setVisibility(GONE);
           linkPkFinishButton.setVisibility(GONE);
           linkPkBackButton.setVisibility(VISIBLE);
           linkPkButtonText.setText("开始匹配");
           linkPkStatusText.setVisibility(GONE);
           setEditTextEnabled(linkPkEditText, true);
           linkEtText.setVisibility(GONE);
           loadPkHistory(5);
        } else if (state == 1) {
           linkPkPrepareLayout.setVisibility(VISIBLE);
           linkPkingLayout.setVisibility(GONE);
           linkPkFinishButton.setVisibility(GONE);
           linkPkBackButton.setVisibility(GONE);
           linkPkButtonText.setText("取消");
           linkPkStatusText.setText("(匹配中...)");
           linkPkStatusText.setVisibility(VISIBLE);
           setEditTextEnabled(linkPkEditText, false);
           linkEtText.setVisibility(VISIBLE);
           loadPkHistory(5);
        } else if (state == 2) {
           linkPkPrepareLayout.setVisibility(GONE);
           linkPkingLayout.setVisibility(VISIBLE);
           linkPkFinishButton.setVisibility(VISIBLE);
           linkPkBackButton.setVisibility(GONE);
           loadCmInfo();
        } else if (state == 3) {
           linkPkPrepareLayout.setVisibility(GONE);
           linkPkingLayout.setVisibility(VISIBLE);
           linkPkFinishButton.setVisibility(GONE);
           linkPkBackButton.setVisibility(GONE);
           loadCmInfo();
        } else if (state == 4) {
           linkPkPrepareLayout.setVisibility(GONE);
           linkPkingLayout.setVisibility(VISIBLE);
           linkPkBackButton.setVisibility(GONE);
           linkPkFinishButton.setVisibility(VISIBLE);
           loadCmInfo();
        } else if (state == 5) {
           linkPkPrepareLayout.setVisibility(GONE);
           linkPkingLayout.setVisibility(VISIBLE);
           linkPkBackButton.setVisibility(GONE);
           linkPkFinishButton.setVisibility(GONE);
           loadCmInfo();
        }
    }
    
    /**
     * Does nothing when the box is null.
     */
    private void setEditTextEnabled(EditText editText, boolean enabled) {
        if (editText != null) {
            editText.setEnabled(enabled);
        }
    }
    
    /**
     * Lays out the appoint dialog for pkState, then does that state's work. State 1 rebuilds the
     * waiting-room list and start button, 4 and 5 fetch the PK to bind its participants, and 5
     * also sets up the cut-off view. States 0, 1, 4 and 5 clear pkPendingFlag; other states get
     * only the layout pass.
     */
    private void refreshAppointState() {
        updateAppointLayout();
        int state = pkState;
        if (state == 0) {
            pkPendingFlag = false;
        } else if (state == 1) {
            updateMultiPkStart();
            pkPendingFlag = false;
        } else if (state == 4) {
            pkPendingFlag = false;
            loadPkInfo(pkId);
        } else if (state == 5) {
            pkPendingFlag = false;
            setCutOffEnabled(false);
            loadPkInfo(pkId);
        }
    }

    /**
     * State 0 shows the picker scene, the start buttons and the back button. State 1 hides them in
     * favour of the waiting room, and 4 and 5 show the process layout with the cut-off view.
     * Leaving the picker hides the keyboard, which the search box may still hold. Any other state
     * leaves the layout alone.
     */
    private void updateAppointLayout() {
        int state = pkState;
        if (state != 0) {
            if (state != 1) {
                if (state == 4 || state == 5) {
                    appointSceneRoot.setVisibility(GONE);
                    hideKeyboard(appointSearchEdit);
                    appointBottomView.setVisibility(GONE);
                    appointProcessView.setVisibility(VISIBLE);
                    appointBackButton.setVisibility(GONE);
                    appointPkOffView.setVisibility(VISIBLE);
                    appointMultiPrepareLayout.setVisibility(GONE);
                    appointTitleText.setText(R.string.pk_appoint_title);
                }
            } else {
                appointSceneRoot.setVisibility(GONE);
                hideKeyboard(appointSearchEdit);
                appointBottomView.setVisibility(GONE);
                appointProcessView.setVisibility(GONE);
                appointBackButton.setVisibility(GONE);
                appointPkOffView.setVisibility(GONE);
                appointMultiPrepareLayout.setVisibility(VISIBLE);
            }
        } else {
            appointSceneRoot.setVisibility(VISIBLE);
            appointBottomView.setVisibility(VISIBLE);
            appointProcessView.setVisibility(GONE);
            appointBackButton.setVisibility(VISIBLE);
            appointPkOffView.setVisibility(GONE);
            appointMultiPrepareLayout.setVisibility(GONE);
            appointTitleText.setText(R.string.pk_appoint_title);
        }
    }

    private void hideKeyboard(EditText et) {
        KeyboardUtils.hideSoftInput(et);
    }

    /**
     * On entering search, the transition runs before focusing, so focus and the keyboard go to the
     * box inside the now attached search layout. On leaving, the keyboard is hidden before the
     * default scene returns.
     */
    private void toggleSearchScene(boolean visible) {
        if (visible) {
            TransitionManager.go(appointSearchScene);
            appointSearchEdit.requestFocus();
            KeyboardUtils.showSoftInput(appointSearchEdit);
        } else {
            hideKeyboard(appointSearchEdit);
            TransitionManager.go(appointDefaultScene);
        }
    }

    /**
     * Push hook for an anchor accepting. It marks the first anchor with that uid as status 1.
     * While the appoint waiting room is on screen (pkState 1, tab 1), it refreshes so
     * updateMultiPkStart recounts ready anchors. Unknown uids change nothing.
     */
    public void onPkAnchorReady(int userId) {
        if (anchorList != null) {
            // Find and update the anchor status
            for (PKAnchorInfoBean anchor : anchorList) {
                if (anchor.getUid() == userId) {
                    anchor.setStatus(1);
                    break;
                }
            }
        }
        if (pkState == 1 && pkTabType == 1 && appointPkDialog != null && appointPkDialog.isShowing()) {
            refreshAppointState();
        }
    }

    /**
     * Mirrors onPkAnchorReady with status -1. Such an anchor stays listed but is not counted as
     * ready, because the count uses status 1 only.
     */
    public void onPkAnchorDeclined(int userId) {
        if (anchorList != null) {
            // Find and update the anchor status
            for (PKAnchorInfoBean anchor : anchorList) {
                if (anchor.getUid() == userId) {
                    anchor.setStatus(-1);
                    break;
                }
            }
        }
        if (pkState == 1 && pkTabType == 1 && appointPkDialog != null && appointPkDialog.isShowing()) {
            refreshAppointState();
        }
    }


    /**
     * Returns the open dialogs to their idle layout. It reloads invites in the main menu. In the
     * appoint dialog it sets pkState to 0 and refreshes, unless the state is 5. In the link dialog
     * it always sets 0 and refreshes. If none of these dialogs is open, pkState is left as it is.
     */
    public void resetPkState() {
        if (mainPkDialog != null && mainPkDialog.isShowing()) {
            loadInviteList();
        }
        if (appointPkDialog != null && appointPkDialog.isShowing()) {
            if (pkState != 5) {
                pkState = 0;
            }
            refreshAppointState();
        }
        if (linkPkDialog != null && linkPkDialog.isShowing()) {
            pkState = 0;
            refreshLinkPkState();
        }
    }

    public void refreshInviteListIfShown() {
        if (mainPkDialog != null && mainPkDialog.isShowing()) {
            loadInviteList();
        }
    }

    /**
     * Reports whether any of the five dialogs is on screen, and skips the remaining checks once
     * one is found.
     */
    public boolean isAnyDialogShowing() {
        boolean showing = mainPkDialog != null && mainPkDialog.isShowing();
        if (!showing && rankPkDialog != null && rankPkDialog.isShowing()) {
            showing = true;
        }
        if (!showing && appointPkDialog != null && appointPkDialog.isShowing()) {
            showing = true;
        }
        if (!showing && linkPkDialog != null && linkPkDialog.isShowing()) {
            showing = true;
        }
        if (!showing && rankRecordDialog != null && rankRecordDialog.isShowing()) {
            showing = true;
        }
        return showing;
    }

    /**
     * dismissing is set before any dismiss, so the listeners those dismissals fire return early
     * and do not reopen the menu. It stays set until showMainPkDialog runs again. The start
     * countdown is also stopped here directly.
     */
    public void closeAllPkDialogs() {
        dismissing = true;
        if (startCountDownTimer != null) {
            startCountDownTimer.cancel();
            startCountDownTimer = null;
        }
        dismissRankDialog();
        dismissAppointDialog();
        dismissRecordDialog();
        dismissLinkDialog();
        dismissMainDialog();
    }

    /**
     * Applies a pkState already written through setPkState to the dialog of pkTabType. State 1
     * refreshes the appoint waiting room, and 2 refreshes the current tab. State 3 resets to 0 and
     * refreshes, but closes everything for a link PK. State 4 shows the random participants and
     * reloads the detail, or refreshes the appoint dialog. State 5 adjusts the participant layout,
     * and 6 resets both fields and closes all dialogs. Dialogs not on screen are skipped.
     */
    public void onPkStateChanged() {
        int state = pkState;
        if (state != 1) {
            if (state != 2) {
                if (state == 3) {
                    if (pkPendingFlag) {
                        pkPendingFlag = false;
                    }
                    int type = pkTabType;
                    if (type == 0) {
                        pkState = 0;
                        if (rankPkDialog != null && rankPkDialog.isShowing()) {
                            refreshRankState();
                            // The random dialog returns to its chooser and reloads the own anchor
                            // data for the next match.
                            loadAnchorInfo();
                        }
                    } else if (type == 1) {
                        pkState = 0;
                        if (appointPkDialog != null && appointPkDialog.isShowing()) {
                            refreshAppointState();
                        }
                    } else if (type == 2) {
                        pkState = 0;
                        if (linkPkDialog != null && linkPkDialog.isShowing()) {
                            // A link PK reaching state 3 closes every dialog instead of showing
                            // the idle link layout.
                            closeAllPkDialogs();
                        }
                    }
                } else if (state == 4) {
                    int type = pkTabType;
                    if (type == 0) {
                        if (rankPkDialog != null && rankPkDialog.isShowing()) {
                            currentAnchorLayout.setVisibility(GONE);
                            rankPkPrepareLayout.setVisibility(VISIBLE);
                            hangUpButton.setVisibility(VISIBLE);
                            // loadPkDetail binds through bindPkingState, which also restarts the
                            // start countdown.
                            loadPkDetail(pkId);
                            rankPkPrepareButtons.setVisibility(GONE);
                        }
                    } else if (type == 1) {
                        if (appointPkDialog != null && appointPkDialog.isShowing()) {
                            refreshAppointState();
                        }
                    }
                } else if (state == 5) {
                    int type = pkTabType;
                    if (type == 0) {
                        if (rankPkDialog != null && rankPkDialog.isShowing()) {
                            currentAnchorLayout.setVisibility(GONE);
                            rankPkPrepareLayout.setVisibility(VISIBLE);
                            rankPkPrepareButtons.setVisibility(GONE);
                        }
                    } else if (type == 1) {
                        if (appointPkDialog != null && appointPkDialog.isShowing()) {
                            updateAppointLayout();
                        }
                    }
                } else if (state == 6) {
                    pkState = 0;
                    pkTabType = -1;
                    closeAllPkDialogs();
                }
            } else {
                int type = pkTabType;
                if (type == 0) {
                    if (rankPkDialog != null && rankPkDialog.isShowing()) {
                        refreshRankState();
                        loadPkInfo(pkId);
                    }
                } else if (type == 1) {
                    if (appointPkDialog != null && appointPkDialog.isShowing()) {
                        refreshAppointState();
                    }
                } else if (type == 2) {
                    if (linkPkDialog != null && linkPkDialog.isShowing()) {
                        refreshLinkPkState();
                    }
                }
            }
        } else {
            int type = pkTabType;
            if (type == 1) {
                if (appointPkDialog != null && appointPkDialog.isShowing()) {
                    refreshAppointState();
                }
            }
        }
    }

    /**
     * Each dismiss helper does nothing when its dialog was never built or is already closed. An
     * actual dismiss fires that dialog's listener, which may reopen the main menu.
     */
    public void dismissAppointDialog() {
        if (appointPkDialog != null && appointPkDialog.isShowing()) {
            appointPkDialog.dismiss();
        }
    }

    public void dismissLinkDialog() {
        if (linkPkDialog != null && linkPkDialog.isShowing()) {
            linkPkDialog.dismiss();
        }
    }

    public void dismissMainDialog() {
        if (mainPkDialog != null && mainPkDialog.isShowing()) {
            mainPkDialog.dismiss();
        }
    }

    public void dismissRecordDialog() {
        if (rankRecordDialog != null && rankRecordDialog.isShowing()) {
            rankRecordDialog.dismiss();
        }
    }

    public void dismissRankDialog() {
        if (rankPkDialog != null && rankPkDialog.isShowing()) {
            rankPkDialog.dismiss();
        }
    }

    public void setAutoMatchFlag(boolean flag) {
        this.autoMatchFlag = flag;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    /**
     * Writes the field only. Call onPkStateChanged afterwards to make the views follow.
     */
    public void setPkState(int state) {
        this.pkState = state;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Creates a new PkPunishManager on each call to show the rule panel over the activity.
     */
    private void showPkRule() {
        PkPunishManager pkPunishManager = new PkPunishManager();
        pkPunishManager.showRulePanel(activity);
    }

    private void onSearchAction(TextView v) {
    }

    /**
     * Search callback. isSearching is cleared first, so load-more can fire again. On the first
     * page (offset 0) old rows are dropped and the list scrolls to the top, and rows already
     * picked come back marked. is_next 1 moves the offset on by 20, so pages start at 0, 20 and
     * 40. The load-more spinner is finished on success and failure alike; a failure shows the
     * server message.
     */
    private void onSearchResult(int code, String message, BaseResponse response) {
        isSearching = false;
        if (code == 0) {
		    List<PKSelectAnchorBean> results = PKSelectAnchorBean.json2Bean(response.getJsonArray("rooms", response.data));
		    boolean isFirstPage = (searchStartIndex == 0);
		    if (isFirstPage) {
		        searchResultList.clear();
		    }
		    if (results != null && !results.isEmpty()) {
		        for (PKSelectAnchorBean bean : results) {
		            bean.setSelected(isAnchorSelected(bean.getUid()));
		        }
			    searchResultList.addAll(results);
		    }
		    // Any value other than 1 ends paging, and the next load-more reports that there is no
		    // more data.
		    int isNext = response.getInt("is_next");
		    if (isNext == 1) {
		        hasMoreSearchResults = true;
		        searchStartIndex += 20;
		    } else {
                hasMoreSearchResults = false;
		    }
		    searchAdapter.notifyDataSetChanged();
		    if (isFirstPage) {
                appointSearchRecycler.smoothScrollToPosition(0);
		    }
        } else {
            Utils.showContextToast(activity, message);
        }
        appointSearchRefresh.finishLoadMore();
    }

    /**
     * Fetches the next page while the last one reported more. Otherwise it marks load-more as
     * having no more data.
     */
    private void onLoadMoreSearch(RefreshLayout refreshLayout) {
        if (hasMoreSearchResults) {
            searchRooms();
        } else {
            appointSearchRefresh.finishLoadMoreWithNoMoreData();
        }
    }

	/**
	 * Both selection callbacks delegate to the update method for their own list.
	 */
	private void onFollowAnchorSelected(PKSelectAnchorBean bean) {
		updateFollowSelection(bean);
	}

	private void onSearchAnchorSelected(PKSelectAnchorBean bean) {
		updateSearchSelection(bean);
	}

    // Mirrors a selection made in the follow list into the search results and the invited list
	private void updateFollowSelection(PKSelectAnchorBean selectedAnchor) {
		// The matching search row takes over the new flag. The bean is then added to the invited
		// list, or on unselect the entry with the same uid is removed. At three picks both pickers
		// stop accepting selections, and at zero the start buttons turn grey and unclickable and
		// the invited row hides. For example, a third pick gives size 3 and locks both pickers;
		// dropping one gives 2 and unlocks them.
		for (PKSelectAnchorBean anchor : searchResultList) {
			if (anchor.getUid() == selectedAnchor.getUid()) {
				anchor.setSelected(selectedAnchor.isSelected());
				searchAdapter.notifyDataSetChanged();
				break;
			}
		}
		// Removal matches by uid, because the stored entry may be the search row's bean rather
		// than this one.
		if (!selectedAnchor.isSelected()) {
			for (PKSelectAnchorBean anchor : selectedAnchorList) {
				if (anchor.getUid() == selectedAnchor.getUid()) {
					selectedAnchorList.remove(anchor);
					break;
				}
			}
		} else {
			selectedAnchorList.add(selectedAnchor);
		}
        selectedAdapter.notifyDataSetChanged();
        if (selectedAnchorList.size() == 3) {
            searchAdapter.setSelectable(false);
            followAdapter.setSelectable(false);
        } else {
            searchAdapter.setSelectable(true);
            followAdapter.setSelectable(true);
        }
        if (selectedAnchorList.size() == 0) {
            appointInvitedRecycler.setVisibility(GONE);
            appointStartFiveButton.setBackgroundResource(R.drawable.pk_appoint_start_disable);
            appointStartFiveButton.setClickable(false);
            appointStartFiveButton.setTextColor(Color.parseColor("#888888"));
            appointStartTenButton.setBackgroundResource(R.drawable.pk_appoint_start_disable);
            appointStartTenButton.setClickable(false);
            appointStartTenButton.setTextColor(Color.parseColor("#888888"));
        } else {
            appointInvitedRecycler.setVisibility(VISIBLE);
            appointStartFiveButton.setClickable(true);
            appointStartFiveButton.setBackgroundResource(R.drawable.pk_appoint_start_enable);
            appointStartFiveButton.setTextColor(Color.parseColor("#FFFFFF"));
            appointStartTenButton.setClickable(true);
            appointStartTenButton.setBackgroundResource(R.drawable.pk_appoint_start_enable);
            appointStartTenButton.setTextColor(Color.parseColor("#FFFFFF"));
        }

	}

    /**
     * Rebuilds the waiting-room list from anchorList without the own room, and counts the anchors
     * with status 1. The count picks the start label and handler: 0 gets a handler that only shows
     * a toast, while 1 to 3 get a label naming count plus one players and clickListener, which
     * kicks the PK off. For example, the own room plus A ready, B waiting and C ready lists A, B
     * and C with count 2 and the three-player label.
     */
    private void updateMultiPkStart() {
        if (anchorList == null) return;
        int readyCount = 0;
        ArrayList<PKAnchorInfoBean> list = new ArrayList<>();
        if (multiPkAdapter != null) {
            for (PKAnchorInfoBean anchor : anchorList) {
                if (anchor.getRoomId() != roomId) list.add(anchor);
                if (anchor.getRoomId() != roomId && anchor.getStatus() == 1) readyCount++;
            }
           multiPkAdapter.setNewData(list);
        }
        // Without an adapter nothing is counted, so this branch applies. A count above 3 leaves
        // the label and handler as they were.
        if (readyCount == 0) {
           appointMultiStartText.setText("立即开始PK");
           appointMultiStartText.setSelected(false);
           appointMultiStartText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   ToastUtils.showShort("别急，还没人接受你的邀请");
                }
           });
        } else {
            if (readyCount == 1) {
                appointMultiStartText.setText("立即开始2人PK");
                appointMultiStartText.setSelected(true);
                appointMultiStartText.setOnClickListener(clickListener);
            }
            if (readyCount == 2) {
                appointMultiStartText.setText("立即开始3人PK");
                appointMultiStartText.setSelected(true);
                appointMultiStartText.setOnClickListener(clickListener);
            }
            if (readyCount == 3) {
                appointMultiStartText.setText("立即开始4人PK");
                appointMultiStartText.setSelected(true);
                appointMultiStartText.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Makes the cut-off view clickable and gives it the enabled background.
     */
    private void setCutOffEnabled(boolean enabled) {
        appointPkOffView.setClickable(true);
        appointPkOffView.setBackgroundResource(R.drawable.pk_appoint_cut_off_enable);
    }

    /**
     * A linear scan by uid over the current picks.
     */
    private boolean isAnchorSelected(int uid) {
        for (PKSelectAnchorBean bean : selectedAnchorList) {
            if (bean.getUid() == uid) return true;
        }
        return false;
    }

    // Mirrors a selection made in the search results into the follow list and the invited list
	private void updateSearchSelection(PKSelectAnchorBean updatedAnchor) {
        // Follows the same steps as updateFollowSelection with the two lists swapped. The follow
        // row with this uid copies the flag, then the pick is added or removed by uid, and the
        // three-pick lock and zero-pick button state are applied.
        for (PKSelectAnchorBean bean : followList) {
            if (bean.getUid() == updatedAnchor.getUid()) {
               bean.setSelected(updatedAnchor.isSelected());
               followAdapter.notifyDataSetChanged();
               break;
            }
        }
		// Removal matches by uid, because the stored entry may be the follow row's bean.
		if (!updatedAnchor.isSelected()) {
			for (PKSelectAnchorBean bean : selectedAnchorList) {
				if (bean.getUid() == updatedAnchor.getUid()) {
					selectedAnchorList.remove(bean);
					break;
				}
			}
		} else {
			selectedAnchorList.add(updatedAnchor);
		}
        if (selectedAnchorList.size() == 3) {
            searchAdapter.setSelectable(false);
            followAdapter.setSelectable(false);
        } else {
            searchAdapter.setSelectable(true);
            followAdapter.setSelectable(true);
        }
		selectedAdapter.notifyDataSetChanged();
        if (selectedAnchorList.size() == 0) {
            appointInvitedRecycler.setVisibility(GONE);
            appointStartFiveButton.setBackgroundResource(R.drawable.pk_appoint_start_disable);
            appointStartFiveButton.setClickable(false);
            appointStartFiveButton.setTextColor(Color.parseColor("#888888"));
            appointStartTenButton.setBackgroundResource(R.drawable.pk_appoint_start_disable);
            appointStartTenButton.setClickable(false);
            appointStartTenButton.setTextColor(Color.parseColor("#888888"));
        } else {
            appointInvitedRecycler.setVisibility(VISIBLE);
            appointStartFiveButton.setClickable(true);
            appointStartFiveButton.setBackgroundResource(R.drawable.pk_appoint_start_enable);
            appointStartFiveButton.setTextColor(Color.parseColor("#FFFFFF"));
            appointStartTenButton.setClickable(true);
            appointStartTenButton.setBackgroundResource(R.drawable.pk_appoint_start_enable);
            appointStartTenButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
	}

    /**
     * Callback from the invited row. It clears the flag on the matching search and follow rows by
     * uid. An empty list greys out and disables both start buttons and hides the row. Below three
     * picks both pickers become selectable again; at three they are only redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
	private void onInvitedAnchorRemoved(PKSelectAnchorBean anchor) {
        if (selectedAnchorList.size() == 0) {
            appointStartFiveButton.setBackgroundResource(R.drawable.pk_appoint_start_disable);
            appointStartFiveButton.setClickable(false);
            appointStartFiveButton.setTextColor(Color.parseColor("#888888"));
            appointStartTenButton.setBackgroundResource(R.drawable.pk_appoint_start_disable);
            appointStartTenButton.setClickable(false);
            appointStartTenButton.setTextColor(Color.parseColor("#888888"));
            appointInvitedRecycler.setVisibility(GONE);
        }
		for (PKSelectAnchorBean bean : searchResultList) {
		    if (bean.getUid() == anchor.getUid()) {
		        bean.setSelected(false);
		        break;
		    }
		}
		for (PKSelectAnchorBean bean : followList) {
		    if (bean.getUid() == anchor.getUid()) {
		        bean.setSelected(false);
		        break;
		    }
		}
        if (selectedAnchorList.size() < 3) {
            searchAdapter.setSelectable(true);
            followAdapter.setSelectable(true);
        } else {
            followAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
        }
	}
    
    /**
     * Fetches the own anchor data for the random dialog. A non-zero code is ignored, and the
     * previous values stay on screen.
     */
    private void loadAnchorInfo() {
        Map<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/pk/%d/anchorInfo", roomId);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                    if (code == 0) {
                       myAnchorInfo = response.toObject(PKAnchorInfoBean.class);
                       if (myAnchorInfo != null) bindRankInfo(myAnchorInfo);
                    }
            }
        });
    }
    
    /**
     * Fills the level, power and win-streak lines. In any non-zero state the dialog shows the
     * cancel label, the status line, no back button and the title for isMultiRandomPk, and state 4
     * also fetches the PK. State 0 shows the mode chooser with the start label and the back
     * button.
     */
    private void bindRankInfo(PKAnchorInfoBean myInfo) {
        rankLevelText.setText(myInfo.getGradeName());
        rankPowerText.setText("战力值:" + myInfo.getPkPower());
        rankWinStreakText.setText("连胜场次:" + myInfo.getWinTimes());
        int state = pkState;
        if (state != 0) {
           if (state == 4) {
               loadPkInfo(pkId);
           }
           if (this.isMultiRandomPk) {
             // Multi mode replaces the win-streak line with the multi note.
             rankDialogTitle.setText("多人随机PK");
             rankWinStreakText.setVisibility(GONE);
             rankMultiNoteView.setVisibility(VISIBLE);
           } else {
             rankDialogTitle.setText("随机PK");
             rankWinStreakText.setVisibility(VISIBLE);
             rankMultiNoteView.setVisibility(GONE);
           }
           rankPkButtonText.setText("取消");
           rankStatusText.setText("(匹配中...)");
           rankStatusText.setVisibility(VISIBLE);
           rankBackButton.setVisibility(GONE);
        } else {
           switchRankPanel(true);
           rankPkButtonText.setText("开始匹配");
           rankStatusText.setVisibility(GONE);
           rankBackButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Needs the own grade from myAnchorInfo, so it returns without sending anything until the
     * anchor data has loaded. On success pkState drops to 0 and the match button returns to its
     * start look with the back button. Otherwise the server message is shown.
     */
    private void cancelAutoMatch() {
        if (myAnchorInfo == null) return;
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("pkType", 1);
        params.put("drill", true);
        params.put("pkGrade", myAnchorInfo.getPkGrade());
        ApiClient.post("/v2/ygames/pk/cancel/autosearch", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                requestPending = false;
                if (code == 0) {
                   pkState = 0;
                   rankPkButtonText.setText("开始匹配");
                   rankStatusText.setVisibility(GONE);
                   rankBackButton.setVisibility(VISIBLE);
                } else {
                    Utils.showToast(msg);
                }
            }
        });
    }

    /**
     * Cancels the link PK or link invite with this cm ID. On success pkState becomes 0. In the
     * link flow the dialog refreshes to its idle layout. With no tab chosen, an open main menu
     * reloads its invite list, which is how a refused link invite leaves that list.
     */
    private void cancelLinkPk(int cmId) {
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/cm/cancel/%d", cmId);
        ApiClient.post(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 requestPending = false;
                 if (code == 0) {
                        pkState = 0;
                        if (pkTabType == 2) refreshLinkPkState();
                        else if (pkTabType == -1) {
                            if (mainPkDialog != null && mainPkDialog.isShowing()) loadInviteList();
                        }
                 } else {
                    Utils.showToast(msg);
                 }
            }
        });
    }

    /**
     * Cancels a PK. showMsg is sent as showCancel: 1 from the finish button and from hang-up or
     * cut-off in state 5, otherwise 0. On success pkState becomes 0, and in the appoint flow the
     * appoint dialog closes; its listener then sees state 0 and reopens the main menu unless
     * dismissing is set.
     */
    private void cancelPkRequest(int pkId, int showMsg) {
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        params.put("pkId", pkId);
        params.put("roomId", roomId);
        params.put("showCancel", showMsg);
        ApiClient.post("/v2/ygames/pk/cancel", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 requestPending = false;
                 if (code == 0) {
                       pkState = 0;
                       if (pkTabType == 1) dismissAppointDialog();
                 } else {
                    Utils.showToast(msg);
                 }
            }
        });
    }
    
    /**
     * Accepts an appoint invite for the activity's room. On success the menu closes and the flow
     * moves to appoint in state 4. The appoint dialog opens only when toRoomIds has no comma:
     * "1024" opens it, while "1024,2048" does not.
     */
    private void acceptPkInvite(PKInviteBean invite) {
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        params.put("roomId", activity.getRoomId());
        params.put("pkId", invite.getPkId());
        ApiClient.post("/v2/ygames/pk/accept", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 requestPending = false;
                 if (code == 0) {
                        dismissMainDialog();
                        pkTabType = 1;
                        pkState = 4;
                        if (!invite.getToRoomIds().contains(",")) {
                             openAppointDialog(0);
                        }
                 } else {
                    ToastUtils.showShort(msg);
                 }
            }
        });
    }

    /**
     * Declines an appoint invite with remove 0. On success, resetPkState reloads the invite list
     * of the menu that is still on screen.
     */
    private void quitPkInvite(PKInviteBean invite) {
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        params.put("roomId", activity.getRoomId());
        params.put("pkId", invite.getPkId());
        params.put("remove", 0);
        ApiClient.post("/v2/ygames/pk/anchorquit", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 requestPending = false;
                 if (code == 0) {
                       resetPkState();
                 } else {
                    ToastUtils.showShort(msg);
                 }
            }
        });
    }

    /**
     * Invites a room to a link PK. The path carries both rooms; for example, 1024 and 2048 give
     * /v2/ygames/cm/1024/create/coomic/2048. On success pkState becomes 1, the returned cm ID is
     * kept for cancelling, and the link dialog switches to its locked layout.
     */
    private void createCoomicPk(int targetRoomId) {
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/cm/%d/create/coomic/%d", roomId, targetRoomId);
        ApiClient.post(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 requestPending = false;
                 if (code == 0) {
                        pkState = 1;
                       PKingAnchorInfo info = response.toObject(PKingAnchorInfo.class);
                       linkPkId = info.getBasedata().getCmId();
                       refreshLinkPkState();
                 } else {
                    Utils.showToast(msg);
                 }
            }
        });
    }

    /**
     * Binds the appoint participants. The list is reordered in place: the own room is taken out,
     * the rest are sorted by ascending room ID, and the own room goes back first. For example, own
     * room 300 with [500, 300, 100] becomes [300, 100, 500]. The first two go to slots 1 and 2,
     * and a third goes to slot 3. With four, index 3 fills slot 3 and index 2 fills slot 4. With
     * fewer than two anchors no slot changes.
     */
    private void bindPkingAnchors(PKingAnchorInfo info) {
        List<PKAnchorInfoBean> anchors = info.getAnchors();
        if (anchors.size() > 1) {
            PKAnchorInfoBean myAnchor = null;
            for (PKAnchorInfoBean anchor : anchors) {
                if (activity.getRoomId() == anchor.getRoomId()) {
                    myAnchor = anchor;
                    break;
                }
            }
            if (myAnchor != null) anchors.remove(myAnchor);
            Collections.sort(anchors, (o1, o2) -> o1.getRoomId() - o2.getRoomId());
            if (myAnchor != null) anchors.add(0, myAnchor);
            
            // Bind Anchor 1
            ImageLoader2.loadCropped(context, info.getAnchors().get(0).getAvatar(), appointAnchorAvatar1);
            appointAnchorNickname1.setText(info.getAnchors().get(0).getNickname());
            // An empty level URL hides the level icon instead of loading into it.
            if (!TextUtils.isEmpty(info.getAnchors().get(0).getLevel())) {
                appointAnchorLevel1.setVisibility(VISIBLE);
                ImageLoader2.loadNoCache(context, info.getAnchors().get(0).getLevel(), appointAnchorLevel1);
            } else {
                appointAnchorLevel1.setVisibility(GONE);
            }
            appointPkAvatarView1.setVisibility(VISIBLE);
            // Bind Anchor 2
            ImageLoader2.loadCropped(context, info.getAnchors().get(1).getAvatar(), appointAnchorAvatar2);
            appointNickname2.setText(info.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(info.getAnchors().get(1).getLevel())) {
                appointAnchorLevel2.setVisibility(VISIBLE);
                ImageLoader2.loadNoCache(context, info.getAnchors().get(1).getLevel(), appointAnchorLevel2);
            } else {
                appointAnchorLevel2.setVisibility(GONE);
            }
            appointPkAvatarView2.setVisibility(VISIBLE);
            appointPkAvatarView3.setVisibility(GONE);
            appointPkAvatarView4.setVisibility(GONE);
            if (info.getAnchors().size() == 3) {
                ImageLoader2.loadCropped(context, info.getAnchors().get(2).getAvatar(), appointAnchorAvatar3);
                appointNickname3.setText(info.getAnchors().get(2).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(2).getLevel())) {
                    appointAnchorLevel3.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(2).getLevel(), appointAnchorLevel3);
                } else {
                    appointAnchorLevel3.setVisibility(GONE);
                }
                appointPkAvatarView3.setVisibility(VISIBLE);
            } else if (info.getAnchors().size() == 4) {
                ImageLoader2.loadCropped(context, info.getAnchors().get(3).getAvatar(), appointAnchorAvatar3);
                appointNickname3.setText(info.getAnchors().get(3).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(3).getLevel())) {
                    appointAnchorLevel3.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(3).getLevel(), appointAnchorLevel3);
                } else {
                    appointAnchorLevel3.setVisibility(GONE);
                }
                appointPkAvatarView3.setVisibility(VISIBLE);
                // Bind Anchor 4
                ImageLoader2.loadCropped(context, info.getAnchors().get(2).getAvatar(), appointAnchorAvatar4);
                appointNickname4.setText(info.getAnchors().get(2).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(2).getLevel())) {
                    appointAnchorLevel4.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(2).getLevel(), appointAnchorLevel4);
                } else {
                    appointAnchorLevel4.setVisibility(GONE);
                }
                appointPkAvatarView4.setVisibility(VISIBLE);
            }
        }
        // Runs whatever the anchor count, including when no slot was bound.
        setCutOffEnabled(autoMatchFlag);
    }

    /**
     * Applies the same ordering and slot rules as bindPkingAnchors to the link dialog's slots. The
     * cm ID is stored first, so the finish and cancel buttons target this link PK even when there
     * are fewer than two anchors.
     */
    private void bindCmAnchors(PKingAnchorInfo info) {
        linkPkId = info.getBasedata().getCmId();
        List<PKAnchorInfoBean> anchors = info.getAnchors();
        if (anchors.size() > 1) {
            PKAnchorInfoBean myAnchor = null;
            for (PKAnchorInfoBean anchor : anchors) {
                if (activity.getRoomId() == anchor.getRoomId()) {
                    myAnchor = anchor;
                    break;
                }
            }
            if (myAnchor != null) anchors.remove(myAnchor);
            Collections.sort(anchors, (o1, o2) -> o1.getRoomId() - o2.getRoomId());
            if (myAnchor != null) anchors.add(0, myAnchor);
            
            // Bind Anchor 1
            ImageLoader2.loadCropped(context, info.getAnchors().get(0).getAvatar(), linkAnchorAvatar1);
            linkNickname1.setText(info.getAnchors().get(0).getNickname());
            if (!TextUtils.isEmpty(info.getAnchors().get(0).getLevel())) {
                linkAnchorLevel1.setVisibility(VISIBLE);
                ImageLoader2.loadNoCache(context, info.getAnchors().get(0).getLevel(), linkAnchorLevel1);
            } else {
                linkAnchorLevel1.setVisibility(GONE);
            }
            linkAnchor1View.setVisibility(VISIBLE);
            // Bind Anchor 2
            ImageLoader2.loadCropped(context, info.getAnchors().get(1).getAvatar(), linkAnchorAvatar2);
            linkNickname2.setText(info.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(info.getAnchors().get(1).getLevel())) {
                linkAnchorLevel2.setVisibility(VISIBLE);
                ImageLoader2.loadNoCache(context, info.getAnchors().get(1).getLevel(), linkAnchorLevel2);
            } else {
                linkAnchorLevel2.setVisibility(GONE);
            }
            linkAnchor2View.setVisibility(VISIBLE);
            linkAnchor3View.setVisibility(GONE);
            linkAnchor4View.setVisibility(GONE);
            if (info.getAnchors().size() == 3) {
                ImageLoader2.loadCropped(context, info.getAnchors().get(2).getAvatar(), linkAnchorAvatar3);
                linkNickname3.setText(info.getAnchors().get(2).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(2).getLevel())) {
                    linkAnchorLevel3.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(2).getLevel(), linkAnchorLevel3);
                } else {
                    linkAnchorLevel3.setVisibility(GONE);
                }
                linkAnchor3View.setVisibility(VISIBLE);
            } else if (info.getAnchors().size() == 4) {
                ImageLoader2.loadCropped(context, info.getAnchors().get(3).getAvatar(), linkAnchorAvatar3);
                linkNickname3.setText(info.getAnchors().get(3).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(3).getLevel())) {
                    linkAnchorLevel3.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(3).getLevel(), linkAnchorLevel3);
                } else {
                    linkAnchorLevel3.setVisibility(GONE);
                }
                linkAnchor3View.setVisibility(VISIBLE);
                // Bind Anchor 4
                ImageLoader2.loadCropped(context, info.getAnchors().get(2).getAvatar(), linkAnchorAvatar4);
                linkNickname4.setText(info.getAnchors().get(2).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(2).getLevel())) {
                    linkAnchorLevel4.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(2).getLevel(), linkAnchorLevel4);
                } else {
                    linkAnchorLevel4.setVisibility(GONE);
                }
                linkAnchor4View.setVisibility(VISIBLE);
            }
        }
    }
    
    /**
     * Binds the random-match participants using the same ordering and slot rules, stores the PK
     * ID, and starts the start countdown. Two anchors show both win-streak lines; three or four
     * switch to the multi title and hide the win-streak lines.
     */
    private void bindPkingState(PKingAnchorInfo info) {
        pkId = info.getBasedata().getPkId();
        List<PKAnchorInfoBean> anchors = info.getAnchors();
        if (anchors.size() > 1) {
            PKAnchorInfoBean myAnchor = null;
            for (PKAnchorInfoBean anchor : anchors) {
                if (activity.getRoomId() == anchor.getRoomId()) {
                    myAnchor = anchor;
                    break;
                }
            }
            if (myAnchor != null) anchors.remove(myAnchor);
            Collections.sort(anchors, (o1, o2) -> o1.getRoomId() - o2.getRoomId());
            if (myAnchor != null) anchors.add(0, myAnchor);
            
            // Bind Anchor 1
            ImageLoader2.loadCropped(context, info.getAnchors().get(0).getAvatar(), rankAnchorAvatar1);
            rankNickname1.setText(info.getAnchors().get(0).getNickname());
            if (!TextUtils.isEmpty(info.getAnchors().get(0).getLevel())) {
                rankAnchorLevel1.setVisibility(VISIBLE);
                ImageLoader2.loadNoCache(context, info.getAnchors().get(0).getLevel(), rankAnchorLevel1);
            } else {
                rankAnchorLevel1.setVisibility(GONE);
            }
            rankWinTimes1.setText("连胜场次:" + info.getAnchors().get(0).getWinTimes());
            rankWinTimes1.setVisibility(VISIBLE);
            // Bind Anchor 2
            ImageLoader2.loadCropped(context, info.getAnchors().get(1).getAvatar(), rankAnchorAvatar2);
            rankNickname2.setText(info.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(info.getAnchors().get(1).getLevel())) {
                rankAnchorLevel2.setVisibility(VISIBLE);
                ImageLoader2.loadNoCache(context, info.getAnchors().get(1).getLevel(), rankAnchorLevel2);
            } else {
                rankAnchorLevel2.setVisibility(GONE);
            }
            rankWinTimes2.setVisibility(VISIBLE);
            rankWinTimes2.setText("连胜场次:" + info.getAnchors().get(1).getWinTimes());
            rankAnchor1View.setVisibility(VISIBLE);
            rankAnchor2View.setVisibility(VISIBLE);
            rankAnchor3View.setVisibility(GONE);
            rankAnchor4View.setVisibility(GONE);
            if (info.getAnchors().size() == 3) {
                rankDialogTitle.setText("多人随机PK");
                ImageLoader2.loadCropped(context, info.getAnchors().get(2).getAvatar(), rankAnchorAvatar3);
                rankNickname3.setText(info.getAnchors().get(2).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(2).getLevel())) {
                    rankAnchorLevel3.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(2).getLevel(), rankAnchorLevel3);
                } else {
                    rankAnchorLevel3.setVisibility(GONE);
                }
                rankAnchor3View.setVisibility(VISIBLE);
                rankWinTimes1.setVisibility(GONE);
                rankWinTimes2.setVisibility(GONE);
                rankWinTimes3.setVisibility(GONE);
            } else if (info.getAnchors().size() == 4) {
                rankDialogTitle.setText("多人随机PK");
                ImageLoader2.loadCropped(context, info.getAnchors().get(3).getAvatar(), rankAnchorAvatar3);
                rankNickname3.setText(info.getAnchors().get(3).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(3).getLevel())) {
                    rankAnchorLevel3.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(3).getLevel(), rankAnchorLevel3);
                } else {
                    rankAnchorLevel3.setVisibility(GONE);
                }
                rankWinTimes1.setVisibility(GONE);
                rankWinTimes2.setVisibility(GONE);
                rankWinTimes3.setVisibility(GONE);
                rankAnchor3View.setVisibility(VISIBLE);
                // Bind Anchor 4
                ImageLoader2.loadCropped(context, info.getAnchors().get(2).getAvatar(), rankAnchorAvatar4);
                rankNickname4.setText(info.getAnchors().get(2).getNickname());
                if (!TextUtils.isEmpty(info.getAnchors().get(2).getLevel())) {
                    rankAnchorLevel4.setVisibility(VISIBLE);
                    ImageLoader2.loadNoCache(context, info.getAnchors().get(2).getLevel(), rankAnchorLevel4);
                } else {
                    rankAnchorLevel4.setVisibility(GONE);
                }
                rankWinTimes4.setVisibility(GONE);
                rankAnchor4View.setVisibility(VISIBLE);
            }
        }
        // The time is in seconds: 15 gives a 15000 ms timer that ticks every second. A running
        // timer is cancelled first, so two timers never write the label. Each tick writes the
        // whole seconds left (14999 ms shows 14), and only while pkState is 2. Finishing changes
        // nothing.
        if (info.getBasedata().getTime() > 0) {
            int time = (int) info.getBasedata().getTime();
            if (startCountDownTimer != null) {
                 startCountDownTimer.cancel();
                 startCountDownTimer = null;
            }
            startCountDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long progress) {
                   if (pkState == 2) {
                     rankStartText.setText("开始PK（" + progress / 1000 + "s）");
                   }
                }
                @Override
                public void onFinish() {
                }
            };
            startCountDownTimer.start();
        }
    }

    /**
     * Starts an appoint PK with the anchors that are ready so far. A zero pkId sends nothing. On
     * success pkState becomes 4, and the appoint dialog switches to its process layout and fetches
     * the participants. On failure the only effect is that requestPending is cleared.
     */
    private void kickoffPk() {
        if (pkId == 0) return;
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("pkId", pkId);
        ApiClient.post("/v2/ygames/pk/kickoff", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                    requestPending = false;
                    if (code == 0) {
                        pkState = 4;
                       refreshAppointState();
                    }
            }
        });
    }

    /**
     * Sends a create request. The random flow sends its target string as roomId, together with cm
     * 1 and the multi flag. The other flows send the own roomId and the targets as roomIds. pkTime
     * is left out when it is 0. On success, the random flow moves from state 0 to 1 and shows its
     * cancel look. The appoint flow sets 1, titles the dialog with the time and keeps the new PK
     * ID and anchors for the waiting room. Other flows just set 1.
     */
    private void createPk(String targetRoomIds, int pkType, int pkTime) {
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        if (pkTabType == 0) {
           params.put("roomId", targetRoomIds);
           params.put("cm", 1);
           params.put("autoDrill", true);
           params.put("multiple", isMultiRandomPk);
        } else {
           params.put("roomId", roomId);
           params.put("roomIds", targetRoomIds);
           params.put("autoDrill", true);
        }
        params.put("pkType", pkType);
        if (pkTime > 0) params.put("pkTime", pkTime);
        ApiClient.post("/v2/ygames/pk/create", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                    requestPending = false;
                    if (code == 0) {
                        if (pkTabType == 0) {
                               if (pkState == 0) pkState = 1;
                               refreshRankState();
                               rankPkButtonText.setText("取消");
                               rankStatusText.setText("(匹配中...)");
                               rankStatusText.setVisibility(VISIBLE);
                               rankBackButton.setVisibility(GONE);
                        } else if (pkTabType == 1) {
                            pkState = 1;
                            if (pkTime != 0) {
                                // For example, pkTime 10 is formatted into the timed title
                                // resource.
                                appointTitleText.setText(String.format(activity.getString(R.string.pk_appoint_title_with_time), pkTime));
                            } else {
                                appointTitleText.setText(activity.getString(R.string.pk_appoint_title));
                            }
                            PKingAnchorInfo info = response.toObject(PKingAnchorInfo.class);
                            pkId = info.getBasedata().getPkId();
                            anchorList = info.getAnchors();
                            long pkTimeOut = info.getBasedata().getPkTimeOut();
                            // The same timeout copy as on applyPkDetail's subType 1 path, so both
                            // routes into the waiting room give anchors their timeout.
                            for (PKAnchorInfoBean anchor : anchorList) {
                                anchor.setPkTimeOut(pkTimeOut);
                            }
                            refreshAppointState();
                        } else {
                            pkState = 1;
                        }
                    } else {
                        Utils.showToast(msg);
                    }
            }
        });
    }

	/**
	 * The editor listener consumes every action and forwards the search action. Each non-empty
	 * text change resets the offset to 0 and searches. While a request is in flight, searchRooms
	 * drops the call, so that text is not searched.
	 */
	private void initSearchEditListeners() {
        appointSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchAction(v);
                }
                return true;
            }
        });
        appointSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, for example with the clean button, sends nothing.
                if (appointSearchEdit.getText() != null && appointSearchEdit.getText().toString().length() > 0) {
                    searchStartIndex = 0;
                    searchRooms();
                }
            }
        });
	}

    /**
     * Filters the trimmed keyword. If the filter rejects it with IllegalArgumentException, an
     * error toast is shown, the box is emptied and isSearching is cleared; the empty text from
     * that reset triggers the watcher but no search. An empty keyword shows a toast instead. Pages
     * hold 20 rows, which matches the 20 added to the offset.
     */
    private void searchRooms() {
        try {
            if (isSearching) return;
            String keyword = Utils.filterInput(appointSearchEdit.getText().toString().trim());
            if (TextUtils.isEmpty(keyword)) {
                Utils.showContextToastRes(activity, R.string.content_cannot_benull);
                return;
            }
            isSearching = true;
            HashMap<String,Object> params = new HashMap<>();
            params.put("keyword", keyword);
            params.put("startindex", searchStartIndex);
            params.put("recordnum", 20);
            ApiClient.get("/v2/homepage/searchroom", params).subscribe(new ResponseObserver() {
                @Override
                public void onResponseFinish(int code, String msg, BaseResponse response) {
                    onSearchResult(code, msg, response);
                }
            });
        } catch (IllegalArgumentException e) {
            Utils.showToastRes(R.string.tex_input_content_error);
            appointSearchEdit.setText("");
            isSearching = false;
        }
    }

    /**
     * true shows the mode chooser. It resets isMultiRandomPk to false, loads the multi note and
     * time from resources, restores the plain title and the win-streak line, and hides the
     * own-anchor panel. false only swaps the chooser for that panel and leaves the mode flag
     * alone.
     */
    private void switchRankPanel(boolean isMulti) {
       if (isMulti) {
           rankChooseModeView.setVisibility(VISIBLE);
           if (!TextUtils.isEmpty(ResourceManager.getMultiPkNote())) {
                rankMultiNoteText.setText(ResourceManager.getMultiPkNote());
                rankMultiNoteText.setVisibility(VISIBLE);
           } else {
               rankMultiNoteText.setVisibility(GONE);
           }
           isMultiRandomPk = false;
           rankMultiTimeText.setText(ResourceManager.getMultiPkTime());
           rankDialogTitle.setText("随机PK");
           rankWinStreakText.setVisibility(VISIBLE);
           rankMultiNoteView.setVisibility(GONE);
           currentAnchorLayout.setVisibility(GONE);
       } else {
           currentAnchorLayout.setVisibility(VISIBLE);
           rankChooseModeView.setVisibility(GONE);
       }
    }

    /**
     * Picks the two-anchor mode, logs it and opens the own-anchor panel. The flag is cleared
     * before the panel switch.
     */
    private void chooseSingleRandomMode() {
        isMultiRandomPk = false;
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setPage("Room");builder.setModule("PK");builder.setElement("RandomPk");builder.setAction(EventAction.Click);
        builder.put("uid", loginInfo.getUserId());builder.put("roomid", roomId);builder.put("RandomPKtype", 0);
        tracker.track(builder.build());
        switchRankPanel(false);
    }
    
    /**
     * Joins the room IDs with commas (["11", "22", "33"] gives "11,22,33") and creates an appoint
     * PK with pkType 0.
     */
    private void createPkWithTime(List<String> targetRoomIds, int pkTime) {
        String ids = "";
        for (int i = 0; i < targetRoomIds.size(); i++) {
            ids += targetRoomIds.get(i);
            if (i != targetRoomIds.size() - 1) ids += ",";
        }
        createPk(ids, 0, pkTime);
    }

    /**
     * Both level badges open the PK power page.
     */
    private void onRankLevelClicked(View v) {
         openPkPowerPage();
    }

    private void onAppointLevelClicked(View v) {
        openPkPowerPage();
    }

    /**
     * One listener serves every dialog and dispatches on the view ID after a fast-click guard.
     * Each tab helper logs the tab, sets pkTabType, opens the new dialog and only then dismisses
     * the menu.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        private void openRankTab() {
            EventTracker t10 = EventTracker.getInstance();
            EventBuilder b10 = EventBuilder.create();
            b10.setPage("Room");b10.setModule("PK");b10.setElement("PKTabs");b10.setAction(EventAction.Click);
            b10.put("uid", loginInfo.getUserId());b10.put("roomid", roomId);b10.put("Pktype", 0);
            t10.track(b10.build());
            pkTabType = 0;
            openRankPkDialog();
            dismissMainDialog();
        }

        private void openAppointTab() {
            EventTracker t11 = EventTracker.getInstance();
            EventBuilder b11 = EventBuilder.create();
            b11.setPage("Room");b11.setModule("PK");b11.setElement("PKTabs");b11.setAction(EventAction.Click);
            b11.put("uid", loginInfo.getUserId());b11.put("roomid", roomId);b11.put("Pktype", 1);
            t11.track(b11.build());
            pkTabType = 1;
            showAppointDialog(0);
            dismissMainDialog();
        }

        private void openLinkTab() {
            EventTracker t12 = EventTracker.getInstance();
            EventBuilder b12 = EventBuilder.create();
            b12.setPage("Room");b12.setModule("PK");b12.setElement("PKTabs");b12.setAction(EventAction.Click);
            b12.put("uid", loginInfo.getUserId());b12.put("roomid", roomId);b12.put("Pktype", 2);
            t12.track(b12.build());
            pkTabType = 2;
            showLinkPkDialog(0);
            dismissMainDialog();
        }

        @Override
        public void onClick(View v) {
           if (Utils.isFastClick()) return;
           switch (v.getId()) {
                // The ten and five buttons differ only in pkTime and the logged time. In pkState 1
                // they cancel the pending PK, and with no picks they show a toast. Otherwise they
                // collect the picked rooms and create the PK. Invitationtype logs the number of
                // picks minus one, so two picks log 1.
                case R.id.pk_appoint_start_ten:
                     if (pkState == 1) {
                         if (requestPending) return;
                         cancelPkRequest(pkId, 0);
                     } else if (selectedAnchorList.size() == 0) {
                        Utils.showToast("请先选择主播");
                     } else {
                         if (requestPending) return;
                         List<String> ids = new ArrayList<>();
                         for (PKSelectAnchorBean anchor : selectedAnchorList) ids.add(anchor.getRoomId());
                         EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("Room");builder.setModule("InvitePk");builder.setElement("Match");builder.setAction(EventAction.Click);
                        builder.put("uid", loginInfo.getUserId());builder.put("roomid", roomId);builder.put("Invitationtype", ids.size()-1);builder.put("time", 10);
                        tracker.track(builder.build());
                         createPkWithTime(ids, 10);
                     }
                    break;
                case R.id.pk_appoint_start_five:
                     if (pkState == 1) {
                         if (requestPending) return;
                         cancelPkRequest(pkId, 0);
                     } else if (selectedAnchorList.size() == 0) {
                        Utils.showToast("请先选择主播");
                     } else {
                         if (requestPending) return;
                         List<String> ids = new ArrayList<>();
                         for (PKSelectAnchorBean anchor : selectedAnchorList) ids.add(anchor.getRoomId());
                         EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("Room");builder.setModule("InvitePk");builder.setElement("Match");builder.setAction(EventAction.Click);
                        builder.put("uid", loginInfo.getUserId());builder.put("roomid", roomId);builder.put("Invitationtype", ids.size()-1);builder.put("time", 5);
                        tracker.track(builder.build());
                         createPkWithTime(ids, 5);
                     }
                    break;
                case R.id.pk_appoint_search_clean:
                    appointSearchEdit.setText("");
                    break;
				case R.id.pk_appoint_dialog_search:
                    toggleSearchScene(true);
                    break;
                case R.id.pk_appoint_search_cancel: {
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setPage("Room");builder.setModule("InvitePk");builder.setElement("SearchBox");builder.setAction(EventAction.Cancel);
                    builder.put("uid", loginInfo.getUserId());builder.put("roomid", roomId);
                    tracker.track(builder.build());
                    toggleSearchScene(false);
                    break;
                }
                // kickoffPk itself refuses a zero pkId.
                case R.id.tv_appoint_multi_pk_start_btn:
                    kickoffPk();
                    break;
                // In pkState 1 this cancels the pending PK. Otherwise, if the search box has text,
                // it sends the cached anchor IDs through inviteAnchorsByIds.
                case R.id.tv_appoint_multi_cancel_pk:
                    if (pkState == 1) {
                        if (requestPending) return;
                        EventTracker t3 = EventTracker.getInstance();
                        EventBuilder b3 = EventBuilder.create();
                        b3.setPage("Room");b3.setModule("InvitePk");b3.setElement("CancelMatch");b3.setAction(EventAction.Click);
                        b3.put("uid", loginInfo.getUserId());b3.put("roomid", roomId);b3.put("Invitationtype", selectedAnchorList.size() - 1);
                        t3.track(b3.build());
                        cancelPkRequest(pkId, 0);
                    } else if (TextUtils.isEmpty(appointSearchEdit.getText())) {
                        Utils.showToast("请填写主播id");
                    } else {
                        if (requestPending) return;
                        List<Long> inputList = new ArrayList<>();
                         if (!TextUtils.isEmpty(firstAnchorId)) inputList.add(Long.valueOf(firstAnchorId));
                         if (!TextUtils.isEmpty(secondAnchorId)) inputList.add(Long.valueOf(secondAnchorId));
                         hideKeyboard(appointSearchEdit);
                         inviteAnchorsByIds(inputList);
                    }
                     break;
                 case R.id.iv_appoint_pk_dialog_back:
                     dismissAppointDialog();
                     break;
                // In state 5 the cancel is sent with showCancel 1; in any other state with 0.
                case R.id.iv_appoint_pk_off:
                    EventTracker t4 = EventTracker.getInstance();
                    EventBuilder b4 = EventBuilder.create();
                    b4.setPage("Room");b4.setModule("PK");b4.setElement("HungUp");b4.setAction(EventAction.Click);
                    b4.put("uid", loginInfo.getUserId());b4.put("roomid", roomId);b4.put("fromroomid", fromRoomId);b4.put("Pkid", pkId);b4.put("Pktype", 0);
                    t4.track(b4.build());
                    if (pkState == 5) cancelPkRequest(pkId, 1);
                    else cancelPkRequest(pkId, 0);
                    break;
                case R.id.tv_random_pk_record:
                    showRandomRecordDialog();
                    break;
                case R.id.iv_random_record_back:
                    dismissRecordDialog();
                    break;
                // From the own-anchor panel, back returns to the mode chooser; from the chooser,
                // it closes the dialog.
                case R.id.iv_rank_pk_back:
                    if (currentAnchorLayout.getVisibility() == VISIBLE) switchRankPanel(true);
                    else dismissRankDialog();
                    break;
                case R.id.rank_pk_choose_mode_multi:
                    chooseMultiRandomMode();
                    break;
                case R.id.rank_pk_choose_mode_double:
                    chooseSingleRandomMode();
                    break;
                // State 0 starts a random match with the own room ID as its target string, and
                // state 1 cancels it. Other states ignore the tap.
                case R.id.rl_rank_pk_btn:
                    if (requestPending) return;
                    if (pkState == 0) {
                        EventTracker t5 = EventTracker.getInstance();
                        EventBuilder b5 = EventBuilder.create();
                        b5.setPage("Room");b5.setModule("PK");b5.setElement("Match");b5.setAction(EventAction.Click);
                        b5.put("uid", loginInfo.getUserId());b5.put("roomid", roomId);b5.put("RandomPKtype", isMultiRandomPk ? 1 : 0);
                        t5.track(b5.build());
                         createPk("" + roomId, 0, 0);
                    } else if (pkState == 1) {
                        EventTracker t6 = EventTracker.getInstance();
                        EventBuilder b6 = EventBuilder.create();
                        b6.setPage("Room");b6.setModule("PK");b6.setElement("CancelMatch");b6.setAction(EventAction.Click);
                        b6.put("uid", loginInfo.getUserId());b6.put("roomid", roomId);b6.put("RandomPKtype", isMultiRandomPk ? 1 : 0);
                        t6.track(b6.build());
                         cancelAutoMatch();
                    }
                    break;
                case R.id.tv_rank_pk_wait:
                    Utils.showToast("您已点击开始");
                    break;
                // Logs the early start and sends operate 1. The success callback replaces the
                // prepare buttons with the waiting text.
                case R.id.tv_rank_pk_start_btn:
                    if (requestPending) return;
                    EventTracker t7 = EventTracker.getInstance();
                    EventBuilder b7 = EventBuilder.create();
                    b7.setPage("Room");b7.setModule("PK");b7.setElement("PKEarly");b7.setAction(EventAction.Click);
                    b7.put("uid", loginInfo.getUserId());b7.put("roomid", roomId);b7.put("fromroomid", fromRoomId);b7.put("Pkid", pkId);b7.put("Pktype", 0);
                    t7.track(b7.build());
                    operateCmBeforePk(1);
                    break;
                case R.id.tv_rank_pk_finish:
                    cancelPkRequest(pkId, 1);
                    break;
                case R.id.tv_hang_up:
                    if (requestPending) return;
                    EventTracker t8 = EventTracker.getInstance();
                    EventBuilder b8 = EventBuilder.create();
                    b8.setPage("Room");b8.setModule("PK");b8.setElement("HungUp");b8.setAction(EventAction.Click);
                    b8.put("uid", loginInfo.getUserId());b8.put("roomid", roomId);b8.put("fromroomid", fromRoomId);b8.put("Pkid", pkId);b8.put("Pktype", 0);
                    t8.track(b8.build());
                     if (pkState == 5) cancelPkRequest(pkId, 1);
                     else cancelPkRequest(pkId, 0);
                    break;
                case R.id.iv_link_pk_back:
                    dismissLinkDialog();
                    break;
                // In pkState 1 this cancels the pending link invite. Otherwise the trimmed ID is
                // saved for a later prefill and resolved to a room before the link PK is created.
                case R.id.rl_link_pk_btn:
                    if (pkState == 1) {
                        if (requestPending) return;
                        cancelLinkPk(linkPkId);
                    } else if (TextUtils.isEmpty(linkPkEditText.getText())) {
                        Utils.showToast("请填写主播id");
                    } else {
                        if (requestPending) return;
                        linkPkInputId = linkPkEditText.getText().toString().trim();
                        hideKeyboard(linkPkEditText);
                        List<Long> inputList = new ArrayList<>();
                        inputList.add(Long.valueOf(linkPkInputId));
                        hideKeyboard(linkPkEditText);
                        inviteAnchorsByIds(inputList);
                    }
                    break;
                case R.id.tv_link_pk_finish:
                    if (requestPending) return;
                    EventTracker t9 = EventTracker.getInstance();
                    EventBuilder b9 = EventBuilder.create();
                    b9.setPage("Room");b9.setModule("PK");b9.setElement("HungUp");b9.setAction(EventAction.Click);
                    b9.put("uid", loginInfo.getUserId());b9.put("roomid", roomId);b9.put("fromroomid", fromRoomId);b9.put("Pkid", linkPkId);b9.put("Pktype", 2);
                    t9.track(b9.build());
                     cancelLinkPk(linkPkId);
                    break;
                case R.id.pk_modify_rule:
                    showPkRule();
                    dismissMainDialog();
                    break;
                // Each entry row first checks the room's PK ban. The tab opens only when the room
                // is not banned or its ban duration is not positive; request or parse errors keep
                // it closed.
                case R.id.ll_rank_pk:
                    checkBannedThen(() -> openRankTab());
                    break;
                case R.id.ll_appoint_pk:
                    checkBannedThen(() -> openAppointTab());
                    break;
                case R.id.ll_link_pk:
                    checkBannedThen(() -> openLinkTab());
                    break;
                default:
                    break;
           }
        }
    };
    
    /**
     * Tells fetchAnchorsAndEnter to create the PK once the IDs are resolved.
     */
    private void inviteAnchorsByIds(List<Long> ids) {
         fetchAnchorsAndEnter(ids, true);
    }

     /**
      * Accepts a link invite by cm ID. Success closes the menu, and failure shows the server
      * message.
      */
     private void acceptInvite(int pkId) {
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/cm/%d/accept/%d", roomId, pkId);
        ApiClient.post(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 requestPending = false;
                 if (code == 0) {
                         dismissMainDialog();
                 } else {
                     Utils.showToast(msg);
                 }
            }
        });
    }
    
    /**
     * Sends a pre-PK operation. For operate 1, unless the PK has already reached state 4, the
     * active tab replaces its prepare buttons with the waiting text and sets pkPendingFlag.
     * Operate 3 resets pkState to 0. A failure shows the server message.
     */
    private void operateCmBeforePk(int operate) {
        requestPending = true;
        HashMap<String,Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("uid", loginInfo.getUserId());
        params.put("operate", operate);
        ApiClient.post("/v2/ygames/pk/operateCmBeforePk", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                requestPending = false;
                if (code == 0) {
                    if (operate == 1) {
                        if (pkState != 4) {
                            if (pkTabType == 0) {
                                rankPkPrepareButtons.setVisibility(GONE);
                                rankWaitText.setVisibility(VISIBLE);
                                pkPendingFlag = true;
                            } else if (pkTabType == 1) {
                                appointPkPrepareButtons.setVisibility(GONE);
                                appointWaitText.setVisibility(VISIBLE);
                                pkPendingFlag = true;
                            }
                        }
                    } else if (operate == 3) {
                        pkState = 0;
                    }
                } else {
                    Utils.showToast(msg);
                }
            }
        });
    }

	/**
	 * Loads the online follows and rebuilds followList, marking anchors that are already picked so
	 * both lists agree. The title shows the count (3 gives "3位"), and the empty view shows when
	 * the count is 0.
	 */
	private void loadFollowList() {
        HashMap<String,Object> params = new HashMap<>();
        ApiClient.get("/v2/users/follows/online", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
				ArrayList<PKSelectAnchorBean> follows = PKSelectAnchorBean.json2FollowArray(response.getJsonArray("members", response.data));
				followList.clear();
				for (PKSelectAnchorBean anchor : follows) {
					anchor.setSelected(isAnchorSelected(anchor.getUid()));
					followList.add(anchor);
				}

				int count = followList.size();
				if (count == 0) {
                    appointFollowEmptyView.setVisibility(VISIBLE);
                } else {
                    appointFollowEmptyView.setVisibility(GONE);
                }
                appointFollowTitle.setText(count + "位");
				followAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the room's link PK and binds its participants. Non-zero codes are ignored.
     */
    private void loadCmInfo() {
        HashMap<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/cm/info/%d", roomId);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 if (code == 0) {
                     PKingAnchorInfo info = response.toObject(PKingAnchorInfo.class);
                     if (info != null) bindCmAnchors(info);
                 }
            }
        });
    }

    /**
     * Uses the same endpoint as loadPkInfo, but binds through bindPkingState into the random
     * dialog and restarts its countdown.
     */
    private void loadPkDetail(int pkId) {
        HashMap<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/pk/%d", pkId);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                if (code == 0) {
                     PKingAnchorInfo info = response.toObject(PKingAnchorInfo.class);
                     if (info != null) bindPkingState(info);
                }
            }
        });
    }

    /**
     * Binds the PK through bindPkingAnchors into the appoint dialog's slots.
     */
    private void loadPkInfo(int pkId) {
        HashMap<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/pk/%d", pkId);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 if (code == 0) {
                     PKingAnchorInfo info = response.toObject(PKingAnchorInfo.class);
                     if (info != null) bindPkingAnchors(info);
                 }
            }
        });
    }

    /**
     * Loads the first 20 invites. A missing list empties the adapter, while a non-zero code keeps
     * the rows already shown.
     */
    private void loadInviteList() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("startindex", 0);
        params.put("recordnum", 20);
        String url = String.format("/v2/ygames/pk/%d/pks/cm", roomId);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 if (code == 0) {
                     PKInviteList list = response.toObject(PKInviteList.class);
                     if (list != null && list.getPks() != null) {
                          inviteList.clear();
                          inviteList.addAll(list.getPks());
                     } else {
                          inviteList.clear();
                     }
                     inviteAdapter.notifyDataSetChanged();
                 }
            }
        });
    }

    /**
     * type selects the history kind in the path. 0 fills historyList and any other value fills the
     * link dialog's list. Invite buttons are disabled while pkState is 1.
     */
    private void loadPkHistory(int type) {
        HashMap<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/pk/%d/pkhistory/%d", roomId, type);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 if (code == 0) {
                     PKRecordInfo records = response.toObject(PKRecordInfo.class);
                     if (type == 0) {
                          if (records != null && records.getPks() != null) {
                              historyList.clear();
                              historyList.addAll(records.getPks());
                          } else {
                              historyList.clear();
                          }
                          historyAdapter.setInviteEnabled(pkState != 1);
                          historyAdapter.notifyDataSetChanged();
                     } else {
                          if (records != null && records.getPks() != null) {
                              linkAnchorList.clear();
                              linkAnchorList.addAll(records.getPks());
                          } else {
                              linkAnchorList.clear();
                          }
                          linkHistoryAdapter.setInviteEnabled(pkState != 1);
                          linkHistoryAdapter.notifyDataSetChanged();
                     }
                 }
            }
        });
    }

    /**
     * Fills the record list. When there are no records, the empty-state layout is shown.
     */
    private void loadRandomRecord() {
        HashMap<String,Object> params = new HashMap<>();
        String url = String.format("/v2/ygames/pk/%d/pkhistory/new", roomId);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                    if (code == 0) {
                        PKRankRecordData data = response.toObject(PKRankRecordData.class);
                        if (data != null && data.getPks() != null && data.getPks().size() > 0) {
                             recordList.clear();
                             recordList.addAll(data.getPks());
                             rankRecordLayout.setVisibility(GONE);
                        } else {
                             recordList.clear();
                             rankRecordLayout.setVisibility(VISIBLE);
                        }
                        recordAdapter.notifyDataSetChanged();
                    }
            }
        });
    }
    
    /**
     * Resolves show IDs to room IDs; for example, [101, 202] is sent as "101,202", and the strList
     * JSON text is read with Gson. The link flow creates a link PK with the first room, and any
     * other flow joins all rooms and creates a PK. requestPending stays set into that create call.
     * A failed or empty lookup clears it after the toast.
     */
    private void fetchAnchorsAndEnter(List<Long> showIds, boolean createAfterFetch) {
        requestPending = true;
        String ids = "";
        for (int i = 0; i < showIds.size(); i++) {
            ids += String.valueOf(showIds.get(i));
            if (i != showIds.size() - 1) ids += ",";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("showIds", ids);
        ApiClient.get("/v2/ygames/anchor/infos", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                 if (code == 0) {
                        String idsStr = response.getJsonText("strList");
                       List<String> roomIds = (List<String>) new Gson().fromJson(idsStr, new TypeToken<List<String>>() {}.getType());
                       if (roomIds != null && roomIds.size() != 0) {
                             if (pkTabType == 2) {
                                 EventTracker t = EventTracker.getInstance();
                                 EventBuilder b = EventBuilder.create();
                                 b.setPage("Room");b.setModule("PK");b.setElement("Enterid");b.setAction(EventAction.Click);
                                 b.put("uid", loginInfo.getUserId());b.put("roomid", roomId);b.put("fromroomid", roomIds.get(0));b.put("Pktype", 2);
                                 t.track(b.build());
                                  if (createAfterFetch) createCoomicPk(Integer.parseInt(roomIds.get(0)));
                             } else {
                                   String targetIds = "";
                                   for (int i = 0; i < roomIds.size(); i++) {
                                       targetIds += roomIds.get(i);
                                       if (i != roomIds.size() - 1) targetIds += ",";
                                   }
                                    EventTracker t = EventTracker.getInstance();
                                    EventBuilder b = EventBuilder.create();
                                    b.setPage("Room");b.setModule("PK");b.setElement("Enterid");b.setAction(EventAction.Click);
                                    b.put("uid", loginInfo.getUserId());b.put("roomid", roomId);b.put("fromroomid", targetIds);b.put("Pktype", 1);
                                    t.track(b.build());
                                   if (createAfterFetch) createPk(targetIds, 0, 0);
                             }
                       } else {
                           Utils.showToast(msg);
                           requestPending = false;
                       }
                 } else {
                     Utils.showToast(msg);
                     requestPending = false;
                 }
            }
        });
    }

    /**
     * Sets the multi flag before the panel switch, because only switchRankPanel(true) resets it.
     * It then shows the multi title and note in place of the win-streak line.
     */
    private void chooseMultiRandomMode() {
        isMultiRandomPk = true;
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setPage("Room");builder.setModule("PK");builder.setElement("RandomPk");builder.setAction(EventAction.Click);
        builder.put("uid", loginInfo.getUserId());builder.put("roomid", roomId);builder.put("RandomPKtype", 1);
        tracker.track(builder.build());
        switchRankPanel(false);
        rankDialogTitle.setText("多人随机PK");
        rankWinStreakText.setVisibility(GONE);
        rankMultiNoteView.setVisibility(VISIBLE);
        switchRankPanel(false);
    }

    /**
     * Binding comes before loading, because the record callback fills the list and adapter made in
     * bindRandomRecordViews. No dismiss listener is set, so closing this dialog leaves the others
     * as they are.
     */
    private void showRandomRecordDialog() {
        rankRecordDialog = new PopupDialog();
        View view = View.inflate(context, R.layout.layout_rank_pk_record_dialog, null);
        bindRandomRecordViews(view);
        loadRandomRecord();
        rankRecordDialog.show(context, view, 1.0f, 80, -1, DensityUtils.dipToPx(378.0f), 0, R.style.dialog_transparent);
    }

    /**
     * Creates the record list and its adapter, and wires the back button to clickListener.
     */
    private void bindRandomRecordViews(View view) {
        recordList = new ArrayList<>();
        ImageView back = view.findViewById(R.id.iv_random_record_back);
        RecyclerView recordRecycler = view.findViewById(R.id.rank_pk_record_recycler);
        rankRecordLayout = view.findViewById(R.id.ll_rank_pk_record);
        back.setOnClickListener(clickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordRecycler.setLayoutManager(layoutManager);
        recordAdapter = new PkRankRecordAdapter(context, recordList);
        recordRecycler.setAdapter(recordAdapter);
    }
}
