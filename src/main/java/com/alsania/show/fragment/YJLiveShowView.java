/*
 * Builds the room's main page in code and updates it as the activity reports room events. The
 * constructor keeps the context as audioShowActivity when it is one, then buildPanels lays out the
 * top bar, info column, PK container, bottom bar, chat list, gift strip, right column and love
 * layer. The managers that need the activity are made only in that case. After that the activity
 * drives the view through public methods for anchor info, viewers, chat lines, banners, PK, voice
 * link and mic seats. The shared state is the anchor, the members list, the host value and a PK
 * handler that pkHandler creates lazily and stopPkEvent drops. onNewIntent clears per-room state,
 * and onDestroy cancels the love timer and releases the PK, mic and game managers.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsania.cylara.CylaRaMicManager;
import com.alsania.cylara.control.PkActionRequest;
import com.alsania.cylara.bean.CylaRaMicGiftBean;
import com.alsania.cylara.view.CylaRaMicView;
import com.alsania.domain.CatchData;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.fragment.ViewerDialogFragment;
import com.alsania.fansclub.FansClubController;
import com.alsania.manager.center.SpaceCenterBgView;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.utils.pk.OneKeyGiftHelper;
import com.alsania.show.utils.pk.PkMessageHandler;
import com.alsania.show.view.GlobalMsgFlySmallView;
import com.alsania.show.view.VideoLevelDialog;
import com.alsania.roomgame.SUDGameManager;
import com.alsania.roomgame.SudGameApplyManager;
import com.alsania.stage.view.StageRoomProgrammeView;
import com.alsania.ui.avatarFrame.AvatarFrameView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.CustomShowMessageView;
import com.alsania.view.CustomViewPager;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.ChatSpanBuilder;
import com.alsania.voicelink.callback.IVoiceLinkSwitchRoom;
import com.alsania.voicelink.manager.VoiceLinkedManager;
import com.alsania.wishlist.WishListManager;
import com.bumptech.glide.Glide;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;

import app.combo.SendTogetherManager;
import app.show.adapter.AudienceListAdapter;
import com.elbedex.ui.R;
import app.lanrarex.LanraRexController;
import com.alsania.textdecoration.view.AutoFixEditView;
import com.alsania.textdecoration.view.DragLayout;
import app.pk.dialog.RedPacketManager;
import app.stage.StageRoomManager;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.greenrobot.eventbus.EventBus;

/**
 * The room's main page (page 1 of the room pager, or R.id.room_main_ui_view in push mode): anchor
 * bar with follow button and contribution, viewer count and avatars, public chat, notices and
 * global banners, the bottom bar (chat, gift, share, mic, chest box, the anchor's PK) and the
 * panels hung on it (PK, red packets, wish list, fans club, send-together, one-key gift, love
 * bubbles).
 */
public class YJLiveShowView extends RelativeLayout {

    /**
     * addChatLine removes the oldest line once the count passes this, so chatList holds at most
     * 200 lines.
     */
    private static final int MAX_CHAT_LINES = 200;

    /**
     * Null when the view is built from any other context; buildPanels then makes none of the
     * managers or the stage header.
     */
    public AudioShowActivity audioShowActivity;
    /**
     * Made in setAnchorInfo only in a CylaRa room, and only once while it is null. onDestroy
     * releases it and sets it back to null.
     */
    public CylaRaMicManager cylaRaMicManager;
    /**
     * Added to pkContainer once and kept there: stopPkEvent skips it when it clears the PK panels.
     */
    public CylaRaMicView roomMicView;
    /**
     * Created with gameContainer in setAnchorInfo. onDestroy calls destroyMG on it and nulls it.
     */
    public SUDGameManager sudGameManager;
    private FrameLayout gameContainer; // beside roomMicView in pkContainer
    /**
     * Made with the view, so getSudGameApplyManager never returns null.
     */
    private final SudGameApplyManager sudGameApplyManager = new SudGameApplyManager();
    public ImageView mMinimizedGameIcon;
    public View rlv_cwei;
    public ImageView iv_switch_start_live;
    public ImageView mRobRoomImage;
    public SpaceCenterBgView mSpaceCenterBgView;
    public LoveAnimLayout rl_love_anim;
    public int[] bubbleResIds = {android.R.drawable.star_on, android.R.drawable.star_big_on,
            android.R.drawable.btn_star_big_on, android.R.drawable.ic_menu_compass,
            android.R.drawable.ic_menu_myplaces};
    /**
     * addLoveAnimation cancels any earlier timer before it makes a new one, so at most one love
     * schedule runs at a time.
     */
    public Timer loveAnimTimer;

    private LinearLayout topBar;
    private ImageView anchorAvatar;
    private TextView anchorName;
    private TextView anchorLevel;
    private TextView followButton;
    private TextView hostValueText;
    private TextView audienceNumText;
    private ViewerDialogFragment audienceDialog;
    private LinearLayout memberAvatars;
    private TextView noticeBanner;
    private TextView globalMsg;
    private FrameLayout smallGlobalMsg; // holds the running GlobalMsgFlySmallView
    private final ArrayDeque<Runnable> smallGlobalMsgQueue = new ArrayDeque<>(); // banners waiting for the running one's end
    private TextView timeText;
    private ScrollView chatScroll;
    private LinearLayout chatList;
    private CustomShowMessageView giftStrip;
    private LinearLayout bottomBar;
    private TextView micButton;
    private TextView planeButton;
    private TextView pkButton;
    private View redPoint;
    private View pkDot;
    private RelativeLayout pkContainer;
    private FrameLayout wishContainer;
    private RelativeLayout redPacketContainer;
    private RelativeLayout oneKeyGiftContainer;
    private FrameLayout userStarFlyingContainer;
    private TextView qualityButton;
    private TextView decorationButton;
    private LinearLayout rightColumn;

    /**
     * Newest first: addRoomMember removes any entry with the same uid and then inserts at index 0.
     */
    private final List<RoomMemberInfo> members = new ArrayList<>();
    private AnchorBean anchor;
    /**
     * Summed by addAnchorHostValue, replaced by updateContribution, and reset to 0 by onNewIntent.
     */
    private long anchorHostValue;
    private long cylaRaGoldTotal;
    /**
     * The last value passed to setRelation. changeStageRelation reapplies it, and setAnchorInfo
     * falls back to it when baseInfo is null.
     */
    private int relation;
    private long fullForbiddenUntil; // the uptime the room-wide silence (502) ends at
    private int chatBottomMargin;
    /**
     * Set from the fight-king status and cleared by stopPkEvent. isPkFightKingPking reads it with
     * the handler's panel state.
     */
    private boolean fightKingPking;
    private String noteBannerJumpUrl;
    /**
     * Null until pkHandler makes it for the first PK message; stopPkEvent releases it and sets it
     * back to null.
     */
    private PkMessageHandler pkMessageHandler;
    private RedPacketManager redPacketManager;
    private WishListManager wishListManager;
    private FansClubController fansClubController;
    private SendTogetherManager sendTogetherManager;
    private OneKeyGiftHelper oneKeyGiftHelper;
    private StageRoomManager stageRoomManager;
    private LanraRexController textDecorationManager;
    private VoiceLinkedManager voiceLinkedManager;

