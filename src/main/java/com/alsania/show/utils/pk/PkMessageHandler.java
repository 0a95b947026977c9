/*
 * Turns PK room messages, JSON objects keyed by "subtype", into calls on five view helpers and the
 * host AudioShowActivity. handlePKMessage drives the two-room PkLayout. handleMultiPkMessage
 * drives MultiPkLayout, handleFkMessage drives PKFightKingView, handleAudienceMessage drives
 * PkLipQueenView, and handleStatusMessage forwards to OneKeyGiftHelper. Between messages the class
 * keeps the punish-phase opponent fields, the cmPending flag, two interaction flags, a 20-second
 * Rx countdown, and two Handlers whose delayed posts show results or start RTC later. Many
 * branches read activity.drawerOpen and activity.menuHolder fresh on each message. resetState and
 * release stop the panels and drop the pending work.
 */
package com.alsania.show.utils.pk;

import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alsania.domain.PKAnchorInfo;
import com.alsania.domain.PKArrangeMicItem;
import com.alsania.domain.PKInfo;
import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.Utils;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every handler reads subtype with optInt, so a missing or non-numeric subtype becomes 0, and 0
 * matches no case in any switch here.
 */
public class PkMessageHandler {

    private final PkLayout pkPanel;
    private final MultiPkLayout pkTopPanel;
    private final PkLipQueenView pkMicPanel;
    private final PKFightKingView pkFkPanel;
    private final OneKeyGiftHelper pkStatusPanel;
    /**
     * Written only in handlePunishData and read only by its startPunishPhase call; until a payload
     * with two anchors arrives they hold 0 and null.
     */
    private int selfUid;
    private int opponentUid;
    private String selfNickname;
    private String opponentNickname;
    private int opponentRoomId;
    private final AudioShowActivity activity;
    /**
     * Shared by handlePKMessage and handleMultiPkMessage for the 5-second delayed result display
     * of subtype 5. Subtypes 4, 8 and 10 of either method clear all its posts, so a new round also
     * cancels a pending result that the other layout queued.
     */
    private final Handler handler = new Handler();
    /** Holds the 500 ms delayed RTC start of subtype 36; only resetState clears it. */
    private final Handler rtcHandler = new Handler();
    /**
     * Set true only by handlePKMessage subtype 33/36 when drawerOpen is false, isCm is 1 and
     * pkDataJson is empty. Set false by subtype 35 of either PK handler when drawerOpen is false
     * and dataJson is present. resetState does not touch it.
     */
    private boolean cmPending;
    /**
     * Set by setInteractionActive and setInteractionPaused and cleared by resetState; either flag
     * being true makes isAnyPanelActive return true whatever the panels show.
     */
    private boolean interactionActive;
    private boolean interactionPaused;

    /**
     * Holds the 20-tick countdown from startCountdown. It is disposed on its last tick when a
     * listener is set, by stopCountdown, by a newer startCountdown, and by release.
     */
    private Disposable countdownDisposable;
    /**
     * May be null. In that case countdown ticks never dispose the interval early, and
     * stopCountdown only disposes.
     */
    private CountdownListener listener;

    /**
     * The five panel helpers are created here and, being final, never change. PKFightKingView is
     * built on pkRoot, the same container as PkLayout, while fkRoot goes to PkLipQueenView.
     * OneKeyGiftHelper is attached to statusRoot right after it is built.
     */
    public PkMessageHandler(AudioShowActivity host, RelativeLayout pkRoot, FrameLayout topRoot, RelativeLayout fkRoot, RelativeLayout statusRoot) {
        this.activity = host;
        this.pkPanel = new PkLayout(host, pkRoot);
        this.pkTopPanel = new MultiPkLayout(host, topRoot);
        this.pkMicPanel = new PkLipQueenView(host, fkRoot);
        this.pkFkPanel = new PKFightKingView(host, pkRoot);
        this.pkStatusPanel = new OneKeyGiftHelper(host);
        this.pkStatusPanel.attachView(statusRoot);
        this.interactionActive = false;
        this.interactionPaused = false;
        this.cmPending = false;
    }

    /**
     * Runs only with exactly two anchors; with a null list or any other count nothing changes. The
     * anchor whose room id equals the activity's room counts as ours. When entry 0 does not match,
     * entry 1 counts as ours without a check. Example: anchors in rooms 200 and 100 seen from room
     * 100 make index 1 ours and index 0 the opponent.
     */
    private void bindGradeInfo(PKInfo pkBaseInfo) {
        if (pkBaseInfo.getPkAnchorInfoList() == null || pkBaseInfo.getPkAnchorInfoList().size() != 2) {
            return;
        }
        String pkUrl, pkName, bottomUrl, avatarUrl;
        if (pkBaseInfo.getPkAnchorInfoList().get(0).getRoomId() == activity.getRoomId()) {
            pkUrl = pkBaseInfo.getPkAnchorInfoList().get(0).getGradeIconUrl();
            pkName = pkBaseInfo.getPkAnchorInfoList().get(0).getGradeName();
            bottomUrl = pkBaseInfo.getPkAnchorInfoList().get(1).getGradeIconUrl();
            avatarUrl = pkBaseInfo.getPkAnchorInfoList().get(1).getAvatar();
        } else {
            pkUrl = pkBaseInfo.getPkAnchorInfoList().get(1).getGradeIconUrl();
            pkName = pkBaseInfo.getPkAnchorInfoList().get(1).getGradeName();
            bottomUrl = pkBaseInfo.getPkAnchorInfoList().get(0).getGradeIconUrl();
            avatarUrl = pkBaseInfo.getPkAnchorInfoList().get(0).getAvatar();
        }
        // The activity shows only our grade icon and name. The panel gets our icon plus the
        // opponent's icon and avatar, together with the PK type.
        activity.updateGrade(pkUrl, pkName);
        pkPanel.setGradeIcons(pkBaseInfo.getPkType(), pkUrl, bottomUrl, avatarUrl);
    }

