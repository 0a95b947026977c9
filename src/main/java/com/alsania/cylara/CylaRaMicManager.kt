/*
 * Keeps a live audio room's seat (mic) panel and its PK contests in step with server pushes and
 * user actions. JSON messages come in through handleMicMessage, handleOutsidePkMessage and
 * handleRoleMessage. These update CylaRaMicView, the activity's room info and the audio
 * controllers, and broadcast state changes over EventBus. Seat actions and inter-room PK
 * operations come back as EventBus events and are posted to REST endpoints, and the responses
 * decide which PK dialog is shown next. One field is kept per PK dialog so dismissDialogs and
 * reset can close them together; the init block registers with EventBus and onDestroyed
 * unregisters.
 */
package com.alsania.cylara

import android.app.Dialog

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.elbedex.ui.R
import com.alsania.cylara.bean.CylaRaMicInfo
import com.alsania.cylara.bean.CylaRaMicInfos
import com.alsania.cylara.bean.CylaRaPkStatusBean
import com.alsania.cylara.bean.InterRoomPk
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.control.PkActionRequest
import com.alsania.cylara.control.PkEventNone
import com.alsania.cylara.control.PkOperateEvent
import com.alsania.cylara.control.CylaRaFlags
import com.alsania.cylara.control.MicGiftList
import com.alsania.cylara.control.NoticeMessage
import com.alsania.cylara.control.ApplyState
import com.alsania.cylara.control.PlaceholderPkEvent
import com.alsania.cylara.player.AudioPushController
import com.alsania.cylara.player.AudioShowController
import com.alsania.cylara.pk.CylaRaPkOutsideDialog
import com.alsania.cylara.pk.CylaRaPkOutsideInvitingDialog
import com.alsania.cylara.pk.CylaRaPkOutsideSearchDialog
import com.alsania.cylara.pk.CancelPkDialog
import com.alsania.cylara.pk.EndPkDialog
import com.alsania.cylara.pk.PkOutsideInvitedDialog
import com.alsania.cylara.pk.PkResultDialog
import com.alsania.cylara.view.CylaRaMicView
import com.alsania.domain.RoomUserProfileEvent
import com.alsania.net.ApiEndpoints
import com.alsania.resource.ResourceManager
import com.alsania.show.utils.ObserverCallback
import com.alsania.show.utils.ObserverRegistrar
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.DebugLog
import com.alsania.utils.Dimens
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ObserverCallback so onUpdate can register this instance with ObserverRegistrar; the
 * init block calls onUpdate once.
 */