    public YJLiveShowView(Context context) {
        this(context, null);
    }

    public YJLiveShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast must happen before buildPanels, because the adapters and managers built there
        // take audioShowActivity.
        if (context instanceof AudioShowActivity) {
            audioShowActivity = (AudioShowActivity) context;
        }
        buildPanels(context);
    }

    private void buildPanels(Context context) {
        topBar = new LinearLayout(context);
        // Generated ids let the RelativeLayout rules below (BELOW, ABOVE) refer to these views.
        topBar.setId(View.generateViewId());
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(dp(8), dp(8), dp(8), dp(8));
        anchorAvatar = new ImageView(context);
        anchorAvatar.setBackgroundColor(Color.GRAY);
        topBar.addView(anchorAvatar, new LinearLayout.LayoutParams(dp(36), dp(36)));
        LinearLayout anchorTexts = new LinearLayout(context);
        anchorTexts.setOrientation(LinearLayout.VERTICAL);
        anchorName = text(context, 14);
        anchorLevel = text(context, 11);
        hostValueText = text(context, 11);
        anchorTexts.addView(anchorName);
        anchorTexts.addView(anchorLevel);
        anchorTexts.addView(hostValueText);
        // Zero width with weight 1, beside the member scroll's weight 2. The name column gets one
        // third of the bar's width left after its fixed children, and the avatars get two thirds.
        topBar.addView(anchorTexts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        followButton = text(context, 13);
        followButton.setText("+ 关注");
        followButton.setBackgroundColor(0xFFFF4F86);
        followButton.setPadding(dp(8), dp(4), dp(8), dp(4));
        // Requests relation type 1 for the anchor. The tap does nothing until setAnchorInfo has
        // given an anchor.
        followButton.setOnClickListener(v -> {
            if (audioShowActivity != null && anchor != null) {
                audioShowActivity.requestUserRelation(1, anchor.getAnchor_uid());
            }
        });
        topBar.addView(followButton);
        HorizontalScrollView memberScroll = new HorizontalScrollView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Integer division trims the width to whole 32dp steps. At density 1, a 150px
                // measure gives 150 / 32 = 4, then 4 * 32 = 128px, so four whole avatars fit.
                setMeasuredDimension(getMeasuredWidth() / (dp(28) + dp(4)) * (dp(28) + dp(4)), getMeasuredHeight()); // whole avatars only, the rest scrolled to
            }
        };
        memberAvatars = new LinearLayout(context);
        // Assigned here, before any refreshAudienceHeader call can use it; the field itself is
        // declared in the viewers section.
        audienceAdapter = new AudienceListAdapter(audioShowActivity);
        memberScroll.addView(memberAvatars);
        topBar.addView(memberScroll, new LinearLayout.LayoutParams(0, dp(32), 2)); // shares the bar's room with the name, so the buttons after it stay in the window
        audienceNumText = text(context, 12);
        audienceNumText.setText("0");
        audienceNumText.setId(R.id.tv_audience_num);
        // List type 3 opens the viewer panel at the viewers; see showAudienceDialog.
        audienceNumText.setOnClickListener(v -> showAudienceDialog(3));
        topBar.addView(audienceNumText);
        iv_switch_start_live = new ImageView(context);
        iv_switch_start_live.setImageResource(android.R.drawable.ic_media_play);
        iv_switch_start_live.setVisibility(GONE);
        topBar.addView(iv_switch_start_live, new LinearLayout.LayoutParams(dp(28), dp(28)));
        // The anchor's video quality (VideoLevelDialog, from the room's quality); shown in her video push room.
        qualityButton = button(context, "清晰度");
        qualityButton.setVisibility(GONE);
        // Reads the activity's current quality at each tap, so the dialog opens on the latest
        // value.
        qualityButton.setOnClickListener(v -> new VideoLevelDialog(audioShowActivity, audioShowActivity.getVideoQuality()).show());
        topBar.addView(qualityButton);
        // The room's close: the activity's leaveRoom (the anchor is asked to stop her show first).
        TextView closeButton = button(context, "关闭");
        closeButton.setId(R.id.iv_room_close);
        closeButton.setOnClickListener(v -> audioShowActivity.leaveRoom(v));
        topBar.addView(closeButton);
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSpaceCenterBgView = new SpaceCenterBgView(context); // grab-C's row, under the top bar; the info column (programme strip) lies below it
        mSpaceCenterBgView.setId(View.generateViewId());
        mSpaceCenterBgView.setVisibility(GONE);
        LinearLayout infoColumn = new LinearLayout(context);
        infoColumn.setId(View.generateViewId());
        infoColumn.setOrientation(LinearLayout.VERTICAL);
        noticeBanner = banner(context, 0x99335577);
        noticeBanner.setOnClickListener(v -> {
            if (audioShowActivity != null && !TextUtils.isEmpty(noteBannerJumpUrl)) {
                audioShowActivity.openPosterUrl(noteBannerJumpUrl);
            }
        });
        globalMsg = banner(context, 0x99AA6600);
        smallGlobalMsg = new FrameLayout(context);
        smallGlobalMsg.setVisibility(GONE);
        timeText = banner(context, 0x66000000);
        infoColumn.addView(noticeBanner);
        infoColumn.addView(globalMsg);
        infoColumn.addView(smallGlobalMsg);
        infoColumn.addView(timeText);
        LayoutParams infoParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.addRule(BELOW, mSpaceCenterBgView.getId()); // the top bar while grab-C is gone
        addView(infoColumn, infoParams);

        pkContainer = new RelativeLayout(context);
        pkContainer.setId(View.generateViewId());
        LayoutParams pkParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pkParams.addRule(BELOW, infoColumn.getId());
        addView(pkContainer, pkParams);
        userStarFlyingContainer = new FrameLayout(context);
        // Copies pkParams, so it takes the same place below the info column. Being added later, it
        // draws over the PK container.
        addView(userStarFlyingContainer, new LayoutParams(pkParams));

        bottomBar = new LinearLayout(context);
        bottomBar.setId(View.generateViewId());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setPadding(dp(8), dp(6), dp(8), dp(6));
        TextView chatButton = button(context, "聊天");
        // display 1 shows the input panel in mode 0, with focus 0.
        chatButton.setOnClickListener(v -> showInputFragment(1, 0));
        TextView giftButton = button(context, "礼物");
        giftButton.setOnClickListener(v -> showGiftDialog("bottom"));
        TextView shareButton = button(context, "分享");
        shareButton.setOnClickListener(v -> showShareDialog());
        // The seated user's own mic (shown while he holds a seat, CylaRaFlags): a tap closes it
        // (seat action 10) or opens it again (9).
        micButton = button(context, "麦克风");
        micButton.setVisibility(GONE);
        micButton.setOnClickListener(v -> {
            if (cylaRaMicManager != null) {
                // Posted on the default EventBus. Before cylaRaMicManager exists the tap does
                // nothing.
                EventBus.getDefault().post(cylaRaMicManager.isMicEnabled()
                        ? PkActionRequest.createType10(audioShowActivity.getRoomId()) : PkActionRequest.createType9(audioShowActivity.getRoomId()));
            }
        });
        planeButton = button(context, "飞屏");
        planeButton.setVisibility(GONE);
        // The same input panel as the chat button, opened with focus 1.
        planeButton.setOnClickListener(v -> showInputFragment(1, 1));
        TextView chestButton = button(context, "宝箱");
        chestButton.setId(R.id.iv_chest_box);
        chestButton.setOnClickListener(v -> audioShowActivity.showTreasureBox());
        pkButton = button(context, "PK");
        pkButton.setId(R.id.iv_live_pk);
        pkButton.setVisibility(GONE);
        pkButton.setOnClickListener(v -> showPkMenu());
        bottomBar.addView(chatButton);
        bottomBar.addView(giftButton);
        bottomBar.addView(shareButton);
        bottomBar.addView(micButton);
        bottomBar.addView(planeButton);
        // The two dots are bar siblings, not overlays: redPoint sits after the chest and text
        // buttons, and pkDot after the PK button.
        redPoint = dot(context);
        pkDot = dot(context);
        bottomBar.addView(chestButton);
        // The anchor picks her room's text decoration (LanraRexController's styles); shown in her push room.
        decorationButton = button(context, "文字");
        decorationButton.setVisibility(GONE);
        // The button is shown only by setAnchorInfo when the activity exists, which is also the
        // only case in which textDecorationManager is made.
        decorationButton.setOnClickListener(v -> textDecorationManager.loadDecorations());
        bottomBar.addView(decorationButton);
        bottomBar.addView(redPoint);
        bottomBar.addView(pkButton);
        bottomBar.addView(pkDot);
        mMinimizedGameIcon = new ImageView(context);
        mMinimizedGameIcon.setVisibility(GONE);
        // a tap resumes the game the engine minimized (onCocosToAppMinimize), as a tap on its box does
        mMinimizedGameIcon.setOnClickListener(v -> {
            // Hides the icon first, then asks the activity to select the box at its selectedIndex.
            resumeMinimizedGame();
            audioShowActivity.selectBoxByGameCode(audioShowActivity.selectedIndex);
        });
        bottomBar.addView(mMinimizedGameIcon, new LinearLayout.LayoutParams(dp(36), dp(36)));
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottomParams);

        chatScroll = new ScrollView(context);
        chatScroll.setId(View.generateViewId());
        chatList = new LinearLayout(context);
        chatList.setOrientation(LinearLayout.VERTICAL);
        chatScroll.addView(chatList);
        LayoutParams chatParams = new LayoutParams(dp(260), dp(200));
        chatParams.addRule(ABOVE, bottomBar.getId());
        // With alignWithParent, the chat sits on the parent's bottom while bottomBar is GONE, as
        // setInputShowing and setLandscape make it.
        chatParams.alignWithParent = true;
        addView(chatScroll, indexOfChild(pkContainer), chatParams); // under the seats and the PK panel: on a short screen they stay on top to be read and tapped
        giftStrip = new CustomShowMessageView(context); // two 40dp rows of gift messages above the chat
        giftStrip.setActivity(audioShowActivity);
        LayoutParams stripParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(80));
        stripParams.addRule(ABOVE, chatScroll.getId());
        addView(giftStrip, stripParams);

        wishContainer = new FrameLayout(context);
        redPacketContainer = new RelativeLayout(context);
        oneKeyGiftContainer = new RelativeLayout(context);
        rightColumn = new LinearLayout(context);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        // The wish container is fixed at 80dp wide; the red-packet and one-key containers take
        // their own size.
        rightColumn.addView(wishContainer, new LinearLayout.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT));
        rightColumn.addView(redPacketContainer);
        rightColumn.addView(oneKeyGiftContainer);
        mRobRoomImage = new ImageView(context);
        mRobRoomImage.setVisibility(GONE);
        rightColumn.addView(mRobRoomImage, new LinearLayout.LayoutParams(dp(60), dp(60)));
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(ABOVE, bottomBar.getId());
        // Like the chat, the column drops to the parent's bottom while the bottom bar is hidden.
        rightParams.alignWithParent = true;
        addView(rightColumn, rightParams);

        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(BELOW, topBar.getId());
        // Rules are resolved at layout, so infoColumn's BELOW rule can name this view even though
        // it is added later. Added here, it draws over the views added before it.
        addView(mSpaceCenterBgView, centerParams);
        rlv_cwei = new View(context);
        // A zero-size view, so it takes no room in the layout.
        addView(rlv_cwei, new LayoutParams(0, 0));
        rl_love_anim = new LoveAnimLayout(context);
        LayoutParams loveParams = new LayoutParams(dp(80), dp(240));
        loveParams.addRule(ALIGN_PARENT_RIGHT);
        loveParams.addRule(ABOVE, bottomBar.getId());
        loveParams.alignWithParent = true;
        // Added after the right column, so bubbles drawn in this 80×240dp area float over it.
        addView(rl_love_anim, loveParams);

        // Every manager below needs the activity; without one, their getters return null.
        if (audioShowActivity != null) {
            redPacketManager = new RedPacketManager(audioShowActivity, redPacketContainer);
            wishListManager = new WishListManager(audioShowActivity, wishContainer);
            fansClubController = new FansClubController(audioShowActivity);
            sendTogetherManager = new SendTogetherManager(audioShowActivity);
            oneKeyGiftHelper = new OneKeyGiftHelper(audioShowActivity);
            oneKeyGiftHelper.attachView(oneKeyGiftContainer);
            // The host's draggable text decoration: the views LanraRexController looks up by id.
            RelativeLayout decorationLayout = new RelativeLayout(context);
            DragLayout dragLayout = new DragLayout(context);
            dragLayout.setId(R.id.text_drag_layout);
            AutoFixEditView dragEdit = new AutoFixEditView(context);
            dragEdit.setId(R.id.text_drag_edit);
            dragEdit.setBackground(null); // the style's picture is the box (dragLayout's); the text fits the 32dp the controller gives
            dragEdit.setPadding(dp(5), 0, dp(5), 0);
            dragEdit.setTextSize(14);
            dragEdit.setTextColor(0xFF222222);
            ImageView dragClose = new ImageView(context);
            dragClose.setId(R.id.text_close);
            dragClose.setImageResource(R.drawable.icon_army_title_close);
            dragLayout.addView(dragEdit);
            dragLayout.addView(dragClose);
            decorationLayout.addView(dragLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            decorationLayout.setVisibility(GONE);
            // A full-size layer kept GONE; it is handed to LanraRexController with the ids it
            // looks up inside.
            addView(decorationLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            textDecorationManager = new LanraRexController(audioShowActivity, decorationLayout);
            RelativeLayout rlAnchorInfo = new RelativeLayout(context);
            RelativeLayout rlStageAnchorInfo = new RelativeLayout(context);
            RelativeLayout rlAnchorValue = new RelativeLayout(context);
            StageRoomProgrammeView programmeView = new StageRoomProgrammeView(context);
            AvatarFrameView anchorStarIcon = new AvatarFrameView(context);
            rlStageAnchorInfo.setVisibility(GONE);
            // the stage anchor's header: the views StageRoomManager binds by id
            LinearLayout stageAnchor = new LinearLayout(context);
            ImageView stageAvatar = new ImageView(context);
            stageAvatar.setId(R.id.iv_stage_anchor_avatar);
            stageAvatar.setBackgroundColor(Color.GRAY);
            TextView stageName = text(context, 12);
            stageName.setId(R.id.tv_stage_live_tag);
            ImageView stageFollow = new ImageView(context);
            stageFollow.setId(R.id.iv_stage_anchor_follow);
            stageFollow.setImageResource(android.R.drawable.ic_input_add);
            stageFollow.setBackgroundColor(0xFFFF4F86);
            stageAnchor.addView(stageAvatar, new LinearLayout.LayoutParams(dp(24), dp(24)));
            stageAnchor.addView(stageName);
            stageAnchor.addView(stageFollow, new LinearLayout.LayoutParams(dp(24), dp(24)));
            rlStageAnchorInfo.addView(stageAnchor);
            programmeView.setVisibility(GONE);
            // Added after the time banner, so the anchor info, stage header, value row and
            // programme strip come below the notices.
            infoColumn.addView(rlAnchorInfo);
            infoColumn.addView(rlStageAnchorInfo);
            infoColumn.addView(rlAnchorValue);
            infoColumn.addView(programmeView);
            rlAnchorInfo.addView(anchorStarIcon, new RelativeLayout.LayoutParams(dp(24), dp(24)));
            // The callback taps anchorAvatar, which opens the profile card once setAnchorInfo has
            // set its listener.
            stageRoomManager = new StageRoomManager(audioShowActivity, rlAnchorInfo, rlStageAnchorInfo, rlAnchorValue,
                    programmeView, v -> anchorAvatar.performClick(), anchorLevel, anchorStarIcon);
        }
    }

    private int dp(int value) {
        // Rounds half up. For example, 36dp at density 2.625 gives 94.5 + 0.5 = 95px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        // Single-line by default; addChatLine switches chat items back to multi-line.
        view.setSingleLine(true);
        return view;
    }

    private TextView banner(Context context, int color) {
        TextView view = text(context, 12);
        view.setBackgroundColor(color);
        view.setPadding(dp(8), dp(2), dp(8), dp(2));
        // Banners start GONE. showNoteBanner and showBanner make them visible.
        view.setVisibility(GONE);
        return view;
    }

    private TextView button(Context context, String label) {
        TextView view = text(context, 13);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0x66000000);
        // Every button is 36dp tall with a 6dp gap on its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(36));
        params.rightMargin = dp(6);
        view.setLayoutParams(params);
        view.setPadding(dp(8), 0, dp(8), 0);
        return view;
    }

    private View dot(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.RED);
        view.setVisibility(GONE);
        view.setLayoutParams(new LinearLayout.LayoutParams(dp(8), dp(8)));
        return view;
    }

    private PkMessageHandler pkHandler() {
        // Built once, and only with an activity. The three roots are appended to pkContainer after
        // any mic view or game container already in it.
        if (pkMessageHandler == null && audioShowActivity != null) {
            RelativeLayout fkRoot = new RelativeLayout(getContext());
            RelativeLayout statusRoot = new RelativeLayout(getContext());
            FrameLayout topRoot = new FrameLayout(getContext());
            pkContainer.addView(topRoot);
            pkContainer.addView(fkRoot);
            pkContainer.addView(statusRoot);
            pkMessageHandler = new PkMessageHandler(audioShowActivity, pkContainer, topRoot, fkRoot, statusRoot);
        }
        return pkMessageHandler;
    }

    // ---- anchor bar ----

    public void setAnchorInfo(AnchorBean anchor) {
        this.anchor = anchor;
        // The quality button shows only in a push room that is not CylaRa. The text button shows
        // in any push room.
        qualityButton.setVisibility(audioShowActivity != null && audioShowActivity.getPushFragment() != null && !audioShowActivity.isCylaRa() ? VISIBLE : GONE);
        decorationButton.setVisibility(audioShowActivity != null && audioShowActivity.getPushFragment() != null ? VISIBLE : GONE);
        // With a null anchor the two buttons are still updated, but the name, avatar and PK button
        // keep their old state.
        if (anchor == null) {
            return;
        }
        anchorName.setText(anchor.getAnchor_nickname());
        // Prefers the relation in the activity's baseInfo; without baseInfo, the current relation
        // is applied again.
        setRelation(audioShowActivity.baseInfo != null ? audioShowActivity.baseInfo.getRelation() : relation);
        if (!TextUtils.isEmpty(anchor.getAnchor_avatar())) {
            Glide.with(this).load(anchor.getAnchor_avatar()).into(anchorAvatar);
        }
        // The PK button is the anchor's: only her push room holds the PK dialogs (menuHolder).
        pkButton.setVisibility(audioShowActivity != null && audioShowActivity.menuHolder != null ? VISIBLE : GONE);
        // The listener captures this call's anchor, so a later setAnchorInfo call replaces it.
        anchorAvatar.setOnClickListener(v -> audioShowActivity.refreshRoomMode(anchor.getAnchor_uid())); // her profile card
        // Runs once per view: the null check on cylaRaMicManager keeps a second setAnchorInfo from
        // making new seats or a second game.
        if (audioShowActivity != null && audioShowActivity.isCylaRa() && cylaRaMicManager == null) {
            if (roomMicView == null) {
                roomMicView = new CylaRaMicView(getContext());
                pkContainer.addView(roomMicView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (sudGameManager == null) {
                gameContainer = new FrameLayout(getContext());
                pkContainer.addView(gameContainer);
                sudGameManager = new SUDGameManager(audioShowActivity);
                sudGameManager.initGame(gameContainer);
            }
            cylaRaMicManager = new CylaRaMicManager(audioShowActivity, "", roomMicView);
        }
    }

    public SudGameApplyManager getSudGameApplyManager() {
        return sudGameApplyManager;
    }

    public void setAnchorGradeInfo() {
        if (anchor != null) {
            anchorName.setText(anchor.getAnchor_nickname());
        }
    }

    public void upDateAnchorLevel(String levelUrl) {
        // Only stores the URL as the level text's tag; no image is loaded here.
        anchorLevel.setTag(levelUrl);
    }

    public void setAnchorStarIcon(String url) {
        // Stores the star icon URL as the level text's content description.
        anchorLevel.setContentDescription(url);
    }

    public void updateGrade(String level, String exp) {
        // For example, level "12" and exp "300" show "Lv.12  300".
        anchorLevel.setText("Lv." + level + "  " + exp);
    }

    /** 0 or 1 (not following) shows the follow button; 2 or 3 (following) hides it, as does the anchor's own room. */
    public void setRelation(int relation) {
        setRelation(relation, false);
    }

    public void setRelation(int relation, boolean needToast) {
        this.relation = relation;
        // && binds before ||, so the button hides when relation is 2 or more, or when an activity
        // exists and its drawer is open. Relation 1 with the drawer closed shows it.
        followButton.setVisibility(relation >= 2 || audioShowActivity != null && audioShowActivity.drawerOpen ? GONE : VISIBLE);
    }

    public void changeStageRelation() {
        setRelation(relation);
    }

    public void addAnchorHostValue(long value) {
        // For example, a value of 100 plus 50 shows 150. It counts from whatever
        // updateContribution last set.
        anchorHostValue += value;
        hostValueText.setText(String.valueOf(anchorHostValue));
    }

    /**
     * Shares hostValueText with the host value, so whichever setter runs last decides the text.
     */
    public void setCylaRaGoldTotalValue(long value) {
        cylaRaGoldTotal = value;
        hostValueText.setText(String.valueOf(cylaRaGoldTotal));
    }

    public void updateContribution(long totalContribute, long totalGift, long showTime) {
        // Resets the running sum, so later addAnchorHostValue calls add to totalContribute. For
        // example, 1200 and 300 show "1200 / 300".
        anchorHostValue = totalContribute;
        hostValueText.setText(totalContribute + " / " + totalGift);
    }

    public void refreshContribution() {
        hostValueText.setText(String.valueOf(anchorHostValue));
    }

    public void showContribution() {
        hostValueText.setVisibility(VISIBLE);
    }

    public void dismissContributionDialog() {
        hostValueText.setVisibility(VISIBLE);
    }

    public void setAnchorSceneData(int rank, int rankLine, long stageCoin, long stageScore, long freeScore) {
        // For example, rank 3 with stageScore 500 shows "No.3  500".
        hostValueText.setText("No." + rank + "  " + stageScore);
    }

    public void updateFansClubLevel() {
        if (fansClubController != null) {
            fansClubController.joinFansClubIfNeeded();
        }
    }

    // ---- viewers ----

    private AudienceListAdapter audienceAdapter;

    public void setAudiencesNum(int count) {
        audienceNumText.setText(String.valueOf(count));
    }

    public void setRoomMemberInfos(List<RoomMemberInfo> infos) {
        // The elements are copied into the view's own list, so later changes to the caller's list
        // do not reach the header.
        members.clear();
        members.addAll(infos);
        refreshAudienceHeader();
    }

    public void addRoomMember(RoomMemberInfo info) {
        // Removing first keeps each uid once and moves a returning member to the front. Note that
        // the header is rebuilt twice, once here and once after the insert.
        reMoveRoomMember(info.uid);
        members.add(0, info);
        refreshAudienceHeader();
    }

    public void reMoveRoomMember(int uid) {
        // Walks backwards so that removing an entry does not skip the one after it.
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).uid == uid) {
                members.remove(i);
            }
        }
        refreshAudienceHeader();
    }

    public void updateAudienceAvatarFrame(int uid, String frameUrl) {
        for (RoomMemberInfo info : members) {
            if (info.uid == uid) {
                info.avatarFrameIcon = frameUrl;
            }
        }
        refreshAudienceHeader();
    }

    /** The top bar's avatars: the room's AudienceListAdapter rows (avatar, frame, tag; a tap opens the card). */
    public void refreshAudienceHeader() {
        memberAvatars.removeAllViews();
        // The adapter gets a copy. Each rebuild makes new rows (a null convertView), and row i's
        // avatar is labelled with members entry i.
        audienceAdapter.setMembers(new ArrayList<>(members));
        for (int i = 0; i < audienceAdapter.getCount(); i++) {
            View row = audienceAdapter.getView(i, null, memberAvatars);
            row.findViewById(R.id.iv_audience_item_avatar).setContentDescription(members.get(i).nickName); // the avatar's name, as a screen reader says it
            memberAvatars.addView(row);
        }
    }

    /**
     * The viewer count opens the room's viewer panel (viewers, wards, admins) at the viewers (list
     * type 3); the ward list (type 2) opens it at the wards' tab.
     */
    public void showAudienceDialog(int type) {
        audienceDialog = new ViewerDialogFragment();
        audienceDialog.show(audioShowActivity.getSupportFragmentManager(), "ViewerDialog");
        if (type == 2) {
            // Runs the show transaction at once so the dialog's view exists before requireView
            // looks up the ward tab.
            audioShowActivity.getSupportFragmentManager().executePendingTransactions();
            audienceDialog.requireView().findViewById(R.id.rl_dialog_ward).performClick();
        }
    }

    public void dismissAudienceDialog() {
        // Does nothing if the dialog was never shown or is no longer added.
        if (audienceDialog != null && audienceDialog.isAdded()) {
            audienceDialog.dismissAllowingStateLoss();
        }
    }

    // ---- chat ----

    public void addChatMessage(List<ResolvedMessage.Fragment> fragments, String newBg, boolean scrollToEnd, int chatType) {
        // The fragments are resolved in place before the text is built from them.
        ChatSpanBuilder.resolveEmojiFragments(fragments); // emoji codes in the text show as their pictures
        ChatSpanBuilder.resolveImageFragments(fragments);
        CharSequence line = ChatSpanBuilder.buildMessageText(audioShowActivity, fragments, 1.0f, chatTextSize(), chatType); // words at the size chosen under 字号
        // A non-empty newBg gives the line the purple background instead of the dark one.
        addChatLine(line, TextUtils.isEmpty(newBg) ? 0x55000000 : 0x88553399);
        if (scrollToEnd) {
            // Posted so the scroll happens after the new line has been laid out.
            chatScroll.post(() -> chatScroll.fullScroll(View.FOCUS_DOWN));
        }
    }

    private void addChatLine(CharSequence line, int background) {
        // An empty line adds no view.
        if (line.length() == 0) {
            return;
        }
        TextView item = text(getContext(), chatTextSize());
        item.setSingleLine(false);
        item.setText(line);
        item.setMovementMethod(LinkMovementMethod.getInstance()); // a tap on a name's link opens the card
        item.setBackgroundColor(background);
        item.setPadding(dp(6), dp(3), dp(6), dp(3));
        chatList.addView(item);
        // When the 201st line arrives, the oldest one at index 0 is removed.
        if (chatList.getChildCount() > MAX_CHAT_LINES) {
            chatList.removeViewAt(0);
        }
    }

    /** The size the user chose under 字号 (0 标准, 1 大, 2 超大), in sp as its dialog shows them. */
    private int chatTextSize() {
        int size = AppPreferences.getPublicMsgSize(AppPreferences.getLoginInfo().getUserId());
        // Any stored value other than 0 or 1 falls to 20sp.
        return size == 0 ? 14 : size == 1 ? 17 : 20;
    }

    /** While the input panel is up, the bottom bar gives way to it. */
    public void setInputShowing(boolean showing) {
        bottomBar.setVisibility(showing ? GONE : VISIBLE);
        // the right column (wish banner) and the love layer sit on the bottom bar: they would lie over the input's send button
        rightColumn.setVisibility(showing ? GONE : VISIBLE);
        rl_love_anim.setVisibility(showing ? GONE : VISIBLE);
    }

    public void showCustomMsg() {
        chatScroll.setVisibility(VISIBLE);
    }

    public void showChat() {
        chatScroll.setVisibility(VISIBLE);
    }

    public void showAnimationMsg(CatchData data) {
        giftStrip.insertMessage(data);
    }

    public void onSpanClicked(int spanUserId, Integer userId) {
        if (audioShowActivity != null) {
            audioShowActivity.refreshRoomMode(spanUserId > 0 ? spanUserId : userId);
        }
    }

    public void initListHeight(boolean keyboardShowing) {
        chatScroll.setVisibility(keyboardShowing ? INVISIBLE : VISIBLE);
        initListHeight();
    }

    public void initListHeight() {
        ViewGroup.LayoutParams params = chatScroll.getLayoutParams();
        params.height = dp(200);
        chatScroll.setLayoutParams(params);
    }

    public void updateBubbleHeight(int height) {
        ViewGroup.LayoutParams params = chatScroll.getLayoutParams();
        // At density 1, a height of 50 gives 150, a height of 150 gives max(80, 50) = 80, and 0 or
        // less restores 200.
        params.height = height > 0 ? Math.max(dp(80), dp(200) - height) : dp(200);
        chatScroll.setLayoutParams(params);
    }

    public void changePublicMsgBottomOnWehubChange(int bottom) {
        chatBottomMargin = bottom;
        // A negative translation lifts the chat by bottom pixels without changing its layout.
        chatScroll.setTranslationY(-bottom);
    }

    /** The room-wide silence holds the chat for timeCount seconds. */
    public void setFullForbidden(int timeCount) {
        // The 1000L keeps the multiply in long. For example, 60 seconds sets the end to now +
        // 60000 ms of uptime.
        fullForbiddenUntil = android.os.SystemClock.uptimeMillis() + timeCount * 1000L;
    }

    public boolean getFullForbidden() {
        // True until uptime reaches the stored end; before any silence is set, the end is 0 and
        // this is false.
        return android.os.SystemClock.uptimeMillis() < fullForbiddenUntil;
    }

    public void initUnreadMsg() {
        redPoint.setVisibility(GONE);
    }

    // ---- banners and notices ----

    public void setNoteBanner(String bannerUrl, String jumpUrl) {
        noteBannerJumpUrl = jumpUrl;
        // Shows the first argument as the banner's text, then lets showNoteBanner pick its
        // visibility.
        noticeBanner.setText(bannerUrl);
        showNoteBanner();
    }

    public void showNoteBanner() {
        // Empty text keeps the banner hidden.
        noticeBanner.setVisibility(TextUtils.isEmpty(noticeBanner.getText()) ? GONE : VISIBLE);
    }

    public void hideNoteBanner() {
        noticeBanner.setVisibility(GONE);
    }

    public void showGlobalMsg(String text, String redirectUrl) {
        showBanner(globalMsg, text, redirectUrl);
    }

    /** The small global banner (GlobalMsgFlySmallView) flies the rich text (HTML) across; one runs at a time. */
    public void showSmallGlobalMsg(String text, String redirectUrl) {
        // While the container holds a view, the call is queued as a retry. The running banner's
        // end callback then runs the next one in arrival order.
        if (smallGlobalMsg.getChildCount() > 0) {
            smallGlobalMsgQueue.add(() -> showSmallGlobalMsg(text, redirectUrl));
            return;
        }
        // With no redirect the click listener is cleared, so an earlier banner's link does not
        // stay.
        smallGlobalMsg.setOnClickListener(TextUtils.isEmpty(redirectUrl) ? null : v -> audioShowActivity.openPosterUrl(redirectUrl));
        GlobalMsgFlySmallView flyView = new GlobalMsgFlySmallView(getContext());
        flyView.initView(smallGlobalMsg, ended -> {
            smallGlobalMsg.setVisibility(GONE);
            if (!smallGlobalMsgQueue.isEmpty()) smallGlobalMsgQueue.poll().run();
        });
        // The text is parsed as HTML before it flies.
        flyView.beginAnimation(Html.fromHtml(text));
    }

    private void showBanner(TextView banner, String text, String redirectUrl) {
        banner.setText(text);
        banner.setVisibility(VISIBLE);
        banner.setOnClickListener(TextUtils.isEmpty(redirectUrl) ? null : v -> audioShowActivity.openPosterUrl(redirectUrl));
        banner.removeCallbacks(null);
        // Hides the banner 8000 ms after it is shown.
        banner.postDelayed(() -> banner.setVisibility(GONE), 8000);
    }

    public void hideSmallmsg() {
        // The queue is cleared first so that no waiting banner starts after this.
        smallGlobalMsgQueue.clear();
        smallGlobalMsg.removeAllViews();
        smallGlobalMsg.setVisibility(GONE);
    }

    public void setTime(int millis) {
        // For example, 65000 shows "65". Zero or a negative value hides the text.
        timeText.setText(String.valueOf(millis / 1000));
        timeText.setVisibility(millis > 0 ? VISIBLE : GONE);
    }

    public void startDancePKGoBackTimeCount(String text, int seconds) {
        timeText.setText(text + " " + seconds);
        timeText.setVisibility(VISIBLE);
        // Hides the countdown after the given seconds; for example, 5 hides it after 5000 ms.
        timeText.postDelayed(() -> timeText.setVisibility(GONE), seconds * 1000L);
    }

    public void setPosterAdapterBanner(List<?> posterBanners) {
        // A null or empty list hides the poster image.
        mRobRoomImage.setVisibility(posterBanners == null || posterBanners.isEmpty() ? GONE : VISIBLE);
    }

    public void refreshBannerPoster(String posterUrl, String data) {
        // An empty URL leaves the image as it was.
        if (!TextUtils.isEmpty(posterUrl)) {
            mRobRoomImage.setVisibility(VISIBLE);
            Glide.with(this).load(posterUrl).into(mRobRoomImage);
        }
    }

    public void updatePosters(JSONObject json) {
        refreshBannerPoster(json.optString("posterUrl"), json.optString("data"));
    }

    public void updatePosterState() {
        // Visible only once an image has been loaded into it.
        mRobRoomImage.setVisibility(mRobRoomImage.getDrawable() == null ? GONE : VISIBLE);
    }

    // ---- top and bottom bars ----

    public void showTop() {
        topBar.setVisibility(VISIBLE);
    }

    public void hideTop() {
        topBar.setVisibility(GONE);
    }

    public void showBottom() {
        bottomBar.setVisibility(VISIBLE);
    }

    public void hideBottom(boolean animate) {
        bottomBar.setVisibility(GONE);
    }

    public void showLiveSwtich() {
        iv_switch_start_live.setVisibility(VISIBLE);
    }

    public void hideLiveSwtich() {
        iv_switch_start_live.setVisibility(GONE);
    }

    public void setLandscape() {
        chatScroll.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
    }

    public void setPortrait() {
        chatScroll.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
    }

    /** Shows the seated user's mic button: dark while his mic is open, red while it is closed (a tap opens it again). */
    public void showMicButton(boolean open) {
        micButton.setVisibility(VISIBLE);
        micButton.setBackgroundColor(open ? 0x66000000 : 0xCCC0392B);
    }

    public void hideMicButton() {
        micButton.setVisibility(GONE);
    }

    public void displayPlaneButton() {
        planeButton.setVisibility(VISIBLE);
    }

    public void hidePlaneButton() {
        planeButton.setVisibility(GONE);
    }

    public void showRedPoint() {
        redPoint.setVisibility(VISIBLE);
    }

    public void hideRedPoint() {
        redPoint.setVisibility(GONE);
    }

    public void showChestBoxRedPoint() {
        redPoint.setVisibility(VISIBLE);
    }

    public void setAudioApplyDot(int visibility) {
        redPoint.setVisibility(visibility);
    }

    public void showPKMessageDote() {
        pkDot.setVisibility(VISIBLE);
    }

    public void hidePKMessageDote() {
        pkDot.setVisibility(GONE);
    }

    public void showPkQipao(boolean show) {
        pkDot.setVisibility(show ? VISIBLE : GONE);
    }

    /** The anchor's PK menu: the PK her room is in, else the PK dialog (PkDialogManager.loadPkDetailAndCm). */
    private void showPkMenu() {
        // The room id must be set before the load so the PK details are fetched for this room.
        audioShowActivity.menuHolder.setRoomId(audioShowActivity.getRoomId());
        audioShowActivity.menuHolder.loadPkDetailAndCm();
    }

    public void showInputFragment(int display, int focus) {
        if (audioShowActivity != null && audioShowActivity.inputFragment != null) {
            // display 0 hides the panel; any other value shows it in mode 0 with the given focus.
            if (display != 0) {
                audioShowActivity.inputFragment.showInputMode(0, focus);
            } else {
                audioShowActivity.inputFragment.hideInputPanel();
            }
        }
    }

    public void hideTopTopicsBankViewByInputFragment() {
    }

    public void showGiftDialog(String from) {
        if (audioShowActivity != null && audioShowActivity.inputFragment != null) {
            audioShowActivity.inputFragment.showGiftPanel(anchor == null ? 0 : anchor.getAnchor_uid());
        }
    }

    public void showGiftDialogByCategoryId(String from, int categoryId) {
        if (audioShowActivity != null && audioShowActivity.inputFragment != null) {
            audioShowActivity.inputFragment.showGiftPanel(categoryId); // opens at the category, which it also takes for the receiver
            audioShowActivity.inputFragment.setGiftPanelTarget(anchor == null ? 0 : anchor.getAnchor_uid()); // so the gift goes to the anchor, as from showGiftDialog
        }
    }

    public void showGiftDialogByGiftId(String from, int tabId, int giftId) {
        if (audioShowActivity != null && audioShowActivity.inputFragment != null) {
            // The gift goes to the anchor, or to uid 0 before an anchor is set; tabId is not
            // passed on.
            audioShowActivity.inputFragment.showGiftSender(anchor == null ? 0 : anchor.getAnchor_uid(), giftId);
        }
    }

    public void showShareDialog() {
        if (anchor == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // For example, the text reads "Nickname #1234", the anchor's name and the room id.
        share.putExtra(Intent.EXTRA_TEXT, anchor.getAnchor_nickname() + " #" + audioShowActivity.getRoomId());
        getContext().startActivity(Intent.createChooser(share, null));
    }

    public void showTaskPopWindow() {
        new TaskListPopWindow(getContext()).showPopupWindow();
    }

    public void dismissRecommendDialog() {
    }

    public void hideVoiceSettingDialog() {
    }

    public void onFirstRechargeStatusChange() {
    }

    /** A tap on the room (not a swipe) closes the input panel. */
    public CustomViewPager.TouchListener getOnTouchListener() {
        return new CustomViewPager.TouchListener() {
            private float downX;
            private float downY;

            @Override
            public void onDown(float x, float y) {
                downX = x;
                downY = y;
            }

            @Override
            public void onMove(float x, float y) {
            }

            @Override
            public void onUp(float x, float y) {
                // A tap means less than 10dp of movement on both axes. For example, 5dp across and
                // 3dp down hides the input, while 12dp across does not.
                if (Math.abs(x - downX) < dp(10) && Math.abs(y - downY) < dp(10)) {
                    showInputFragment(0, 0);
                }
            }
        };
    }

    public FrameLayout getUserStarFlyingContainer() {
        return userStarFlyingContainer;
    }

    // ---- games ----

    public void initGameBubble() {
        mMinimizedGameIcon.setVisibility(GONE);
    }

    /** The minimized game's icon shows again (after the chest closed) while the engine holds a minimized game. */
    public void showGameBubble() {
        // selectedIndex -1 means no game is selected, so the icon stays hidden.
        if (audioShowActivity.selectedIndex != -1) mMinimizedGameIcon.setVisibility(VISIBLE);
    }

    public void updateMinimizedGameIconState(boolean visible, String iconUrl) {
        mMinimizedGameIcon.setVisibility(visible ? VISIBLE : GONE);
        if (visible && !TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(mMinimizedGameIcon);
        }
    }

    public void resumeMinimizedGame() {
        mMinimizedGameIcon.setVisibility(GONE);
    }

    // ---- love bubbles ----

    public void addLoveAnimation(int count, int bubbleIndex, String content) {
        if (loveAnimTimer != null) {
            loveAnimTimer.cancel();
        }
        loveAnimTimer = new Timer();
        // The count is capped at 20; for example, 50 gives 20. Ticks start at once and repeat
        // every 200 ms.
        loveAnimTimer.schedule(new LoveAnimTimerTask(this, Math.min(count, 20), bubbleIndex, content), 0, 200);
    }

    /** Floats a bubble (and its text) up and away. */
    public static class LoveAnimLayout extends FrameLayout {
        public LoveAnimLayout(Context context) {
            super(context);
        }

        public void addLoveView(int resId, String content) {
            LinearLayout bubble = new LinearLayout(getContext());
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(getContext());
            image.setImageResource(resId);
            bubble.addView(image);
            if (!TextUtils.isEmpty(content)) {
                TextView text = new TextView(getContext());
                text.setText(content);
                text.setTextColor(Color.WHITE);
                bubble.addView(text);
            }
            // Each bubble starts at the bottom centre of the layer.
            addView(bubble, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            // Moves up by the layer's height while fading over 2000 ms, then removes itself, so
            // spent bubbles do not pile up.
            bubble.animate().translationY(-getHeight()).alpha(0f).setDuration(2000)
                    .withEndAction(() -> removeView(bubble)).start();
        }
    }

    // ---- managers ----

    public RedPacketManager getRoomRedPacketManager() {
        return redPacketManager;
    }

    public WishListManager getWishListManager() {
        return wishListManager;
    }

    public FansClubController getFansClubManager() {
        return fansClubController;
    }

    public SendTogetherManager getSendTogetherManager() {
        return sendTogetherManager;
    }

    public StageRoomManager getStageRoomManger() {
        return stageRoomManager;
    }

    public LanraRexController getTextDecorationManager() {
        return textDecorationManager;
    }

    public void setGarvoVioData(int lightCount, int totalCount) {
        if (wishListManager != null) {
            wishListManager.updatePavilionCount(lightCount, totalCount);
        }
    }

    public void handleOneKeySendGift(JSONObject json, int anchorUid) {
        if (oneKeyGiftHelper != null) {
            oneKeyGiftHelper.updateState(json, anchorUid);
        }
    }

    // ---- PK ----

    public void handlePKMessage(JSONObject json) {
        // Both calls return the same instance; the first one creates it.
        if (pkHandler() != null) {
            pkHandler().handlePKMessage(json);
        }
    }

    public void handleFightKingJson(JSONObject json) {
        // Status 1 marks the fight as running. The flag is set before the handler runs, so it
        // holds even if the handler throws.
        fightKingPking = json.optInt("status") == 1;
        // Exceptions from the fight-king handler are printed here instead of reaching the caller.
        try {
            if (pkHandler() != null) {
                pkHandler().handleFkMessage(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLipKingMessage(JSONObject json) {
        handlePKMessage(json);
    }

    public void handleDancePKMessage(JSONObject json) {
        handlePKMessage(json);
    }

    public void handleWuXiaMessage(JSONObject json) {
        handlePKMessage(json);
    }

    public void handleXingJiMessage(JSONObject json) {
        handlePKMessage(json);
    }

    public void showDancePKDefenderView(int defenderUid, String stageName, String stageAnim) {
        // Shows the stage name with a 5-second countdown.
        startDancePKGoBackTimeCount(stageName, 5);
    }

    public boolean isPking() {
        // False while no handler exists, for example after stopPkEvent.
        return pkMessageHandler != null && pkMessageHandler.isPkPanelVisible();
    }

    public boolean isPkFightKingPking() {
        return fightKingPking || (pkMessageHandler != null && pkMessageHandler.isFkPanelVisible());
    }

    public void stopPkEvent() {
        if (pkMessageHandler != null) {
            pkMessageHandler.release();
            pkMessageHandler = null;
            for (int i = pkContainer.getChildCount() - 1; i >= 0; i--) { // the PK panels go; the seats and the game stay
                View child = pkContainer.getChildAt(i);
                if (child != roomMicView && child != gameContainer) {
                    pkContainer.removeViewAt(i);
                }
            }
        }
        fightKingPking = false;
    }

    public void updatePKFKHeight(int height) {
        ViewGroup.LayoutParams params = pkContainer.getLayoutParams();
        // A height of zero or less goes back to WRAP_CONTENT.
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        pkContainer.setLayoutParams(params);
    }

    // ---- voice link and mics ----

    public void handleVoiceLinkedMsg(JSONObject json) {
        if (audioShowActivity == null) {
            return;
        }
        if (voiceLinkedManager == null) {
            // The first message makes the manager with its role. Later messages update it with
            // voiceLinkId instead.
            voiceLinkedManager = new VoiceLinkedManager(audioShowActivity, json.optInt("uid"),
                    json.optInt("targetUid"), audioShowActivity.getRoomId(), json.optInt("role"));
        } else {
            voiceLinkedManager.updateData(json.optInt("uid"), json.optInt("targetUid"),
                    audioShowActivity.getRoomId(), json.optInt("voiceLinkId"));
        }
        // Status 1 marks the link as in RTC; any other status clears it.
        voiceLinkedManager.setIsRtc(json.optInt("status") == 1);
    }

    public boolean checkVoiceLinkState() {
        return isVoiceLinkRtcing();
    }

    public boolean isVoiceLinkRtcing() {
        return voiceLinkedManager != null && voiceLinkedManager.getIsRtcing();
    }

    public void stopLocalVoiceLink() {
        if (voiceLinkedManager != null) {
            voiceLinkedManager.setIsRtc(false);
        }
    }

    public void stopZegoVoiceLinked() {
        stopLocalVoiceLink();
    }

    public void userBreakVoiceLinkWithException() {
        stopLocalVoiceLink();
    }

    public void releaseAudioRTC() {
        stopLocalVoiceLink();
    }

    public void hideSubVoiceLinkview() {
        pkDot.setVisibility(GONE);
    }

    public void handlerVoiceLinkWhileFinish(boolean finishing) {
        handlerVoiceLinkWhileFinish(finishing, null);
    }

    public void handlerVoiceLinkWhileFinish(boolean finishing, IVoiceLinkSwitchRoom callback) {
        stopLocalVoiceLink();
        if (callback != null) {
            callback.callback(true);
        }
    }

    public void checkCylaRaOnMic(Runnable runnable) {
        // Runs the action only when the user is not on the anchor mic; a null action does nothing.
        if (!isOnAnchorMic() && runnable != null) {
            runnable.run();
        }
    }

    public boolean canSwitchCylaRa() {
        // Both must be off: the anchor mic and a running voice link.
        return !isOnAnchorMic() && !isVoiceLinkRtcing();
    }

    public boolean isCylaRaOwner() {
        // True only when the anchor's uid equals the logged-in user's id; false if any of them is
        // missing.
        return anchor != null && audioShowActivity != null && audioShowActivity.loginInfo != null
                && anchor.getAnchor_uid() == audioShowActivity.loginInfo.getUserId();
    }

    public boolean isOnAnchorMic() {
        return cylaRaMicManager != null && cylaRaMicManager.isAnchorMicOn();
    }

    public boolean isOnMic(int uid) {
        // Linear scan over the seats. With no mic view, the list is empty and the answer is false.
        for (CylaRaMicGiftBean bean : getMicList()) {
            if (bean.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    public List<CylaRaMicGiftBean> getMicList() {
        // A fresh empty list when no seats exist, so callers can loop without a null check.
        return roomMicView != null ? roomMicView.getMicList() : new ArrayList<>();
    }

    public int getSeatNum(int channelNumber) {
        // Returns -1 when no seats exist.
        return roomMicView != null ? roomMicView.getMicSeatNum(channelNumber) : -1;
    }

    // ---- lifecycle ----

    public void onNewIntent() {
        // Clears the chat, gift strip, viewers, host value, PK panels and red packets for the next
        // room. The seats and the game stay.
        chatList.removeAllViews();
        giftStrip.clearMsg();
        members.clear();
        refreshAudienceHeader();
        anchorHostValue = 0;
        stopPkEvent();
        if (redPacketManager != null) {
            redPacketManager.clear();
        }
    }

    public void onDestroy() {
        giftStrip.clearMsg();
        // Cancelling the timer first stops new love bubbles from being scheduled during teardown.
        if (loveAnimTimer != null) {
            loveAnimTimer.cancel();
            loveAnimTimer = null;
        }
        stopPkEvent();
        if (redPacketManager != null) {
            redPacketManager.clear();
        }
        if (cylaRaMicManager != null) {
            // The mic and game managers are released and nulled, so setAnchorInfo would build new
            // ones.
            cylaRaMicManager.onDestroyed();
            cylaRaMicManager = null;
        }
        if (sudGameManager != null) {
            sudGameManager.destroyMG();
            sudGameManager = null;
        }
    }
}