    /**
     * Disposes the interval from startCountdown, then notifies the listener.
     */
    private void stopCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // A set listener is notified even when no countdown was running, as happens on every
        // handlePKMessage subtype 6.
        if (listener != null) {
            listener.onCountdownStopped();
        }
    }

    /**
     * take(20) emits tick values 0 through 19, one per second, so the check is zero only on value
     * 19, about 20 seconds after startCountdown. Example: time 19 gives 20 - 19 - 1 = 0, which
     * fires onCountdownFinished with the room and PK ids captured at start. Earlier ticks do
     * nothing.
     */
    private void onCountdownTick(int roomId, int pkId, Long time) throws Exception {
        if (countdownDisposable != null && (20 - time.longValue() - 1) == 0) {
            if (listener != null) {
                listener.onCountdownFinished(roomId, pkId);
                countdownDisposable.dispose();
            }
        }
    }

    /**
     * roomId and pkId are only forwarded to startPunishPhase. The punish countdown length is read
     * from cmTime in the outer message.
     */
    private void handlePunishData(JSONObject json, int roomId, int pkId) {
        try {
            int flag = json.optInt("match");
            // The payload is parsed as it comes (the parser takes single or double quotes), so an
            // apostrophe inside a value, as in a nickname, is kept.
            String dataJson = json.optString("dataJson");
            // dataJson must hold a JSON object. optString returns an empty string when the key is
            // missing, and parsing that throws, so the catch prints it and no punish phase starts.
            JSONObject result = new JSONObject(dataJson);
            int countDownTime = json.optInt("cmTime");
            String pkJson = json.optString("pkDataJson");
            // Punish data is applied only when pkDataJson is empty and match equals 2. Anchors
            // come from "anchors", or from "items" when that key is missing. With anything but
            // exactly two entries, the uid, nickname and room fields keep their values from the
            // previous call, and startPunishPhase still runs with them. Parse errors are printed
            // and swallowed.
            if (TextUtils.isEmpty(pkJson) && flag == 2) {
                JSONArray pkItems = result.optJSONArray("anchors");
                if (pkItems == null) {
                    pkItems = result.optJSONArray("items");
                }
                if (pkItems != null && pkItems.length() == 2) {
                    // Our anchor is chosen by comparing with the activity anchor's uid, not by
                    // room id as in bindGradeInfo. When entry 0's uid differs, entry 1 is taken as
                    // ours.
                    if (activity.anchor.getAnchor_uid() == pkItems.getJSONObject(0).optInt("uid")) {
                        selfUid = pkItems.getJSONObject(0).optInt("uid");
                        opponentUid = pkItems.getJSONObject(1).optInt("uid");
                        selfNickname = pkItems.getJSONObject(0).optString("nickname");
                        opponentNickname = pkItems.getJSONObject(1).optString("nickname");
                        opponentRoomId = pkItems.getJSONObject(1).optInt("roomId");
                    } else {
                        selfUid = pkItems.getJSONObject(1).optInt("uid");
                        opponentUid = pkItems.getJSONObject(0).optInt("uid");
                        selfNickname = pkItems.getJSONObject(1).optString("nickname");
                        opponentNickname = pkItems.getJSONObject(0).optString("nickname");
                        opponentRoomId = pkItems.getJSONObject(0).optInt("roomId");
                    }
                }
                // countDownTime is passed in seconds exactly as cmTime holds it; nothing here
                // converts it to milliseconds.
                pkPanel.startPunishPhase(selfUid, opponentUid, selfNickname, opponentNickname, opponentRoomId, pkId, countDownTime, roomId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A room id of 0 or less starts nothing and leaves any running countdown alone. Otherwise the
     * previous interval is disposed first, so only one 20-tick countdown runs at a time. Its first
     * tick comes after one second, and every tick is delivered on the main thread.
     */
    private void startCountdown(int curerentRoom, int pkId) {
        if (curerentRoom > 0) {
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(20)  //20s
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> onCountdownTick(curerentRoom, pkId, aLong));
        }
    }

    /**
     * settleTime goes straight to PKFightKingView.setMaxHeight, with no scaling.
     */
    public void refreshFkTimer(int settleTime) {
        pkFkPanel.setMaxHeight(settleTime);
    }

    /**
     * Handles dance-stage results. Subtype 5 starts playback from mediaUrlApp, 6 ends the stage
     * with the champion room, and 7 reports a round outcome. Other subtypes are ignored, and
     * exceptions are printed.
     */
    public void handleResultMessage(JSONObject json) {
        try {
            int subType = json.optInt("subtype");
            switch (subType) {
                case 5: {
                    String mediaUrl = json.optString("mediaUrlApp");
                    activity.startLiveWithUrl(mediaUrl);
                    break;
                }
                case 6: {
                    int winnerId = json.optInt("championRoomId");
                    activity.onStageEnd(winnerId);
                    // Zeros for all three room ids with false reset both the panel's dance state
                    // and the activity's round info.
                    pkPanel.updateDancePkState(0, 0, 0, false);
                    activity.updateGameRoundInfo(0, 0, 0);
                    break;
                }
                case 7: {
                    int freeRoomId = json.optInt("failRoomId");
                    String freeMicUrl = json.optString("failAvatar");
                    int freeTime = json.optInt("restSec");
                    int loseUid = json.optInt("failUid");
                    int winnerId = json.optInt("winUid");
                    String winnerName = json.optString("winName");
                    String winnerTag = json.optString("winAvatar");
                    int winnerRoomId = json.optInt("winRoomId");
                    activity.handleStageUpdate(freeMicUrl, freeRoomId, loseUid, winnerId, winnerName, winnerRoomId, winnerTag, freeTime);
                    // Only the losing room clears its dance state and round info; every other room
                    // just gets the stage update.
                    if (activity.getRoomId() == freeRoomId) {
                        pkPanel.updateDancePkState(0, 0, 0, false);
                        activity.updateGameRoundInfo(0, 0, 0);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other handlers, this one does not catch exceptions. A dataJson that is not valid
     * JSON throws to the caller, and a null status info ends handling without touching the panel.
     */
    public void handleFkMessage(JSONObject json) throws Exception {
        int subType = json.optInt("subtype");
        String dataJson = json.optString("dataJson");
        // dataJson is parsed before the subtype is checked. Even subtypes 6 and 13, which use no
        // data, do nothing when PKFKStatusInfo.jsonToData returns null.
        JSONObject dataJsonObject = new JSONObject(dataJson);
        PKFKStatusInfo pkfkStatusInfo = PKFKStatusInfo.jsonToData(dataJsonObject);
        if (pkfkStatusInfo == null) {
            return;
        }
        ArrayList<PKFKUserInfo> userList;
        switch (subType) {
            case 1:
                // User lists are built against the current room id for each subtype that passes
                // them to the panel.
                userList = PKFKUserInfo.jsonToData(dataJsonObject, activity.getRoomId());
                pkFkPanel.startFightKing(pkfkStatusInfo, userList);
                break;

            case 4:
                userList = PKFKUserInfo.jsonToData(dataJsonObject, activity.getRoomId());
                pkFkPanel.resumeFightKing(pkfkStatusInfo, userList);
                break;

            case 5:
                PKFKUserInfo.jsonToData(dataJsonObject, activity.getRoomId());
                pkFkPanel.showChampion(pkfkStatusInfo);
                break;

            case 6:
                // Subtype 6 resets the panel without using the parsed status, but the status must
                // still have parsed to non-null.
                pkFkPanel.reset();
                break;

            case 7:
                userList = PKFKUserInfo.jsonToData(dataJsonObject, activity.getRoomId());
                pkFkPanel.updateStatus(pkfkStatusInfo, userList, true);
                break;

            case 8:
                userList = PKFKUserInfo.jsonToData(dataJsonObject, activity.getRoomId());
                pkFkPanel.onStatusChanged(pkfkStatusInfo, userList);
                break;

            case 12:
                pkFkPanel.startWarning(pkfkStatusInfo);
                break;

            case 13:
                pkFkPanel.endWarning();
                break;
        }
    }

    /**
     * Subtypes 1 and 6 show the enter tip for another room, 2 stops the PK on PkLipQueenView, 3
     * hides the tip, and 4 updates the treasure gift. Other subtypes are ignored, and exceptions
     * are printed.
     */
    public void handleAudienceMessage(JSONObject json) {
        try {
            int subType = json.optInt("subtype");
            switch (subType) {
                case 1:
                case 6: {
                    String daraJson = json.optString("dataJson");
                    JSONObject dataJsonObject = new JSONObject(daraJson);
                    JSONArray pkItemsObjArray = dataJsonObject.optJSONArray("pkItems");
                    // The tip appears only while drawerOpen is false and pkItems exists. The loop
                    // keeps the last item whose room differs from ours. Example: items in rooms
                    // 100, 200 and 300 seen from room 100 target room 300 with its nickName. If
                    // every item is our room, targetRoomId stays 0 and no tip shows. A null item
                    // throws and ends the message in the catch.
                    if (!activity.drawerOpen && pkItemsObjArray != null) {
                        int targetRoomId = 0;
                        String targetName = "";
                        for (int i = 0; i < pkItemsObjArray.length(); i++) {
                            JSONObject pkItem = pkItemsObjArray.optJSONObject(i);
                            int pkRoomId = pkItem.optInt("roomId");
                            if (pkRoomId != activity.getRoomId()) {
                                targetName = pkItem.optString("nickName");
                                targetRoomId = pkRoomId;
                            }
                        }
                        if (targetRoomId > 0) {
                            pkMicPanel.showEnterTip(targetRoomId, targetName);
                        }
                    }
                    break;
                }
                case 2: {
                    pkMicPanel.stopPk();
                    break;
                }
                case 3: {
                    pkMicPanel.dismissEnterTip();
                    break;
                }
                case 4: {
                    String treasureJson = json.optString("dataJson");
                    // An empty dataJson skips the update. show must be exactly 1 to count as
                    // visible.
                    if (!TextUtils.isEmpty(treasureJson)) {
                        JSONObject tempObject = new JSONObject(treasureJson);
                        pkMicPanel.updateTreasure(
                            tempObject.optInt("giftId"),
                            tempObject.optInt("show") == 1,
                            tempObject.optInt("price"),
                            tempObject.optString("giftName")
                        );
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-room counterpart of handlePKMessage, working on MultiPkLayout. After the switch, a
     * true tips_handle sends the whole message to updateHintBoard. A case that throws skips that
     * step, because control goes straight to the catch, which only prints.
     */
    public void handleMultiPkMessage(JSONObject json) {
        try {
            List<Integer> integers;
            JSONArray jsonJSONArray;
            int subType = json.optInt("subtype");
            // Every message is logged with its subtype before dispatch, including subtypes no case
            // handles.
            DebugLog.logWarning("handleMultiPkMessage", "subtype：" + subType + "；" + json.toString());
            switch (subType) {
                case 1: {
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        String dataJson2 = json.optString("dataJson");
                        JSONObject jsonObject2 = new JSONObject(dataJson2);
                        int roomId = jsonObject2.optInt("roomId");
                        // Acts only while drawerOpen is set and a menu holder exists; dataJson
                        // must parse, or the catch ends the message.
                        if (activity.getRoomId() == roomId) {
                            //被邀请者
                            activity.menuHolder.setPkState(1);
                            activity.menuHolder.onPkStateChanged();
                        } else {
                            //更新邀请列表
                            activity.menuHolder.refreshInviteListIfShown();
                        }
                    }
                    break;
                }
                case 2: {
                    // Subtypes 2 and 3 read roomId and from_uid from the outer message, not from
                    // dataJson, and report only when roomId is ours.
                    int roomId = json.optInt("roomId");
                    if (activity.drawerOpen && activity.menuHolder != null && activity.getRoomId() == roomId) {
                        int uid = json.optInt("from_uid");
                        activity.menuHolder.onPkAnchorReady(uid);
                    }
                    break;
                }
                case 3: {
                    int roomId = json.optInt("roomId");
                    if (activity.drawerOpen && activity.menuHolder != null && activity.getRoomId() == roomId) {
                        int uid = json.optInt("from_uid");
                        activity.menuHolder.onPkAnchorDeclined(uid);
                    }
                    break;
                }
                case 4:
                case 8:
                case 10: {
                    // Drops every pending post on the shared handler, including a delayed result
                    // from subtype 5 of either PK handler, before the new round is drawn.
                    handler.removeCallbacksAndMessages(null);
                    PKInfo multiPkInfo = new PKInfo(json);
                    // roomCode holds the cross-platform value for the round; subtype 6 sets it
                    // back to null.
                    activity.roomCode = multiPkInfo.getCrossPlatform();
                    // Rest times arrive in seconds and the panel takes milliseconds, so a
                    // getPkRestTime of 30 becomes 30000. Subtype 8 shows info in status 1 and the
                    // status view in status 2, and any other status draws neither. Subtype 10 uses
                    // getPkRestShowTime, and subtype 4 shows info and logs a match event.
                    if (subType == 8) {
                        int stage = multiPkInfo.getStatus();
                        if (stage == 1) {
                            pkTopPanel.showPkInfo(multiPkInfo, multiPkInfo.getPkRestTime() * 1000);
                        } else if (stage == 2) {
                            pkTopPanel.showPkStatus(multiPkInfo, multiPkInfo.getPkRestTime() * 1000, true, true);
                        }
                    } else if (subType == 10) {
                        pkTopPanel.showPkStatus(multiPkInfo, multiPkInfo.getPkRestShowTime() * 1000, true, true);
                    } else {

                        pkTopPanel.showPkInfo(multiPkInfo, multiPkInfo.getPkRestTime() * 1000);
                        if (multiPkInfo.getPkType() == 1) {
                            EventTracker tracker = EventTracker.getInstance();
                            EventBuilder builder = EventBuilder.create();
                            builder.setPage("Room");
                            builder.setModule("PK");
                            builder.setElement("Match");
                            builder.setAction(EventAction.Success);
                            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
                            builder.put("roomid", activity.getRoomId());
                            // RandomPKtype is 1 when match is above 2. Invitationtype in the other
                            // branch is match minus 2, so match 3 logs 1 there and match 2 logs 0.
                            builder.put("RandomPKtype", multiPkInfo.getMatch() > 2 ? 1 : 0);
                            tracker.track(builder.build());
                        } else {
                            EventTracker tracker = EventTracker.getInstance();
                            EventBuilder builder = EventBuilder.create();
                            builder.setPage("Room");
                            builder.setModule("InvitePk");
                            builder.setElement("Match");
                            builder.setAction(EventAction.Success);
                            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
                            builder.put("roomid", activity.getRoomId());
                            builder.put("Invitationtype", multiPkInfo.getMatch() - 2);
                            builder.put("time", multiPkInfo.getTime());
                            tracker.track(builder.build());
                        }
                    }
                    // Anchors are bound for all three subtypes, after the info or status view has
                    // been drawn.
                    pkTopPanel.bindAnchors(multiPkInfo.getPkAnchorInfoList(), multiPkInfo.getPkType());
                    // With drawerOpen false, the top layout is hidden right after binding. With it
                    // true, subtypes 4 and 8 put the menu into state 4 with this PK id, and
                    // subtype 10 leaves the menu alone.
                    if (!activity.drawerOpen) {
                        pkTopPanel.hidePkLayout();
                    } else if (activity.menuHolder != null) {
                        if (subType == 4) {
                            activity.menuHolder.setPkState(4);
                            activity.menuHolder.setPkId(multiPkInfo.getPkId());
                            activity.menuHolder.onPkStateChanged();
                        } else if (subType == 8) {
                            activity.menuHolder.setPkState(4);
                            activity.menuHolder.setPkId(multiPkInfo.getPkId());
                            activity.menuHolder.onPkStateChanged();
                        }
                    }
                    // The RTC id is the PK id, or the ref CM id when the PK id is negative.
                    // Example: pkId -1 with refCmId 57 gives "57".
                    int cmid = multiPkInfo.getRefCmId();
                    String rtcid = "" + multiPkInfo.getPkId();
                    if (multiPkInfo.getPkId() < 0) {
                        rtcid = "" + cmid;
                    }
                    ArrayList<String> strList = new ArrayList<>();
                    for (PKAnchorInfo pkAnchorInfo : multiPkInfo.getPkAnchorInfoList()) {
                        strList.add("" + pkAnchorInfo.getRoomId());
                    }
                    // remove(Object) takes out only the first string equal to our room, so the
                    // list passed on holds the other anchors' rooms. A null anchor list throws in
                    // the loop and ends the message.
                    strList.remove("" + activity.getRoomId());
                    pkTopPanel.startPk(rtcid, strList, multiPkInfo.getPkId(), subType, multiPkInfo.getStatus(), true, multiPkInfo.getMatch());
                    // Only subtype 8 refreshes mute state, from isSilence and silenceRoomId.
                    if (subType == 8) {
                        pkTopPanel.updateMuteVisibility(json.optBoolean("isSilence"), json.optString("silenceRoomId"));
                    }
                    break;
                }
                case 5: {
                    PKInfo multiPkInfo = new PKInfo(json);
                    // updatePkInfo runs at once. The full status view waits 5 s and then gets
                    // showTime seconds minus those 5 s. Example: showTime 15 gives 15000 - 5000 =
                    // 10000 ms. The post sits on the shared handler, so a new 4, 8 or 10 message,
                    // or resetState, cancels it.
                    pkTopPanel.updatePkInfo(multiPkInfo);
                    //结束PK， 按时间倒计时显示结果
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkTopPanel.showPkStatus(multiPkInfo, multiPkInfo.getShowTime() * 1000 - 5000, true, false);
                            pkTopPanel.bindAnchors(multiPkInfo.getPkAnchorInfoList(), multiPkInfo.getPkType());

                        }
                    }, 5000);
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        activity.menuHolder.setPkState(5);
                        activity.menuHolder.setPkId(multiPkInfo.getPkId());
                        activity.menuHolder.onPkStateChanged();
                    }
                    break;
                }
                case 6: {
                    int nextTime;
                    int mvpUid = json.optInt("mvpUid");
                    int cmid = json.optInt("cmId");
                    String data = json.optString("dataJson");
                    // dataJson must parse even though only the cmId branch matters; if it fails,
                    // roomCode and the menu are not reset for this message.
                    JSONObject object = new JSONObject(data);
                    int refPkId = object.optInt("pkId");
                    // A positive cmId with a positive cmTime shows the next countdown in
                    // milliseconds, with no anchor list. A positive cmId with cmTime 0 or less
                    // neither shows a countdown nor stops the PK. A cmId of 0 or less logs the
                    // message and stops it.
                    if (cmid > 0) {
                        nextTime = json.optInt("cmTime");
                        if (nextTime > 0) {
                            //show countdown view
                            pkTopPanel.showPkCountdown(null, nextTime * 1000);
                        }
                    } else {
                        DebugLog.writeAppLog(json.toString());
                        pkTopPanel.stopPk(true);
                    }
                    // roomCode is cleared on every path that gets this far, and the menu moves to
                    // state 6 only while drawerOpen is set.
                    activity.roomCode = null;
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        activity.menuHolder.setPkState(6);
                        activity.menuHolder.onPkStateChanged();
                    }
                    break;
                }
                case 7: {
                    PKInfo multiPkInfo = new PKInfo(json);
                    pkTopPanel.bindAnchors(multiPkInfo.getPkAnchorInfoList(), multiPkInfo.getPkType());
                    break;
                }
                case 9: {
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        String dataJson10 = json.optString("dataJson");
                        JSONObject jsonObject9 = new JSONObject(dataJson10);
                        int roomId = jsonObject9.optInt("roomId");
                        if (activity.getRoomId() == roomId) {
                            activity.menuHolder.resetPkState();
                        } else {
                            activity.menuHolder.refreshInviteListIfShown();
                        }
                    }
                    break;

                }
                case 11: {
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        activity.menuHolder.setPkState(1);
                        activity.menuHolder.onPkStateChanged();
                    }
                    break;
                }
                case 15:
                case 16:
                    // onlineRoomid entries go in order to updateOtherAnchors. A missing array
                    // sends an empty list, and a non-numeric entry throws before the update.
                    JSONArray onlineRoomid = json.optJSONArray("onlineRoomid");
                    integers = new ArrayList<>();
                    if (onlineRoomid != null) {
                        for (int i = 0; i < onlineRoomid.length(); i++) {
                            integers.add(onlineRoomid.getInt(i));
                        }
                    }
                    pkTopPanel.updateOtherAnchors(integers);
                    break;
                case 31:
                    // Acts only while drawerOpen is set. basedata.toRoomIds is read as one int,
                    // and when it equals our room the invite and PK message are dismissed. A
                    // missing basedata throws and is caught.
                    if (activity.drawerOpen) {
                        String dataJson5 = json.optString("dataJson");
                        JSONObject jsonObject4 = new JSONObject(dataJson5);
                        int roomId5 = jsonObject4.optJSONObject("basedata").optInt("toRoomIds");
                        if (activity.getRoomId() == roomId5) {
                            activity.dismissPkInvite();
                            activity.hidePkMessage();
                        }
                    }
                    break;
                case 33:
                case 36: {
                    String dataJson61 = json.optString("dataJson");
                    JSONObject dataObj2 = new JSONObject(dataJson61);
                    JSONObject baseData61 = dataObj2.optJSONObject("basedata");
                    //申请pk，拉流
                    if (activity.drawerOpen) {
                        // The cmId value fills in when refPkId is 0 or negative. Example: refPkId
                        // 0 and cmId 88 give pkId 88.
                        int refPkId = baseData61.optInt("cmId");
                        int pkId = baseData61.optInt("refPkId");
                        if (pkId <= 0) {
                            pkId = refPkId;
                        }
                        int pkTime = baseData61.optInt("time");
                        String toRoomIds = baseData61.optString("toRoomIds");
                        // Targets are the comma-split toRoomIds plus basedata roomId, minus the
                        // first entry equal to our room. Example: toRoomIds "101,102" with roomId
                        // "100" seen from room 101 gives [102, 100].
                        ArrayList<String> targetList = new ArrayList<>(Arrays.asList(toRoomIds.split(",")));
                        targetList.add(baseData61.optString("roomId"));
                        targetList.remove("" + activity.getRoomId());
                        if (subType == 33) {
                            // The last argument says whether basedata time is nonzero. For subtype
                            // 33 the menu also takes state 2 and the auto-match flag from
                            // ifCancel.
                            pkTopPanel.startMultiRtc("" + pkId, targetList, subType, pkTime != 0);
                            if (activity.menuHolder != null) {
                                activity.menuHolder.setPkState(2);
                                activity.menuHolder.setAutoMatchFlag(json.optBoolean("ifCancel"));
                                activity.menuHolder.onPkStateChanged();
                            }
                        } else {
                            // Subtype 36 connects 500 ms later on rtcHandler, so resetState
                            // cancels it. pkId is copied because it is reassigned above and cannot
                            // be captured by the inner class.
                            int delayedPkId = pkId;
                            rtcHandler.postDelayed(new Runnable() {
                                public void run() {
                                    boolean target = pkTime != 0;
                                    pkTopPanel.startMultiRtc("" + delayedPkId, targetList, subType, target);
                                }
                            }, 500L);
                            if (activity.menuHolder != null) {
                                activity.menuHolder.setPkState(2);
                                activity.menuHolder.onPkStateChanged();
                            }
                        }
                    }
                    // Runs whether or not drawerOpen is set. A non-empty pkDataJson shows a
                    // countdown only when its time is positive. Otherwise a positive basedata time
                    // starts a countdown over anchors built from dataJson. basedata must be
                    // present in that path, or optInt on null throws.
                    String pkData = json.optString("pkDataJson");
                    if (!TextUtils.isEmpty(pkData)) {
                        PKInfo multipkInfo = new PKInfo(pkData);
                        if (multipkInfo.getTime() > 0) {
                            pkTopPanel.showPkCountdown(multipkInfo.getPkAnchorInfoList(), multipkInfo.getTime() * 1000);
                        }
                    } else {  //延时CM，若pkDataJson为空，则有basedata的time值
                        int time = baseData61.optInt("time");
                        if (time > 0) {
                            //若cm时长为0，则不显示cm
                            jsonJSONArray = dataObj2.optJSONArray("anchors");
                            // Each anchor is copied into PKAnchorInfo field by field; a null entry
                            // in the array throws. A missing anchors array gives an empty list,
                            // and the countdown still starts.
                            ArrayList<PKAnchorInfo> pkAnchorInfoList = new ArrayList<>();
                            if (jsonJSONArray != null) {
                                for (int j = 0; j < jsonJSONArray.length(); j++) {
                                    JSONObject anchorObj = jsonJSONArray.optJSONObject(j);
                                    PKAnchorInfo pkAnchorInfo = new PKAnchorInfo();
                                    pkAnchorInfo.setNickname(anchorObj.optString("nickname"));
                                    pkAnchorInfo.setUid(anchorObj.optInt("uid"));
                                    pkAnchorInfo.setAvatar(anchorObj.optString("avatar"));
                                    pkAnchorInfo.setStatus(anchorObj.optInt("status"));
                                    pkAnchorInfo.setCoinUpdateTime(anchorObj.optLong("coinUpdateTime"));
                                    pkAnchorInfo.setLevel(anchorObj.optString("level"));
                                    pkAnchorInfo.setMoney(anchorObj.optInt("money"));
                                    pkAnchorInfo.setRoomId(anchorObj.optInt("roomId"));
                                    pkAnchorInfo.setWinTimes(anchorObj.optInt("winTimes"));
                                    pkAnchorInfoList.add(pkAnchorInfo);
                                }
                            }
                            // time is in seconds, so 10 becomes a 10000 ms countdown.
                            pkTopPanel.startPkCountdown(pkAnchorInfoList, time * 1000, false);
                        }
                    }
                    // Mute visibility is refreshed for both 33 and 36, after the countdown steps.
                    pkTopPanel.updateMuteVisibility(json.optBoolean("isSilence"), json.optString("silenceRoomId"));
                    break;
                }
                case 34:
                case 35: {
                    // isCm 1 hides the top layout first. The rest needs a non-empty dataJson with
                    // basedata. Subtype 35 with refPkId 0 or missing stops the PK, and logs only
                    // while drawerOpen is set. A nonzero refPkId keeps the PK running.
                    if (json.optInt("isCm") == 1) {
                        pkTopPanel.hidePkLayout();
                    }
                    String countdownJson = json.optString("dataJson");
                    if (!TextUtils.isEmpty(countdownJson)) {
                        JSONObject json1 = new JSONObject(countdownJson);
                        JSONObject baseData = json1.optJSONObject("basedata");
                        int pkId = baseData.optInt("refPkId", 0);
                        if (subType == 35) {
                            if (pkId == 0) {
                                if (activity.drawerOpen) {
                                    DebugLog.writeAppLog(json.toString());
                                    pkTopPanel.stopPk(true);
                                } else {
                                    pkTopPanel.stopPk(false);
                                }
                            }
                        }
                        // With drawerOpen, subtype 35 sets menu state 3, and 34 shows the fixed
                        // toast when basedata roomId is ours and then hides the PK message.
                        // Without drawerOpen, 35 clears cmPending, which handlePKMessage may have
                        // set.
                        if (activity.drawerOpen) {
                            if (activity.menuHolder != null && subType == 35) {
                                activity.menuHolder.setPkState(3);
                                activity.menuHolder.onPkStateChanged();
                            }
                            if (activity.menuHolder != null && subType == 34) {
                                int roomId = baseData.optInt("roomId");
                                if (roomId == activity.getRoomId()) {
                                    Utils.showToast("对方正忙，已婉拒您的邀请");
                                }
                                activity.hidePkMessage();
                            }
                        } else if (subType == 35) {
                            cmPending = false;
                        }
                    }
                    break;
                }
                case 61:
                    // The toast shows only when drawerOpen is false, isSilence is true and
                    // silenceText is non-empty. Mute visibility is updated in every case, which
                    // also hides the indicator when isSilence is false.
                    boolean isShow = json.optBoolean("isSilence");
                    String silenceText = json.optString("silenceText");
                    if (isShow) {
                        if (!activity.drawerOpen && !TextUtils.isEmpty(silenceText)) {
                            Utils.showToast(silenceText);
                        }
                    }
                    pkTopPanel.updateMuteVisibility(isShow, json.optString("silenceRoomId"));
                    break;
            }
            // Runs for every subtype, handled or not, unless the switch threw.
            boolean isShowTip = json.optBoolean("tips_handle");

            if (isShowTip) {
                pkTopPanel.updateHintBoard(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw message and its type to OneKeyGiftHelper unchanged.
     */
    public void handleStatusMessage(JSONObject response, int msgType) {
        if (pkStatusPanel != null) {
            pkStatusPanel.updateState(response, msgType);
        }
    }

    /**
     * Two-room PK flow on PkLayout, with PkLipQueenView for the cross-room entry and arrange-mic
     * views. As in the multi version, tips_handle triggers showTips after the switch. The early
     * returns in subtypes 4 and 33/36, and any caught exception, skip that step.
     */
    public void handlePKMessage(JSONObject json) {
        try {
            int subType = json.optInt("subtype");
            DebugLog.logWarning("handlePKMessage", "subtype：" + subType + "；" + json.toString());
            switch (subType) {
                case 1: {
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        String dataJson20 = json.optString("dataJson");
                        JSONObject jsonObject20 = new JSONObject(dataJson20);
                        int roomId20 = jsonObject20.optInt("roomId");
                        if (activity.getRoomId() == roomId20) {
                            //被邀请者
                            activity.menuHolder.setPkState(1);
                            activity.menuHolder.onPkStateChanged();
                        } else {
                            //更新邀请列表
                            activity.menuHolder.refreshInviteListIfShown();
                        }
                    }
                    break;
                }
                case 3: {
                    // The toast shows only while drawerOpen is set and when the dataJson roomId is
                    // ours.
                    if (activity.drawerOpen) {
                        String dataJson5 = json.optString("dataJson");
                        JSONObject data31 = new JSONObject(dataJson5);
                        int inviteId = data31.optInt("roomId");
                        if (inviteId == activity.getRoomId()) {
                            Utils.showToast("对方正忙，婉拒了您的邀请！");
                        }
                    }
                    break;
                }
                case 4:
                case 8:
                case 10: {
                    // The dance round ids come from the outer message and are applied before the
                    // PK info is parsed. A nonzero danceRoomId also opens the input panel.
                    int currentRoomId = json.optInt("danceRoomId");
                    int defaultRoomId = json.optInt("defenderRoomId");
                    int challengeRoomId = json.optInt("challengerRoomId");
                    activity.updateGameRoundInfo(currentRoomId, defaultRoomId, challengeRoomId);
                    if (currentRoomId != 0) {
                        activity.showInputPanel();
                    }
                    pkPanel.updateDancePkState(currentRoomId, defaultRoomId, challengeRoomId, true);
                    handler.removeCallbacksAndMessages(null);
                    PKInfo pkBaseInfo = new PKInfo(json);
                    // Grade icons are rebound on every 4, 8 and 10 message; bindGradeInfo skips
                    // lists that do not hold two anchors.
                    bindGradeInfo(pkBaseInfo);
                    // Status 2 with a punish rule and isShowPunish sets the rule and hides the
                    // rule lists. Status 1 with isShowPunish starts the punish phase, passing
                    // getTime and getPkId as the two ids.
                    if (pkBaseInfo.getPkPunishRuleData() != null && pkBaseInfo.getStatus() == 2 && pkBaseInfo.isShowPunish()) {
                        pkPanel.setPunishRule(pkBaseInfo.getPkPunishRuleData(), pkBaseInfo.getPkId());
                        pkPanel.hideRuleLists();
                    }
                    if (pkBaseInfo.getStatus() == 1 && pkBaseInfo.isShowPunish()) {
                        handlePunishData(json, pkBaseInfo.getTime(), pkBaseInfo.getPkId());
                    }

                    activity.roomCode = pkBaseInfo.getCrossPlatform();
                    // For subtype 8 in status 2, the 20-second countdown starts only when more
                    // than 20 s remain and drawerOpen is false, and it is keyed to the losing
                    // room. Example: a rest time of 25 starts it and 20 does not. startCountdown
                    // ignores a losing room id of 0 or less.
                    if (subType == 8) {
                        int stage = pkBaseInfo.getStatus();
                        if (stage == 1) {
                            pkPanel.updatePkPanel(pkBaseInfo, pkBaseInfo.getPkRestTime() * 1000);
                        } else if (stage == 2) {
                            pkPanel.bindPkInfo(pkBaseInfo, pkBaseInfo.getPkRestTime() * 1000, true, true);
                            if (activity != null) {
                                if (pkBaseInfo.getPkRestTime() > 20) {
                                    if (!activity.drawerOpen) {
                                        startCountdown(pkBaseInfo.getLoseRoomId(), pkBaseInfo.getPkId());
                                    }
                                }
                            }
                        }
                    } else if (subType == 10) {
                        pkPanel.bindPkInfo(pkBaseInfo, pkBaseInfo.getPkRestShowTime() * 1000, true, true);
                    } else {
                        // For subtype 4 during a dance round, with drawerOpen false and outside
                        // the dance room, the activity switches rooms and returns. No panel,
                        // score, menu or RTC step below runs for that message.
                        if (currentRoomId != 0 && !activity.drawerOpen && !activity.isInDanceRoom()) {
                            activity.enterDanceRoom(currentRoomId);
                            return;
                        }
                        pkPanel.updatePkPanel(pkBaseInfo, pkBaseInfo.getPkRestTime() * 1000);
                        pkTopPanel.showPkInfo(pkBaseInfo, pkBaseInfo.getPkRestTime() * 1000);
                        // Unlike the multi version, both events log a fixed 0 for RandomPKtype and
                        // Invitationtype.
                        if (pkBaseInfo.getPkType() == 1) {
                            EventTracker tracker = EventTracker.getInstance();
                            EventBuilder builder = EventBuilder.create();
                            builder.setPage("Room");
                            builder.setModule("PK");
                            builder.setElement("Match");
                            builder.setAction(EventAction.Success);
                            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
                            builder.put("roomid", activity.getRoomId());
                            builder.put("RandomPKtype", 0);
                            tracker.track(builder.build());
                        } else {
                            EventTracker tracker = EventTracker.getInstance();
                            EventBuilder builder = EventBuilder.create();
                            builder.setPage("Room");
                            builder.setModule("InvitePk");
                            builder.setElement("Match");
                            builder.setAction(EventAction.Success);
                            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
                            builder.put("roomid", activity.getRoomId());
                            builder.put("Invitationtype", 0);
                            builder.put("time", pkBaseInfo.getTime());
                            tracker.track(builder.build());
                        }
                    }
                    // Scores refresh for every subtype that reaches here, including 10.
                    pkPanel.refreshScores(pkBaseInfo.getPkAnchorInfoList());
                    // With drawerOpen false, the mic panel's PK views are hidden. With it true,
                    // subtypes 4 and 8 set menu state 4 and the PK id.
                    if (!activity.drawerOpen) {
                        pkMicPanel.hidePkViews();
                    } else if (activity.menuHolder != null) {
                        if (subType == 4) {
                            activity.menuHolder.setPkState(4);
                            activity.menuHolder.setPkId(pkBaseInfo.getPkId());
                            activity.menuHolder.onPkStateChanged();
                        } else if (subType == 8) {
                            activity.menuHolder.setPkState(4);
                            activity.menuHolder.setPkId(pkBaseInfo.getPkId());
                            activity.menuHolder.onPkStateChanged();
                        }
                    }
                    int cmid = pkBaseInfo.getRefCmId();
                    String rtcid = "" + pkBaseInfo.getPkId();
                    if (pkBaseInfo.getPkId() < 0) {
                        rtcid = "" + cmid;
                    }
                    // Only one target room is used: toRoomIds when the PK's room is ours,
                    // otherwise the PK's room id. The RTC id falls back to refCmId for a negative
                    // PK id, as in the multi handler.
                    ArrayList<String> strList = new ArrayList<>();
                    if (activity.getRoomId() == pkBaseInfo.getRoomId()) {
                        strList.add("" + pkBaseInfo.getToRoomIds());
                    } else {
                        strList.add("" + pkBaseInfo.getRoomId());
                    }
                    pkPanel.startPkMatch(rtcid, strList, pkBaseInfo.getPkId(), subType, pkBaseInfo.getStatus());
                    if (subType == 8) {
                        pkPanel.setMuteVisible(json.optBoolean("isSilence"));
                    }
                    break;
                }
                case 5: {
                    PKInfo pkInfo = new PKInfo(json);
                    // Shows the result at once and, with drawerOpen false, starts the 20-second
                    // countdown whatever time remains, unlike subtype 8. After 5 s the info view
                    // is rebound with showTime in ms minus 5000, and the scores refresh. Example:
                    // showTime 8 gives 3000 ms.
                    bindGradeInfo(pkInfo);
                    pkPanel.hideRuleLists();
                    if (activity != null) {
                        if (!activity.drawerOpen) {
                            startCountdown(pkInfo.getLoseRoomId(), pkInfo.getPkId());
                        }
                    }
                    if (pkInfo.getPkPunishRuleData() != null && pkInfo.isShowPunish()) {
                        pkPanel.setPunishRule(pkInfo.getPkPunishRuleData(), pkInfo.getPkId());
                    }
                    pkPanel.showPkResult(pkInfo);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkPanel.bindPkInfo(pkInfo, pkInfo.getShowTime() * 1000 - 5000, true, false);
                            pkPanel.refreshScores(pkInfo.getPkAnchorInfoList());
                        }
                    }, 5000);
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        activity.menuHolder.setPkState(5);
                        activity.menuHolder.setPkId(pkInfo.getPkId());
                        activity.menuHolder.onPkStateChanged();
                    }
                    break;
                }
                case 6: {
                    pkPanel.hidePkRule();  //关闭PK规则
                    pkPanel.resetGradeIcons();
                    // stopCountdown runs before the CM check, so a set listener hears
                    // onCountdownStopped on every subtype 6.
                    stopCountdown();
                    int cmid = json.optInt("cmId");
                    pkPanel.destroyRuleController();
                    PKInfo multipkInfo = new PKInfo(json);
                    // A positive cmId with a positive cmTime calls onPkStarted with cmTime in ms.
                    // A positive cmId with cmTime 0 or less does neither. A cmId of 0 or less
                    // stops the PK.
                    if (cmid > 0) {
                        int nextTime = json.optInt("cmTime");
                        if (nextTime > 0) {
                            pkPanel.onPkStarted(multipkInfo, nextTime * 1000);
                        }
                    } else {
                        pkPanel.stopPk(true);
                    }
                    activity.roomCode = null;
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        activity.menuHolder.setPkState(6);
                        activity.menuHolder.onPkStateChanged();
                    }
                    break;
                }
                case 7: {
                    PKInfo ps = new PKInfo(json);
                    // true is passed on every score-bar update from subtype 7.
                    pkPanel.updateScoreBarFromList(ps.getPkAnchorInfoList(), true);
                    break;
                }
                case 9: {
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        String dataJson10 = json.optString("dataJson");
                        JSONObject jsonObject9 = new JSONObject(dataJson10);
                        int roomId = jsonObject9.optInt("roomId");
                        if (activity.getRoomId() == roomId) {
                            activity.menuHolder.resetPkState();
                        } else {
                            activity.menuHolder.refreshInviteListIfShown();
                        }
                    }
                    break;
                }
                case 11: {
                    if (activity.drawerOpen && activity.menuHolder != null) {
                        activity.menuHolder.setPkState(1);
                        activity.menuHolder.onPkStateChanged();
                    }
                    break;
                }
                case 21: {
                    // Reads data as a nested object, not as a string the way dataJson is read
                    // elsewhere. Without it, or without linkItems, the arrange-mic view is left as
                    // it is.
                    JSONObject dataJsonObject21 = json.optJSONObject("data");
                    if (dataJsonObject21 != null) {
                        int videoMod = dataJsonObject21.optInt("videoMod");
                        JSONArray linkItems = dataJsonObject21.optJSONArray("linkItems");
                        if (linkItems != null) {
                            int length = linkItems.length();
                            ArrayList<PKArrangeMicItem> arrangeMicList = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                arrangeMicList.add(PKArrangeMicItem.getInstance(linkItems.optJSONObject(i)));
                            }
                            // All items are built first. Then videoMod 0 puts each into avatar
                            // mode with layout 1, and a full-width rect (width exactly 1) sets
                            // layout 2, which wins over layout 1. The item for our room is hidden.
                            // Null items stay in the list given to refreshArrangeMic.
                            for (int i = 0; i < length; i++) {
                                PKArrangeMicItem item = arrangeMicList.get(i);
                                if (item != null) {
                                    if (videoMod == 0) {
                                        item.setShowAvatar(true);  //设置显示头像模式
                                        item.setLayoutType(1);
                                    }
                                    RectF rectF = item.getRectF();
                                    if (rectF != null) {
                                        if (rectF.width() == 1) { //宽铺满
                                            item.setShowAvatar(true);  //设置显示头像模式
                                            item.setLayoutType(2);
                                        }
                                    }
                                    if (item.getRoomId() == activity.getRoomId()) {
                                        item.setShowItem(false);
                                    } else {
                                        item.setShowItem(true);
                                    }
                                }
                            }
                            pkMicPanel.refreshArrangeMic(arrangeMicList);
                        }
                    }
                    break;
                }
                case 31: {
                    if (activity.drawerOpen) {
                        String dataJson5 = json.optString("dataJson");
                        JSONObject data31 = new JSONObject(dataJson5);
                        int inviteId = data31.optJSONObject("basedata").optInt("toRoomIds");
                        if (activity.getRoomId() == inviteId) {
                            activity.dismissPkInvite();
                            activity.hidePkMessage();
                        }
                    }
                    break;
                }
                case 33:
                case 36: {
                    JSONArray jsonJSONArray;
                    int hostRoomId = json.optInt("hostRoomId");
                    // With drawerOpen false and a hostRoomId that is nonzero and not ours, the
                    // current room and anchor avatar are saved on AudioShowLauncher before the
                    // host room is entered. The method returns, so punish, RTC and tips steps are
                    // skipped. With drawerOpen set, a positive hostRoomId is stored and the host
                    // room refreshed.
                    if (!activity.drawerOpen && hostRoomId != 0 && hostRoomId != activity.getRoomId()) {
                        //切换到主播房间
                        AudioShowLauncher.lastRoomId = activity.getRoomId();
                        AudioShowLauncher.lastBigAvatar = activity.anchor.getAnchor_avatar();
                        AudioShowLauncher.enterRoomWithAvatar(activity, hostRoomId, activity.anchor.getAnchor_avatar(), 0, false, activity.getRoomId());
                        return;
                    }
                    if (activity.drawerOpen && hostRoomId > 0) {
                        activity.setHostRoomId(hostRoomId);
                        activity.refreshHostRoom();
                    }
                    String dataJson61 = json.optString("dataJson");
                    JSONObject dataObj2 = new JSONObject(dataJson61);
                    pkPanel.setWinningStreakVisible(true);
                    pkPanel.setMuteVisible(json.optBoolean("isSilence"));
                    JSONObject baseData61 = dataObj2.optJSONObject("basedata");
                    // basedata is required from here on. Punish data uses its time and cmId, and
                    // both room ids come from it, so a missing basedata throws into the catch.
                    if (json.optBoolean("isShowPunish")) {
                        handlePunishData(json, baseData61.optInt("time"), baseData61.optInt("cmId"));
                    }
                    int fromRoomId = baseData61.optInt("roomId");
                    int toRoomId = baseData61.optInt("toRoomIds");
                    jsonJSONArray = dataObj2.optJSONArray("anchors");
                    // Anchor details apply only when there are exactly two. The other anchor is
                    // the one not in localRoomId. The opposing room is toRoomIds when fromRoomId
                    // is local, else fromRoomId. Example: from 100 and to 200 with local 100 give
                    // room 200.
                    if (jsonJSONArray != null && jsonJSONArray.length() == 2) {
                        int localRoomId = activity.getRoomId();
                        // For a link-mic guest, the stage's host room id replaces the
                        // current room id when deciding which anchor is ours.
                        if (activity.isLinkMicGuest()) {  //开启连麦后，取嘉宾自己的roomId
                            localRoomId = activity.getStageRoomInfo().getHostRoomId();
                        }
                        String otherName = "";
                        String otherAvatar = "";
                        int targetUid = 0;
                        if (jsonJSONArray.getJSONObject(0).optInt("roomId") == localRoomId) { //是本房间
                            otherName = jsonJSONArray.getJSONObject(1).optString("nickname");
                            otherAvatar = jsonJSONArray.getJSONObject(1).optString("avatar");
                            targetUid = jsonJSONArray.getJSONObject(1).optInt("uid");
                        } else {
                            otherName = jsonJSONArray.getJSONObject(0).optString("nickname");
                            otherAvatar = jsonJSONArray.getJSONObject(0).optString("avatar");
                            targetUid = jsonJSONArray.getJSONObject(0).optInt("uid");
                        }
                        //显示对方互动信息
                        pkPanel.bindOtherAnchorRoom(fromRoomId == localRoomId ? toRoomId : fromRoomId, targetUid, otherName);
                        pkMicPanel.showEnterOtherRoom(fromRoomId == localRoomId ? toRoomId : fromRoomId, targetUid, otherName, otherAvatar, activity.drawerOpen);
                        // startTime is passed to the mic panel's countdown as read, with no unit
                        // conversion.
                        pkMicPanel.startCountdown(json.optInt("startTime"));  //启动倒计时
                        // For a link-mic guest with drawerOpen false, the link PK info pairs the
                        // stage's uid, nickname and host room with the other host found in
                        // anchors. lastBigAvatar switches to the other avatar, or to the stage
                        // avatar, when lastRoomId is that room.
                        if (!activity.drawerOpen && activity.isLinkMicGuest()) {
                            int hostRoomUid = 0;
                            int targetHostRoomId = 0;
                            String hostNickname = "";
                            if (jsonJSONArray.getJSONObject(0).optInt("roomId") == activity.getStageRoomInfo().getHostRoomId()) { //是自己是0
                                hostRoomUid = jsonJSONArray.getJSONObject(1).optInt("uid");
                                targetHostRoomId = jsonJSONArray.getJSONObject(1).optInt("roomId");
                                hostNickname = jsonJSONArray.getJSONObject(1).optString("nickname");
                            } else {
                                hostRoomUid = jsonJSONArray.getJSONObject(0).optInt("uid");
                                targetHostRoomId = jsonJSONArray.getJSONObject(0).optInt("roomId");
                                hostNickname = jsonJSONArray.getJSONObject(0).optString("nickname");
                            }
                            activity.setLinkPkInfo(activity.getStageRoomInfo().getUid(), activity.getStageRoomInfo().getNickname(), activity.getStageRoomInfo().getHostRoomId(), hostRoomUid, hostNickname, targetHostRoomId);
                            if (AudioShowLauncher.lastRoomId == targetHostRoomId) {
                                AudioShowLauncher.lastBigAvatar = otherAvatar;
                            }
                            if (AudioShowLauncher.lastRoomId == activity.getStageRoomInfo().getHostRoomId()) {
                                AudioShowLauncher.lastBigAvatar = activity.getStageRoomInfo().getAvatar();
                            }
                        }
                    }
                    // The RTC target here is chosen by comparing fromRoomId with the activity's
                    // room, not with localRoomId. pkId falls back to cmId when refPkId is 0 or
                    // less, and pushNote's flag is pkTime != 0.
                    if (activity.drawerOpen) {
                        int refPkId = baseData61.optInt("cmId");
                        int pkId = baseData61.optInt("refPkId");
                        if (pkId <= 0) {
                            pkId = refPkId;
                        }
                        int pkTime = baseData61.optInt("time");
                        ArrayList<String> targetList = new ArrayList<>();
                        if (activity.getRoomId() == fromRoomId) {
                            targetList.add(String.valueOf(toRoomId));
                        } else {
                            targetList.add(String.valueOf(fromRoomId));
                        }
                        if (subType == 33) {
                            if (pkTime != 0) {
                                activity.pushNote("" + pkId, targetList, subType, true);
                            } else {
                                activity.pushNote("" + pkId, targetList, subType, false);
                            }
                            if (activity.menuHolder != null) {
                                activity.menuHolder.setPkState(2);
                                activity.menuHolder.setAutoMatchFlag(json.optBoolean("ifCancel"));
                                activity.menuHolder.onPkStateChanged();
                            }
                        } else {
                            int delayedPkId = pkId;
                            // This 500 ms post uses rtcHandler, so resetState clears it.
                            rtcHandler.postDelayed(new Runnable() {
                                public void run() {
                                    if (pkTime != 0) {
                                        activity.pushNote("" + delayedPkId, targetList, subType, true);
                                    } else {
                                        activity.pushNote("" + delayedPkId, targetList, subType, false);
                                    }
                                }
                            }, 500L);
                            // For subtype 36 with drawerOpen, a positive pkDataJson time starts
                            // the PK view at once and hides the mic PK views, while the RTC start
                            // still waits 500 ms.
                            String pkData = json.optString("pkDataJson");
                            if (!TextUtils.isEmpty(pkData)) {
                                PKInfo multipkInfo = new PKInfo(pkData);
                                if (multipkInfo.getTime() > 0) {
                                    pkPanel.onPkStarted(multipkInfo, multipkInfo.getTime() * 1000);
                                    pkMicPanel.hidePkViews();
                                }
                            }
                            if (activity.menuHolder != null) {
                                activity.menuHolder.setPkState(2);
                                activity.menuHolder.onPkStateChanged();
                            }
                        }
                    } else {
                        // With drawerOpen false, only isCm 1 matters. A pkDataJson starts the PK
                        // view if its time is positive, and an empty one sets cmPending instead.
                        if (json.optInt("isCm") == 1) {
                            String pkData = json.optString("pkDataJson");
                            if (!TextUtils.isEmpty(pkData)) {
                                PKInfo multipkInfo = new PKInfo(pkData);
                                if (multipkInfo.getTime() > 0) {
                                    pkPanel.onPkStarted(multipkInfo, multipkInfo.getTime() * 1000);
                                    pkMicPanel.hidePkViews();
                                }
                            } else {
                                cmPending = true;
                            }
                        }
                    }
                    break;
                }
                case 34:
                case 35: {
                    // isCm 1 hides the PK views; otherwise the arrange-mic list is cleared. Both
                    // rule views close either way.
                    if (json.optInt("isCm") == 1) {
                        pkMicPanel.hidePkViews();
                    } else {
                        pkMicPanel.clearArrangeMic();
                    }
                    pkPanel.hidePkRule();  //关闭PK规则
                    pkPanel.hideRuleLists();  //关闭PK规则列表
                    // A link-mic guest with drawerOpen false ends the link PK with hostRoomEnd,
                    // clears the link info to zeros and empty names, and refreshes the gift
                    // targets. With drawerOpen set, the host room id goes back to 0.
                    if (!activity.drawerOpen && activity.isLinkMicGuest()) { //嘉宾
                        activity.onLinkPkEnd(json.optBoolean("hostRoomEnd"));
                        activity.setLinkPkInfo(0, "", 0, 0, "", 0);
                        activity.inputFragment.prepareGiftTarget();
                    }
                    if (activity.drawerOpen) {
                        activity.setHostRoomId(0);
                        activity.refreshHostRoom();
                    }

                    // The remaining steps match the multi handler's 34/35, except that stopping
                    // acts on PkLayout and writes no log.
                    String countdownJson = json.optString("dataJson");
                    if (!TextUtils.isEmpty(countdownJson)) {
                        JSONObject json1 = new JSONObject(countdownJson);
                        JSONObject baseData = json1.optJSONObject("basedata");
                        int pkId = baseData.optInt("refPkId", 0);
                        if (subType == 35) {
                            if (pkId == 0) {
                                if (activity.drawerOpen) {
                                    pkPanel.stopPk(true);
                                } else {
                                    pkPanel.stopPk(false);
                                }
                            }
                        }
                        if (activity.drawerOpen) {
                            if (activity.menuHolder != null && subType == 35) {
                                activity.menuHolder.setPkState(3);
                                activity.menuHolder.onPkStateChanged();
                            }
                            if (activity.menuHolder != null && subType == 34) {
                                int roomId = baseData.optInt("roomId");
                                if (roomId == activity.getRoomId()) {
                                    Utils.showToast("对方正忙，已婉拒您的邀请");
                                }
                                activity.hidePkMessage();
                            }
                        } else if (subType == 35) {
                            cmPending = false;
                        }
                    }
                    break;
                }
                case 61:
                    boolean isShow = json.optBoolean("isSilence");
                    String silenceText = json.optString("silenceText");
                    if (isShow) {
                        if (!activity.drawerOpen && !TextUtils.isEmpty(silenceText)) {
                            Utils.showToast(silenceText);
                        }
                    }
                    // Mute visibility follows isSilence on every subtype 61; the toast rule is the
                    // same as in the multi handler.
                    pkPanel.setMuteVisible(isShow);
                    break;
                case 62:
                    // num goes unchanged to the like count; a missing key gives 0.
                    pkPanel.updateLikeNum(json.optInt("num"));
                    break;
                case 63:
                    // The toast shows only while drawerOpen is set. The rule controller is updated
                    // in every case with punishId and isSystem.
                    if (activity.drawerOpen) {
                        Utils.showToast(json.optString("toast_text"));
                    }
                    pkPanel.updateRuleController(json.optInt("punishId"), json.optBoolean("isSystem"));
                    break;
            }
            if (json.optBoolean("tips_handle")) {
                pkPanel.showTips(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtypes 1 and 8 set the flag, 6 clears it, and any other subtype leaves it unchanged. The
     * value is read only by isAnyPanelActive.
     */
    public void setInteractionActive(JSONObject json) {
        int subType = json.optInt("subtype");
        switch (subType) {
            case 1:
                interactionActive = true;
                break;
            case 6:
                interactionActive = false;
                break;
            case 8:
                interactionActive = true;
                break;
        }
    }

    /**
     * Uses the same subtype rules as setInteractionActive, applied to the paused flag.
     */
    public void setInteractionPaused(JSONObject json) {
        int subType = json.optInt("subtype");
        switch (subType) {
            case 1:
                interactionPaused = true;
                break;
            case 6:
                interactionPaused = false;
                break;
            case 8:
                interactionPaused = true;
                break;
        }
    }

    /**
     * Reflects the last subtype 33/36 or 35 outcome described at the field; resetState does not
     * clear it.
     */
    public boolean isCmPending() {
        return cmPending;
    }

    public boolean isTopPanelVisible() {
        return pkTopPanel != null && pkTopPanel.isPkShowing();
    }

    public boolean isPkPanelVisible() {
        return pkPanel != null && pkPanel.isNormalLayoutActive();
    }

    public boolean isFkPanelVisible() {
        return pkFkPanel != null && pkFkPanel.isActive();
    }

    public boolean isMicPanelVisible() {
        return pkMicPanel != null && pkMicPanel.isEnterTipVisible();
    }

    /**
     * The panel fields are final and set in the constructor, so the null checks always pass. The
     * result is true when any panel reports itself shown or either interaction flag is set.
     */
    public boolean isAnyPanelActive() {
        return pkPanel != null && pkFkPanel != null && pkMicPanel != null && pkTopPanel != null
                && (pkPanel.isNormalLayoutActive()
                || pkTopPanel.isPkShowing()
                || pkFkPanel.isActive()
                || pkMicPanel.isEnterTipVisible()
                || interactionActive
                || interactionPaused);
    }

    /**
     * Stops every panel, clears both interaction flags and drops callbacks on handler, including a
     * delayed result display, and the delayed RTC start on rtcHandler. Posts on other Handlers
     * are not reached. countdownDisposable is left to release.
     */
    public void resetState() {
        pkMicPanel.refreshView();
        pkFkPanel.reset();
        pkPanel.cancelTicker();
        pkPanel.stopPk(true);
        pkTopPanel.stopPk(true);
        interactionActive = false;
        interactionPaused = false;
        handler.removeCallbacksAndMessages(null);
        rtcHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the status panel, resets the PK view and refreshes the top panel's login info. It then
     * disposes the countdown directly, not through stopCountdown, so the listener gets no
     * onCountdownStopped. It ends with resetState.
     */
    public void release() {
        if (pkStatusPanel != null) {
            pkStatusPanel.hide();
        }
        if (pkPanel != null) {
            pkPanel.resetPkView();
        }
        if (pkTopPanel != null) {
            pkTopPanel.refreshLoginInfo();
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        resetState();
    }

    /**
     * Ticks read this field each time, so replacing or clearing the listener also changes a
     * countdown that is already running.
     */
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * onCountdownFinished receives the room id and PK id given to startCountdown, under the
     * parameter names event and status.
     */
    public interface CountdownListener {
        void onCountdownFinished(int event, int status);

        void onCountdownStopped();
    }
}