class CylaRaMicManager(
    private val activity: AudioShowActivity,
    quality: String,
    private val roomMicView: CylaRaMicView
) : ObserverCallback {
    /**
     * Tag for the DebugLog lines written by handleOutsidePkMessage.
     */
    private val logTag: String = "CylaRaMicManager"
    /**
     * Local mic flag, written by setMicEnabled and set directly to false by mic subtypes 6 and 7;
     * read back through isMicEnabled.
     */
    private var micEnabled:Boolean = true
    /**
     * initManagers creates only one of these two controllers: hostPkController when isHost,
     * otherwise outsidePkController. Both stay null until onLiveStatusChanged runs, and every use
     * goes through a safe call, so calls before that do nothing.
     */
    private var hostPkController: AudioShowController? = null
    private var outsidePkController: AudioPushController? = null
    /**
     * Written only in the seat callback of initManagers: true when the logged-in user was found in
     * the seat list.
     */
    private var outsidePkOpen: Boolean = false

    /**
     * Plain flag exposed through isPkActive and setPkActive; inside this class only
     * handleNewIntent clears it.
     */
    private var pkActive: Boolean = false

    /**
     * Role value 10 picks host behaviour: which controller initManagers builds, and whether pause
     * and resume act on the player or on the push stream. The getter reads roomInfo on every
     * access, so a role stored by handleRoleMessage applies from the next call on.
     */
    private val isHost: Boolean
        get() = activity.roomInfo.role == 10

    /**
     * Last PK info taken from checkPkStatus; it is passed into CylaRaPkOutsideDialog and cleared
     * by reset.
     */
    private var interRoomPk: InterRoomPk? = null
    /**
     * Each show method overwrites its field, so only the newest dialog of each kind is tracked and
     * reachable by dismissDialogs.
     */
    private var outsidePkDialog: CylaRaPkOutsideDialog? = null
    private var outsidePkTimeDialog: CylaRaPkOutsideSearchDialog? = null
    private var pkInvitingDialog: CylaRaPkOutsideInvitingDialog? = null
    private var pkDetailDialog: PkOutsideInvitedDialog? = null
    private var pkListDialog: CancelPkDialog? = null
    /**
     * Filled by the CancelPkDialog callback, not shown here; dismissDialogs closes it along with
     * the others.
     */
    private var dialog: Dialog? = null

    private var pkDialog: PkResultDialog? = null

    /**
     * Registering with EventBus lets micOption, onLoginZego and outsidePkOption receive posted
     * events. The view then gets the activity and the current role before any message handler uses
     * it.
     */
    init {
        EventBus.getDefault().register(this)
        onUpdate()
        roomMicView.setActivity(activity)
        roomMicView.setMyRole(activity.roomInfo.role)
        roomMicView.setKeepScreenOn(true)
    }

    /**
     * Handles the seat JSON from subtype 1 of handleMicMessage. A parse or view error is caught
     * and printed, so one bad message leaves the view as it was and does not stop later messages.
     */
    private fun updateSeatInfo(seatInfoStr: String) {
        try {
            val info = GsonUtils.fromJson(seatInfoStr, CylaRaMicInfo::class.java)
            // Only the local user's own seat changes micEnabled (and his mic button). Status 2
            // turns it off and any other status turns it on. Leaving his seat hides the button.
            val onMic = roomMicView.isOnMic()
            // onMic was read before this call, so comparing it with isOnMic afterwards shows
            // whether this update took the local user off a seat.
            roomMicView.setDataSingle(info)
            EventBus.getDefault().post(MicGiftList(roomMicView.getMicList())) // an open gift panel's seat row
            if (info.userId == AppPreferences.getLoginInfo().userId) {
                setMicEnabled(info.status != 2)
            } else if (onMic && !roomMicView.isOnMic()) {
                EventBus.getDefault().post(CylaRaFlags(false, false))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Delegates to the activity's box list request; used by mic subtype 10 and after every role
     * change.
     */
    private fun refreshRoom() {
        activity.requestBoxList()
    }

    /**
     * Posts CylaRaFlags with the first flag true, stores the value, then applies it to whichever
     * controller exists: the host player is enabled or disabled, or the push controller's capture
     * is toggled. Before initManagers runs, only the flag and the event change.
     */
    fun setMicEnabled(micEnabled:Boolean){
        EventBus.getDefault().post(CylaRaFlags(true, micEnabled))
        this.micEnabled = micEnabled
        hostPkController?.setPlayerEnabled(micEnabled)
        outsidePkController?.setCapture(micEnabled)
    }

    /**
     * A null or blank message is replaced by the built-in invitation text. Both buttons of the
     * confirm dialog go to onInviteConfirmed with the inviteId.
     */
    private fun showInviteDialog(message: String?, inviteId: String) {
        val content = if (message.isNullOrBlank()) "房间主持邀请您上麦，上麦一起玩~" else message
        Utils.showConfirmDialog(
            activity,
            "",
            content,
            "拒绝",
            ContextCompat.getColor(activity, R.color.color_FF6956),
            "上麦",
            ContextCompat.getColor(activity, R.color.color_FF6956),
            { confirmed -> onInviteConfirmed(inviteId, confirmed) },
            false
        )
    }

    /**
     * Accepting first asks the activity for audio permission and only then posts a type-7 seat
     * action. Declining posts a type-8 action that carries inviteId. Both events are received by
     * micOption in this class and sent to the seat action endpoint.
     */
    private fun onInviteConfirmed(inviteId: String, confirmed: Boolean) {
        if (confirmed) {
            activity.requestAudioPermission { onInviteAccepted() }
        } else {
            EventBus.getDefault().post(PkActionRequest.createType8(activity.getRoomId(), inviteId))
        }
    }

    private fun onInviteAccepted() {
        EventBus.getDefault().post(PkActionRequest.createType7(activity.getRoomId()))
    }

    /**
     * The dialog is stored before it is shown so dismissDialogs can close it; checkPkStatus uses
     * it for PK info type 4.
     */
    private fun showPkDialog(pkRoomDetails: List<PkRoomDetail>, pkType: Int) {
        pkDialog = PkResultDialog(activity, activity.getRoomId(), pkRoomDetails, pkType)
        pkDialog?.show()
    }

    /**
     * The callback hands back a Dialog that is kept in the dialog field, so dismissDialogs can
     * close it too; used for PK info type 3.
     */
    private fun showPkListDialog(pkRoomDetails: List<PkRoomDetail>) {
        pkListDialog = CancelPkDialog(activity, activity.getRoomId(), pkRoomDetails) { dialog: Dialog? -> this.dialog = dialog }
        pkListDialog?.show()
    }

    /**
     * getDialogHeight returns the dimension held in defaultSeatId, which is read once when the
     * companion is initialised.
     */
    companion object {
        private val defaultSeatId: Int = Dimens.getDimen440

        fun getDialogHeight(): Int = defaultSeatId
    }

    /**
     * The two-argument form opens the invited dialog with isPking false; handleOutsidePkMessage
     * uses it for pushed status 101.
     */
    private fun showPkDetailDialog(pkRoomDetail: PkRoomDetail, time: Int) {
        showPkDetailDialog(pkRoomDetail, time, false)
    }

    private fun showPkDetailDialog(pkRoomDetail: PkRoomDetail, time: Int, isPking: Boolean) {
        pkDetailDialog = PkOutsideInvitedDialog(activity, activity.getRoomId(), pkRoomDetail, time, isPking)
        pkDetailDialog?.show()
    }

    /**
     * time is nullable and passed through unchanged; called for PK info type 1 and after operate
     * codes 1 and 6 succeed.
     */
    private fun showPkInvitingDialog(pkRoomDetail: PkRoomDetail, time: Int?) {
        pkInvitingDialog = CylaRaPkOutsideInvitingDialog(activity, pkRoomDetail, time)
        pkInvitingDialog?.show()
    }

    /**
     * The dialog receives both the activity's own room id and the roomId argument, together with
     * the list of times to offer.
     */
    fun showOutsidePkTimeDialog(roomId: Int, times: List<Int>) {
        outsidePkTimeDialog = CylaRaPkOutsideSearchDialog(activity, activity.getRoomId(), times, roomId)
        outsidePkTimeDialog?.show()
    }

    /**
     * GETs the PK info list for roomId. PkStatusCallback calls callback only for the default
     * success code with a body it can parse, and shows a toast for every response when hasToast is
     * true.
     */
    fun requestPkStatus(roomId: Int, hasToast: Boolean, callback: ((CylaRaPkStatusBean) -> Unit)?) {
        ApiClient.get(
            "/v2/yrooms/audio/various/pk/info/list",
            mapOf("roomId" to roomId)
        ).subscribe(PkStatusCallback(callback, hasToast))
    }

    /**
     * Picks the PK dialog to open from the server's PK info. A running PK opens EndPkDialog.
     * Otherwise the info type chooses: 1 inviting, 2 invited, 3 list, 4 result, and any other type
     * or missing info opens the outside PK dialog. onPkStatusLoaded then runs, except when the
     * activity is finishing, because the early return skips it.
     */
    fun checkPkStatus() {
        // The lambda destructures CylaRaPkStatusBean, reading its first two component values as
        // isPking and pkRoomInfo.
        requestPkStatus(activity.getRoomId(), true) { (isPking, pkRoomInfo) ->
            if (activity.isFinishing) return@requestPkStatus
            if (isPking) {
                EndPkDialog(activity, activity.getRoomId()).show()
            } else {
                if (pkRoomInfo == null) {
                    showOutsidePkDialog(false)
                } else {
                    // Stored so that a later showOutsidePkDialog passes this info to
                    // CylaRaPkOutsideDialog.
                    interRoomPk = pkRoomInfo
                    when (pkRoomInfo.type) {
                        1 -> pkRoomInfo.invitingDetail?.let { showPkInvitingDialog(it, pkRoomInfo.time) }
                        2 -> {
                            val target = pkRoomInfo.beInvitedDetail
                            // True when the room's zhuChiUid differs from the logged-in user id,
                            // and also when zhuChiUid is null. The value is passed in the isPking
                            // position of showPkDetailDialog.
                            val showBottom = roomMicView.zhuChiUid?.toInt() != activity.loginInfo.userId
                            target?.let { showPkDetailDialog(it, pkRoomInfo.time, showBottom) }
                        }
                        // Null lists become empty and null entries are dropped before the dialog
                        // receives them.
                        3 -> showPkListDialog(pkRoomInfo.pkDisplayInPkDetails.orEmpty().filterNotNull())
                        4 -> showPkDialog(pkRoomInfo.pkResults.orEmpty().filterNotNull(), pkRoomInfo.time)
                        else -> showOutsidePkDialog(false)
                    }
                }
            }
            activity.onPkStatusLoaded()
        }
    }

    /**
     * When needCheck is true and the view reports outside PK open, the status is fetched again
     * instead, which may open a different dialog. Otherwise a new CylaRaPkOutsideDialog replaces
     * the tracked one. checkPkStatus only calls back here with needCheck false, so the two methods
     * cannot loop.
     */
    private fun showOutsidePkDialog(needCheck: Boolean) {
        if (needCheck && isOutsidePkOpen()) {
            checkPkStatus()
        } else {
            outsidePkDialog =
                CylaRaPkOutsideDialog(activity, activity.getRoomId(), interRoomPk, ResourceManager.isOpenAudioOutsidePk(), needCheck)
            outsidePkDialog?.show()
        }
    }

    /**
     * The host pauses the player and every other role stops the push stream; resumeRoomMic mirrors
     * this with resume and startPush.
     */
    private fun pauseRoomMic() {
        if (isHost) {
            hostPkController?.pausePlayer()
        } else {
            outsidePkController?.stopPush()
        }
    }

    private fun resumeRoomMic()  {
        if (isHost) {
            hostPkController?.resumePlayer()
        } else {
            outsidePkController?.startPush()
        }
    }

    /**
     * Dismisses whatever is showing, then drops every dialog reference and the stored PK info, so
     * later status checks start with no old state.
     */
    private fun reset() {
        dismissDialogs()
        interRoomPk = null
        outsidePkDialog = null
        outsidePkTimeDialog = null
        pkInvitingDialog = null
        pkDetailDialog = null
        pkListDialog = null
        dialog = null
        pkDialog = null
    }

    /**
     * Only visible dialogs are dismissed. The fields keep their references, so the outsidePkDialog
     * null check in handleOutsidePkMessage still finds the dialog after this call.
     */
    private fun dismissDialogs() {
        if (outsidePkDialog?.isShowing == true) {
            outsidePkDialog?.dismiss()
        }
        if (outsidePkTimeDialog?.isShowing == true) {
            outsidePkTimeDialog?.dismiss()
        }
        if (pkInvitingDialog?.isShowing == true) {
            pkInvitingDialog?.dismiss()
        }
        if (pkDetailDialog?.isShowing == true) {
            pkDetailDialog?.dismiss()
        }
        if (pkListDialog?.isShowing == true) {
            pkListDialog?.dismiss()
        }
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        if (pkDialog?.isShowing == true) {
            pkDialog?.dismiss()
        }
    }

    fun isPkActive(): Boolean = pkActive

    fun setPkActive(active: Boolean) {
        pkActive = active
    }

    /**
     * Dispatches a mic message by subType, and unknown values are ignored. Fields are read with
     * opt calls, so missing ones give 0 or empty values instead of throwing. A non-numeric entry
     * in a scores array still throws JSONException from getInt.
     */
    @Throws(JSONException::class)
    fun handleMicMessage(jobj: JSONObject) {
        when (jobj.optInt("subType")) {
            1 -> {
                val seatInfo = jobj.optString("seatInfo")
                updateSeatInfo(seatInfo)
                // Posted after the seat view update, asking any open profile dialog to refresh.
                EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
            }
            // Reloads the whole seat list with no callback, so micEnabled and the controllers stay
            // as they are.
            2 -> loadSeatInfo(activity.getRoomId(), null)
            3 -> EventBus.getDefault().post(PkEventNone())
            4 -> setMicEnabled(false)
            5 -> setMicEnabled(true)
            6 -> {
                // Subtypes 6 and 7 set the field directly instead of calling setMicEnabled, so
                // player and capture state are not toggled. 6 posts the first flag true and pauses
                // the room mic; 7 posts it false and resumes.
                micEnabled = false
                EventBus.getDefault().post(CylaRaFlags(true, micEnabled))
                pauseRoomMic()
            }
            7 -> {
                micEnabled = false
                EventBus.getDefault().post(CylaRaFlags(false, micEnabled))
                resumeRoomMic()
            }
            8 -> {
                val message = jobj.optString("message")
                val inviteId = jobj.optString("inviteId")
                showInviteDialog(message, inviteId)
            }
            9 -> {
                loadSeatInfo(activity.getRoomId(), null)
                "run: 410-9, jobj = $jobj"
            }
            10 -> refreshRoom()

            97 -> {
                // A missing alert field reaches the activity as 0.
                val alertNum = jobj.optInt("alert")
                activity.updateAlert(alertNum)
            }

            98 -> {
                val roomBgUrl = jobj.optString("roomBgUrl")
                val notice = jobj.optString("notice")
                // The background is replaced only when a URL is present; the notice event is
                // posted in every case.
                if (!roomBgUrl.isNullOrBlank()) {
                    activity.roomInfo.roomBgUrl = roomBgUrl
                    EventBus.getDefault().post(ApplyState(roomBgUrl, true))
                }
                EventBus.getDefault().post(NoticeMessage(notice ?: ""))
            }
            99 -> {
                val message = jobj.optString("message")
                Utils.showToast(message)
            }
            // A missing contribution field is shown as 0.
            100 -> roomMicView.setTotalMoney(jobj.optLong("cylaRaContribution"))
            50 -> {
                val status = jobj.optInt("status")
                // The raw status is kept in roomInfo, but only status 1 turns the hat rule on in
                // the view; any other value turns it off.
                activity.roomInfo.cylaRaHatGameStatus = status
                roomMicView.changeHatRuleStatus(status == 1)
            }
            51 -> {
                val status = jobj.optInt("status")
                activity.roomInfo.cylaRaPkStatus = status
                // Status 1 or 2 ends the PK, 0 starts it and 3 enters the publish phase. Any other
                // value changes no view, but the PK state is still marked active.
                // Status 1 or 2 marks the PK state inactive.
                if (status == 1 || status == 2) {
                    roomMicView.endPk()
                } else {
                    // Example: scores [12, 30] with pkRestSecond 90 and status 0 start the PK bar
                    // at 90 seconds with those scores, and with status 3 the same values open the
                    // publish phase.
                    val scoresArray = jobj.optJSONArray("scores")
                    val scores = ArrayList<Int>()
                    if (scoresArray != null) {
                        for (i in 0 until scoresArray.length()) {
                            scores.add(scoresArray.getInt(i))
                        }
                    }
                    val remainingTime = jobj.optInt("pkRestSecond")
                    if (status == 0) {
                        roomMicView.startPk(remainingTime, scores)
                    } else if (status == 3) {
                        roomMicView.startPkPublish(remainingTime, scores)
                    }
                }
                activity.updatePkState(status != 1 && status != 2, false)
            }
            52 -> {
                // 52 starts the PK and plays the start animation whatever the status is; the raw
                // status is still stored.
                val status = jobj.optInt("status")
                activity.roomInfo.cylaRaPkStatus = status
                val scoresArray = jobj.optJSONArray("scores")
                val scores = ArrayList<Int>()
                if (scoresArray != null) {
                    for (i in 0 until scoresArray.length()) {
                        scores.add(scoresArray.getInt(i))
                    }
                }
                val remainingTime = jobj.optInt("pkRestSecond")
                roomMicView.startPk(remainingTime, scores)
                roomMicView.showPkStartAnimation(false)
                activity.updatePkState(true, false)
            }
            53 -> {
                // 53 always ends the PK and marks the state inactive.
                val status = jobj.optInt("status")
                activity.roomInfo.cylaRaPkStatus = status
                roomMicView.endPk()
                activity.updatePkState(false, false)
            }
            54 -> {
                // 54 enters publish with only the remaining time and hands the scores to
                // showPkResult. updatePkState is not called, so the active state stays as it was.
                val status = jobj.optInt("status")
                activity.roomInfo.cylaRaPkStatus = status
                val scoresArray = jobj.optJSONArray("scores")
                val scores = ArrayList<Int>()
                if (scoresArray != null) {
                    for (i in 0 until scoresArray.length()) {
                        scores.add(scoresArray.getInt(i))
                    }
                }
                val remainingTime = jobj.optInt("pkRestSecond")
                roomMicView.startPkPublish(remainingTime)
                roomMicView.showPkResult(scores)
            }
        }
    }

    /**
     * Handles inter-room PK pushes; here the key is read as lowercase subtype. Subtype 1 carries a
     * PkRoomDetail whose status drives the dialogs and the PK bar. Subtype 2 marks the PK active
     * and only starts or performs it, and subtype 3 shows a text toast. Any exception, including a
     * Gson parse failure, is logged and swallowed.
     */
    fun handleOutsidePkMessage(json: JSONObject) {
        try {
            // Does nothing once the activity is finishing, so no dialog opens over a closing
            // screen.
            if (activity.isFinishing) return
            val subType = json.optInt("subtype")
            DebugLog.logDebug(logTag, "handleVoiceRoomOutsideMsg: subType:$subType;msg:$json")
            if (subType == 1) {
                val pkDataJson = json.optJSONObject("pkData")
                val detail = pkDataJson?.let { GsonUtils.fromJson(it.toString(), PkRoomDetail::class.java) }
                if (detail != null) {
                    val status = detail.status
                    // 101 closes any result dialog and opens the invited dialog with the detail's
                    // time.
                    if (status == 101) {
                        pkDialog?.dismiss()
                        showPkDetailDialog(detail, detail.time)
                    } else if (status == 102 || status == 108) {
                        // Visibility is read before dismissDialogs, because afterwards neither
                        // dialog reports showing. Example: status 108 while the inviting dialog is
                        // up shows a no-answer tip and closes the dialogs. If an outside PK dialog
                        // was created earlier, it then reopens with needCheck true.
                        val isInvitePkShowing = pkInvitingDialog?.isShowing == true
                        if (isInvitePkShowing || pkDetailDialog?.isShowing == true) {
                            if (status == 108 && isInvitePkShowing) {
                                Utils.showTip("对方无应答")
                            }
                            dismissDialogs()
                            if (outsidePkDialog != null && isInvitePkShowing) {
                                showOutsidePkDialog(true)
                            }
                        }
                    } else if (status == 103) {
                        dismissDialogs()
                    } else if (status == 104) {
                        // 104 starts the outside PK bar with the detail's seconds and marks the PK
                        // active, 105 enters the perform stage, and 106 ends it and marks it
                        // inactive.
                        dismissDialogs()
                        roomMicView.startOutsidePk(detail.pkRoomInfos, detail.pkSeconds)
                        activity.updatePkState(true, true)
                    } else if (status == 105) {
                        dismissDialogs()
                        roomMicView.startOutsidePkPerform(detail.pkRoomInfos, false)
                    } else if (status == 106) {
                        dismissDialogs()
                        roomMicView.endOutsidePk()
                        activity.updatePkState(false, true)
                    } else if (status == 201) {
                        // 201 updates the score bar, and 107 or 301 replace the PK info; neither
                        // touches the dialogs.
                        roomMicView.updateOutsidePkBar(detail.pkRoomInfos)
                    } else if (status == 107 || status == 301) {
                        roomMicView.setOutsidePkInfo(detail.pkRoomInfos)
                    }
                }
            } else if (subType == 2) {
                // The PK is marked active before pkData is parsed, so this happens even when the
                // detail is missing. The perform call below passes true where subtype 1 passes
                // false.
                activity.updatePkState(true, true)
                val pkDataJson = json.optJSONObject("pkData")
                val detail = pkDataJson?.let { GsonUtils.fromJson(it.toString(), PkRoomDetail::class.java) }
                if (detail != null) {
                    val status = detail.status
                    if (status == 104) {
                        dismissDialogs()
                        roomMicView.startOutsidePk(detail.pkRoomInfos, detail.pkSeconds)
                    } else if (status == 105) {
                        dismissDialogs()
                        roomMicView.startOutsidePkPerform(detail.pkRoomInfos, true)
                    }
                }
            } else if (subType == 3) {
                Utils.showToast(json.optString("text"))
            }
        } catch (e: Exception) {
            DebugLog.logDebug(logTag, "handleVoiceRoomOutsideMsg: Exception:$e")
        }
    }

    fun handleRoleMessage(jobj: JSONObject) {
        // Stores the new role both in roomInfo and in the view, then reloads the room list. Roles
        // 11 and 12 show a toast, and other values only update state. isHost reads roomInfo.role,
        // so a change to or from 10 affects the next pause, resume or initManagers call.
        val role = jobj.optInt("role")
        activity.roomInfo.role = role
        roomMicView.setMyRole(role)
        if (role == 11) {
            Utils.showToast("您已被设为主持")
        } else if (role == 12) {
            Utils.showToast("您已被设为场控")
        }
        refreshRoom()
    }

    fun isMicEnabled(): Boolean = micEnabled

    fun isAnchorMicOn(): Boolean = roomMicView.isOnAnchorMic()

    fun isOutsidePkOpen(): Boolean = roomMicView.outsidePkIsOpen()

    fun endPkSession() {
        // Acts only through the push controller, so a host, who has none, is unaffected.
        outsidePkController?.stopPush()
        outsidePkController?.leave()
    }

    /**
     * Builds the controller for the current role, then loads seats. If the logged-in user holds a
     * seat, the room mic is paused and setMicEnabled receives the callback's second flag.
     * CylaRaFlags with both flags is posted whenever the callback runs.
     */
    private fun initManagers() {
        if (isHost) {
            hostPkController = AudioShowController(activity)
        } else {
            outsidePkController = AudioPushController(activity.getRoomId(), activity.getRoomPlayerView())
        }
        loadSeatInfo(activity.getRoomId()) { isOnline, isMuted ->
            outsidePkOpen = isOnline
            if (isOnline) {
                pauseRoomMic()
                setMicEnabled(isMuted)
            }
            EventBus.getDefault().post(CylaRaFlags(isOnline, isMuted))
        }
    }

    /**
     * Fetches the full seat list, tied to the activity lifecycle when the activity is a
     * LifecycleProvider. On success the view and the gift list are refreshed. The callback gets
     * true plus whether the user's seat status is 3 when the user has a seat, and false, false
     * otherwise. Example: a local seat with status 3 gives true, true, and status 1 gives true,
     * false. A non-zero code only shows a toast, and a null parse result calls nothing.
     */
    private fun loadSeatInfo(roomId: Int, callback: ((Boolean, Boolean) -> Unit)?) {
        ApiClient.get(
            "/v2/yrooms/audio/seat/info",
            mapOf("roomId" to roomId),
            activity as? com.trello.rxlifecycle2.LifecycleProvider<*>
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, data: BaseResponse?) {
                if (code == 0) {
                    val seatInfo = CylaRaMicInfos.from(data?.data)
                    if (seatInfo != null) {
                        roomMicView.setData(seatInfo)
                        EventBus.getDefault().post(MicGiftList(roomMicView.getMicList()))
                        val isOnline = seatInfo.seatList.any { it.userId == AppPreferences.getLoginInfo().userId }
                        if (isOnline) {
                            val info = seatInfo.seatList.find { it.userId == AppPreferences.getLoginInfo().userId }
                            callback?.invoke(true, !(info == null || info.status != 3))
                        } else {
                            callback?.invoke(false, false)
                        }
                    }
                } else {
                    Utils.showToast(message)
                }
            }
        })
    }

    /**
     * Updates the view, then builds controllers and reloads seats; it is the only caller of
     * initManagers here.
     */
    fun onLiveStatusChanged(isOpen: Boolean) {
        roomMicView.changeLiveStatus(isOpen)
        initManagers()
    }

    /**
     * Always unregisters from EventBus; PK teardown and the dialog reset run only when the view
     * reports a started PK.
     */
    fun onDestroyed() {
        DebugLog.logDebug("DravaNexLog", "room mic manager destroy")
        EventBus.getDefault().unregister(this)
        if (roomMicView.isStartPK()) {
            hostPkController?.stopPlayer()
            roomMicView.endPk()
            roomMicView.endOutsidePk()
            reset()
        }
    }

    fun handleNewIntent() {
        DebugLog.logDebug("DravaNexLog", "onNewIntent")
        // Only while a PK is running: clears pkActive, stops the player and the push, stops the
        // room stream and drops the push controller. It then ends both PK views, applies the role
        // again and resets dialogs. The push controller stays null until initManagers runs again.
        if (roomMicView.isStartPK()) {
            pkActive = false
            hostPkController?.stopPlayer()
            outsidePkController?.stopPush()
            outsidePkController?.stopStream(activity.getRoomId())
            outsidePkController = null
            roomMicView.endOutsidePk()
            roomMicView.endPk()
            roomMicView.setMyRole(activity.roomInfo.role)
            reset()
        }
    }

    fun sendCurrentMicSeat() {
        // Posts a type-12 seat action with the view's seat number, and micOption sends it. When
        // the number is -1, seat 0 is sent if the user is on the anchor mic, and otherwise nothing
        // is posted.
        val action = roomMicView.getMicSeatNum()
        if (action != -1) {
            EventBus.getDefault().post(PkActionRequest.createType12(activity.getRoomId(), action))
        } else {
            if (roomMicView.isOnAnchorMic()) {
                EventBus.getDefault().post(PkActionRequest.createType12(activity.getRoomId(), 0))
            }
        }
    }

    fun requestHatGameStatus() {
        // The room id is formatted into the path. Only a success code updates state, and a missing
        // enable field counts as 0, which turns the hat rule off in the view.
        val url = String.format("/v2/yrooms/audio/%d/hatGame/status", activity.getRoomId())
        ApiClient.get(url, emptyMap<String, Any>()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, data: BaseResponse?) {
                if (code == 0) {
                    val status = data?.getInt("enable") ?: 0
                    activity.roomInfo?.cylaRaHatGameStatus = status
                    roomMicView.changeHatRuleStatus(status == 1)
                }
            }
        })
    }

    fun release() {
    }

    /**
     * Called from init; each call registers this callback with ObserverRegistrar.
     */
    override fun onUpdate() {
        ObserverRegistrar.register(this)
    }

    /**
     * Receives every PkActionRequest on the main thread, including those this class posts, and
     * sends it to the seat action endpoint. Success asks open profile dialogs to refresh, code
     * 4021019 shows the server message, and any other failure stays silent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun micOption(event: PkActionRequest) {
        ApiClient.post(
            "/v2/yrooms/audio/seat/action",
            event.toMap(),
            activity as? com.trello.rxlifecycle2.LifecycleProvider<*>
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, data: BaseResponse?) {
                if (code == 0) {
                    EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
                } else if (code == 4021019) {
                    Utils.showToast(message)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginZego(event: PlaceholderPkEvent) {
        event.applyCode
        throw NullPointerException()
    }


    /**
     * Sends PK operations. On the default success code, operateCode decides the result: 2 closes
     * the invited dialog, 1 and 6 switch to the inviting dialog, and 4, 5 and 7 close all. 3
     * closes all and reopens the outside PK dialog with a status check, and 8 and 9 only show a
     * toast. Any failure shows the server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun outsidePkOption(event: PkOperateEvent) {
        ApiClient.post(
            "/v2/yrooms/audio/interpk/operate",
            event.toMap(),
            activity as? com.trello.rxlifecycle2.LifecycleProvider<*>
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, data: BaseResponse?) {
                if (code == ApiEndpoints.defaultCode) {
                    when (event.operateCode) {
                        2 -> {
                            if (pkDetailDialog?.isShowing == true) {
                                pkDetailDialog?.dismiss()
                            }
                            Utils.showToast("拒绝跨厅比拼成功")
                        }
                        1, 6 -> {
                            dismissDialogs()
                            showPkInvitingDialog(event.pkRoomDetail!!, event.time)
                        }
                        4, 5, 7 -> dismissDialogs()
                        3 -> {
                            dismissDialogs()
                            showOutsidePkDialog(true)
                            Utils.showToast("取消邀请成功")
                        }
                        8 -> Utils.showToast("已打开对方主持声音")
                        9 -> Utils.showToast("已关闭对方主持声音")
                    }
                } else {
                    Utils.showToast(message)
                }
            }
        })
    }

    /**
     * A nested class, not inner, so it holds no reference to the manager. On success a parsed bean
     * goes to the callback and the message is cleared, while a null bean sets a retry message.
     * With hasToast true a toast is shown for every response, using the cleared message after a
     * successful parse.
     */
    private class PkStatusCallback(
        private val callback: ((CylaRaPkStatusBean) -> Unit)?,
        private val hasToast: Boolean
    ) : ResponseObserver() {
        override fun onResponseFinish(code: Int, message: String, data: BaseResponse) {
            var msg = message
            if (code == ApiEndpoints.defaultCode) {
                val bean = data.getDataAs(CylaRaPkStatusBean::class.java)
                if (bean != null) {
                    callback?.invoke(bean)
                    msg = ""
                } else {
                    msg = "获取PK状态失败,请重试"
                }
            }
            if (hasToast) Utils.showToast(msg)
        }
    }
}
