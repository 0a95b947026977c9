/*
 * Drives the stage-show UI inside an audio show room. It switches between the room's own anchor
 * bar and a stage anchor bar, shows the programme status strip, opens the programme list dialog
 * and runs follow requests. Stage socket messages reach handleMessage, which dispatches on subtype
 * to the same status helpers that resetProgramme uses on entry. Those helpers read stageRoomInfo,
 * anchor, baseInfo, drawerOpen and roomId from the activity each time. The layout helpers called
 * last decide programmeVisible, and programmeDialog is kept only so follow results can refresh it
 * while it is showing.
 */
package app.stage

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.stage.dialog.FollowAnchorDialog
import app.stage.dialog.NoteTipsDialog
import app.stage.dialog.StageProgrammeDialog
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.GsonUtils
import com.elbedex.ui.R
import com.alsania.domain.stage.StageRoomInfo
import com.alsania.domain.stage.StageRoomProgrammeAnchorData
import com.alsania.net.ApiEndpoints
import com.alsania.resource.ResourceManager
import com.alsania.stage.view.StageRoomProgrammeView
import com.alsania.ui.CardActivity
import com.alsania.ui.avatarFrame.AvatarFrameView
import com.alsania.ui.show.AudioShowActivity
import com.alsania.ui.show.AudioShowLauncher
import com.alsania.utils.AppPreferences
import com.alsania.utils.DebugLog
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.renmezo.ImageLoader2
import org.json.JSONObject

class StageRoomManager(
    private val activity: AudioShowActivity,
    private val rlAnchorInfo: RelativeLayout,
    private val rlStageAnchorInfo: RelativeLayout,
    private val rlAnchorValue: RelativeLayout,
    private val stageRoomProgrammeView: StageRoomProgrammeView,
    private val mClickListener: View.OnClickListener,
    private val rl_room_anchor_grade: View,
    private val anchor_star_icon: AvatarFrameView
) {
    /**
     * Log tag passed to DebugLog when a stage message arrives.
     */
    private val tag = "StageRoomManger"
    /**
     * Last programme dialog built by showStageShowList; follow callbacks refresh it only while
     * isShowing is true.
     */
    private var programmeDialog: StageProgrammeDialog? = null
    /**
     * Created on first use, so even the dismiss in resetProgramme constructs the timing-note
     * presenter.
     */
    private val stagePresenter by lazy { StageCountNote(activity) }
    /**
     * Readable from outside but written only here. setAnchorLayoutMode and setProgrammeVisible
     * both assign it, so the helper called last decides its value.
     */
    var programmeVisible: Boolean = false
        private set

    /**
     * Click handlers are bound once, and each one checks isHostRoom at click time, so the same
     * view behaves differently after the room mode changes.
     */
    init {
        stageRoomProgrammeView.setProgrammeClickListener {
            if (activity.isHostRoom()) {
                // In the host room the programme strip opens a top-layer page; elsewhere it
                // fetches and shows the programme list.
                activity.handleTopLayerUrl(ResourceManager.getHostRoomUrl())
            } else {
                fetchStageShowList(activity.roomId)
            }
        }
        stageRoomProgrammeView.setProgrammeShowAnchorFollowClickListener {
            // The host room follows the stage host (stageRoomInfo.uid); other rooms follow the
            // room's current anchor.
            if (activity.isHostRoom())
                followStageAnchor()
            else
                followCurrentAnchor()
        }
        stageRoomProgrammeView.setProgrammeShowAnchorAvatarClickListener {
            // Avatar and fans-club taps go to the activity's shared listener only outside the host
            // room, and are ignored inside it.
            if (!activity.isHostRoom())
                mClickListener.onClick(it)
        }
        stageRoomProgrammeView.setProgrammeShowAnchorFansClubClickListener {
            if (!activity.isHostRoom())
                mClickListener.onClick(it)
        }
    }

    /**
     * Confirming the dialog follows the room's current anchor, not the anchor whose uid and
     * nickname it displays.
     */
    private fun showInviteDialog(anchorUid: Int, anchorNickName: String) {
        FollowAnchorDialog(
            activity, anchorNickName, anchorUid
        ) { followCurrentAnchor() }.show()
    }

    private fun showWaitingStatus(countDown: Long, startDateline: Long) {
        setAnchorLayoutMode(false)
        setProgrammeVisible(true)
        // Only a countdown from 2 to 60 inclusive gets the "will start" countdown. For example, 30
        // shows the countdown, while 61, 1 or a missing value (0) falls back to the start
        // dateline.
        if (2 <= countDown && countDown < 61) {
            stageRoomProgrammeView.showProgrammeWillStartStatus(countDown)
        } else {
            stageRoomProgrammeView.showProgrammeNotStartedStatus(startDateline)
        }
    }

    private fun showEndedStatus() {
        // Clearing the programme strip is the one path that puts back the grade info and star icon
        // that setProgrammeVisible(true) hides.
        setAnchorLayoutMode(false)
        setProgrammeVisible(false)
        stageRoomProgrammeView.showProgrammeEndStatus()
        programmeVisible = false
        activity.liveShowView.setAnchorGradeInfo()
        anchor_star_icon.setIsShow(true)
    }

    private fun showShowingStatus(countDown: Long) {
        // The stage anchor bar replaces the normal anchor bar only when the drawer is closed, yet
        // the strip itself stays visible either way.
        setAnchorLayoutMode(!activity.drawerOpen)
        setProgrammeVisible(true)
        stageRoomProgrammeView.showProgrammeShowingStatus(activity.drawerOpen, countDown)
    }

    /**
     * The two anchor bars are mutually exclusive. Passing true shows rlStageAnchorInfo and hides
     * rlAnchorInfo.
     */
    private fun setAnchorLayoutMode(showProgrammeInList: Boolean) {
        rlAnchorInfo.visibility = if (!showProgrammeInList) View.VISIBLE else View.GONE
        rlStageAnchorInfo.visibility = if (!showProgrammeInList) View.GONE else View.VISIBLE
        programmeVisible = showProgrammeInList
    }

    private fun showStageShowList() {
        // Does nothing until stageRoomInfo exists, which is why fetchStageShowList stores the
        // response before calling this.
        activity.stageRoomInfo?.let {
            programmeDialog =
                StageProgrammeDialog(activity,
                    it,
                    { anchorEntity, index ->
                        changeAnchorRelation(anchorEntity, index)
                    },
                    {
                        followStageRoomHost()
                    },
                    { anchorEntity ->
                        // 进入主播个人名片或主播所在直播间
                        if (activity.drawerOpen || !anchorEntity.onShow) {
                            val intent = Intent(activity, CardActivity::class.java)
                            intent.putExtra("id", anchorEntity.uid.toInt())
                            intent.putExtra("pushOrPull", activity.drawerOpen)
                            activity.startActivity(intent)
                        } else {
                            if (activity.roomId == anchorEntity.showRoomId.toInt()) {
                                ToastUtils.showShort("您已在此房间内 !")
                            } else {
                                AudioShowLauncher.enterRoomWithProtocol(
                                    activity,
                                    anchorEntity.showRoomId.toInt(),
                                    ""
                                )
                            }
                        }
                    })
            programmeDialog?.show()
        }
    }

    /**
     * Showing the strip hides rlAnchorValue, the grade view and the star icon. Hiding the strip
     * does not bring back grade or star; only showEndedStatus restores those.
     */
    private fun setProgrammeVisible(show: Boolean) {
        rlAnchorValue.visibility = if (!show) View.VISIBLE else View.GONE
        stageRoomProgrammeView.visibility = if (show) View.VISIBLE else View.GONE
        programmeVisible = show
        if (show) {
            rl_room_anchor_grade.visibility = View.GONE
            anchor_star_icon.setIsShow(false)  // 主播节目单隐藏星星
        }
    }

    /**
     * 关注或者取消关注主播请求
     */
    private fun requestRelation(type: Int, fuid: Int, callback: (relation: Int) -> Unit) {
        val params = mapOf(
            "type" to type,
            "fuid" to fuid,
        )

        // Codes 0 and -770 both count as success and pass the response's relation to the callback.
        // Any other code shows the server message as a toast and never calls the callback.
        ApiClient.post("/"+ApiEndpoints.updateFriendshipUrl, params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, msg: String, baseResp: BaseResponse) {
                when (code) {
                    -770, 0 -> {
                        val relation = baseResp.getInt("relation")
                        callback.invoke(relation)
                    }
                    else -> ToastUtils.showShort(msg)
                }
            }
        })
    }

    private fun changeAnchorRelation(user: StageRoomProgrammeAnchorData, index: Int) {
        // Relation 0 or 1 sends type 1, and any other relation sends type 2. This is the same 0/1
        // test bindStageAnchorInfo uses to show the follow button; for example, relation 2 sends
        // type 2.
        val type = if (user.relation == 0 || user.relation == 1) 1 else 2
        requestRelation(type, user.uid.toInt()) { relation ->
            user.relation = relation
            // When the list entry is the room's own anchor, the activity's relation is updated as
            // well so the room header matches.
            if (user.uid.toInt() == (activity.anchor?.anchor_uid ?: 0)) {
                activity.updateRelation(relation, false)
            }
            programmeDialog?.takeIf { it.isShowing }?.run { refreshItem(index, user) }
        }
    }

    private fun followStageRoomHost() {
        activity.stageRoomInfo?.let {
            requestRelation(1, it.uid) { relation ->
                it.relation = relation
                bindStageAnchorInfo()
                programmeDialog?.takeIf { it.isShowing }?.run { updateAttentionButton() }
                // After following the stage host with the drawer closed, a new relation of 2 or 3
                // offers to follow the room's anchor too, but only if that relation is still 0 or
                // 1. A relation of 2 with the anchor already followed shows nothing, while
                // relations such as 0 or 1 show the "followed" toast.
                if ((relation == 2 || relation == 3) && !activity.drawerOpen) {
                    val baseInfoRelation = activity.baseInfo?.relation
                    if (baseInfoRelation == 0 || baseInfoRelation == 1) {
                        activity.anchor?.run { showInviteDialog(anchor_uid, anchor_nickname) }
                    }
                } else {
                    ToastUtils.showShort("已关注")
                }
            }
        }
    }

    private fun fetchStageShowList(roomId: Int) {
        // Room id goes into the path; the GET carries no query parameters.
        val url = String.format("/v2/yrooms/showlist/%d", roomId)
        ApiClient.get(url, emptyMap<String, Any>()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, msg: String, response: BaseResponse) {
                if (code == 0) {
                    val stageRoomInfo = response.toObject(StageRoomInfo::class.java)
                    activity.setStageRoomInfo(stageRoomInfo)
                    showStageShowList()
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    /**
     * Needs stageRoomInfo for hostRoomId and does nothing without it.
     */
    private fun enterHostRoom() {
        activity.stageRoomInfo?.let {
            AudioShowLauncher.enterRoomDirect(activity, it.hostRoomId, 0, true, 0)
        }
    }

    private fun followStageAnchor() {
        activity.stageRoomInfo?.let {
            // The follow button is hidden whatever relation comes back, as long as the request
            // succeeds.
            requestRelation(1, it.uid) { relation ->
                activity.stageRoomInfo.relation = relation
                stageRoomProgrammeView.setFollowVisible(false)
            }
        }
    }

    private fun followCurrentAnchor() {
        // Success updates baseInfo, the activity header, the programme strip and any open dialog,
        // so all four views show the new relation.
        activity.anchor?.let {
            requestRelation(1, it.anchor_uid) { relation ->
                activity.baseInfo.relation = relation
                activity.updateRelation(relation, false)
                refreshAnchorInfo()
                programmeDialog?.takeIf { it.isShowing }?.run { updateRelation(it.anchor_uid, relation) }
            }
        }
    }

    private fun refreshProgrammeStatus() {
        // A stage room always shows the strip, and its status comes from the first list entry. Any
        // other room looks for the entry whose showRoomId is this room.
        activity.stageRoomInfo?.run {
            if (stageRoom) {
                setAnchorLayoutMode(false)
                setProgrammeVisible(true)
                // With the drawer open, the stage room shows the ended state instead of the list
                // status.
                if (activity.drawerOpen) {
                    stageRoomProgrammeView.showProgrammeEndStatus()
                } else {
                    if (showList.isNullOrEmpty()) {
                        // 没有节目单默认播出结束状态
                        stageRoomProgrammeView.showProgrammeEndStatus()
                    } else {
                        val entity = showList!![0]
                        // Only status 1 on the first entry counts as waiting; every other status
                        // shows ended.
                        if (entity.stageShowStatus == 1) {
                            stageRoomProgrammeView.showProgrammeNotStartedStatus(entity.startDateline) // 等待状态中
                        } else {
                            stageRoomProgrammeView.showProgrammeEndStatus()
                        }
                    }
                }
            } else {
                // 获取当前播出信息
                showList?.firstOrNull { activity.roomId.toLong() == it.showRoomId }?.let {
                    when (it.stageShowStatus) {
                        1 -> {
                            // 在等待中
                            showWaitingStatus(
                                it.startDateline - currentDateline, it.startDateline
                            )
                        }
                        2 -> {
                            showShowingStatus(it.endDateline - currentDateline)
                        }
                        3 -> {
                            showEndedStatus()
                        }
                    }
                }
            }
        }
    }

    /**
     * The list opens by itself only for a viewer outside both the stage room and the host room,
     * with the drawer closed.
     */
    private fun showDailyProgramme() {
        if (activity.drawerOpen) return
        if (activity.stageRoomInfo?.stageRoom != true && !activity.isHostRoom()) {
            activity.stageRoomInfo?.run {
                val date = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
                // 每个舞台每天只自动显示一次
                if (!AppPreferences.isStageRoomDialogShown(date, stageId)) {
                    // The shown flag is saved before the dialog opens, keyed by today's date and
                    // stageId. A second entry on the same day, or one whose data is still missing,
                    // does not open the list again.
                    AppPreferences.saveStageRoomDialogShown(date, stageId, true)
                    // 显示今日节目单
                    showStageShowList()
                }
            }
        }
    }

    /**
     * Does nothing while the drawer is open. Missing fields default to an empty string, 0 or false
     * rather than being skipped.
     */
    fun refreshAnchorInfo() {
        if (!activity.drawerOpen) {
            if (activity.isHostRoom()) {
                val avatar = activity.stageRoomInfo?.avatar ?: ""
                val nickName = activity.stageRoomInfo?.nickname ?: ""
                val relation = activity.stageRoomInfo?.relation ?: 0
                stageRoomProgrammeView.setAnchorInfo(avatar, nickName, relation)
            } else {
                val avatar = activity.anchor?.anchor_avatar ?: ""
                val nickName = activity.anchor?.anchor_nickname ?: ""
                val relation = activity.baseInfo?.relation ?: 0
                // Fan level and fans-club flag are passed only for the ordinary anchor; the
                // host-room call omits them.
                val anchorLevel = activity.roomInfo?.fansLevel ?: 0
                val isFansClub = activity.roomInfo?.isActivityFansAnchor ?: false
                stageRoomProgrammeView.setAnchorInfo(avatar, nickName, relation, anchorLevel, isFansClub)
            }
        }
    }

    /**
     * Dispatches on subtype; unknown subtypes are logged and ignored. Each optInt defaults to 0
     * when a key is missing, which falls through every status branch below.
     */
    fun handleMessage(jobj: JSONObject) {
        val subType = jobj.optInt("subtype")
        DebugLog.logWarning(tag, "subtype:$subType;msg:$jobj")
        when (subType) {
            1 -> {
                val enable = jobj.optInt("enabled")
                // Disabled stage tears everything down: both bars reset, timers cancelled and the
                // timing note dismissed.
                if (enable == 0) {
                    setAnchorLayoutMode(false)
                    setProgrammeVisible(false)
                    stageRoomProgrammeView.cancelAllTimer()
                    stagePresenter.dismiss()
                    return
                }
                // The payload's stageResultData is used only when no stage info is held yet, so an
                // existing stageRoomInfo is never replaced here.
                if (activity.stageRoomInfo == null) {
                    jobj.optJSONObject("stageResultData")?.run {
                        val stageRoomInfo = GsonUtils.fromJson(this.toString(), StageRoomInfo::class.java)
                        stageRoomInfo?.run {
                            activity.setStageRoomInfo(this)
                            bindStageAnchorInfo()
                        }
                    }
                }
                val stageStatus = jobj.optInt("status")
                when (stageStatus) {
                    1 -> {
                        val countDown = jobj.optInt("startCountdown")
                        val startDateline = jobj.optLong("showStartDateline")
                        showWaitingStatus(countDown.toLong(), startDateline)
                    }
                    2 -> {
                        val countDown = jobj.optInt("endCountDown")
                        showShowingStatus(countDown.toLong())
                    }
                    3 -> {
                        showEndedStatus()
                    }
                }
            }

            // Note tips appear only while the drawer is open and the text is non-empty.
            2 -> {
                if (activity.drawerOpen) {
                    val title = jobj.optString("text")
                    val subTitle = jobj.optString("remark")
                    if (!TextUtils.isEmpty(title)) {
                        val noteTipsDialog = NoteTipsDialog(activity, title, subTitle)
                        noteTipsDialog.show()
                    }
                }
            }

            // 增加计时通知
            3 -> {
                val text = jobj.optString("text")
                val countDown = jobj.optInt("countDownSeconds")
                val clientCountDown = jobj.optInt("clientCountDown")
                var isShowNote = false
                // A message flagged stageMessage is shown outside the host room only when this is
                // a stage room. Unflagged messages, or any message inside the host room, are
                // always shown.
                if (jobj.optBoolean("stageMessage") && !activity.isHostRoom()) {
                    activity.stageRoomInfo?.run {
                        if (stageRoom) {
                            isShowNote = true
                        }
                    }
                } else {
                    isShowNote = true
                }
                if (isShowNote) {
                    // A clientCountDown of exactly 1 is passed as true; any other value is passed
                    // as false.
                    stagePresenter.show(text, countDown, clientCountDown == 1)
                }
            }

            // 结束直播
            4 -> {
                val kickedShowRoomId = jobj.optInt("kickShowRoomid")
                // Ignored unless the ended room is the current one. The host room with the drawer
                // closed jumps to the host room; everything else shows the ended state.
                if (activity.roomId == kickedShowRoomId) {
                    if (!activity.drawerOpen && activity.isHostRoom()) {
                        enterHostRoom()
                    } else {
                        showEndedStatus()
                    }
                }
            }

            // 主播跨房间切换
            5 -> {
                val status = jobj.optInt("status")
                when (status) {
                    1 -> {
                        val kickedType = jobj.optInt("kickedStatus")// 1是被踢到直播间
                        // kickedStatus 1 moves a stage-room viewer to the host room. Any other
                        // value moves host-room or stage-room viewers to the message's showRoomId.
                        // An open drawer blocks both moves.
                        if (kickedType == 1) {
                            if (!activity.drawerOpen && activity.stageRoomInfo?.stageRoom == true) {
                                enterHostRoom()
                            }
                        } else {
                            if (!activity.drawerOpen && (activity.isHostRoom() || activity.stageRoomInfo?.stageRoom == true)) {
                                val showRoomId = jobj.optInt("showRoomId")
                                AudioShowLauncher.enterRoomDirect(activity, showRoomId, 0, true, 0)
                            }
                        }
                    }

                    2 -> {
                        // Same rule as subtype 4, but without the room-id check.
                        if (!activity.drawerOpen && activity.isHostRoom()) {
                            enterHostRoom()
                        } else {
                            showEndedStatus()
                        }
                    }
                }
            }

            // 连麦申请
            6 -> {
                val status = jobj.optInt("status")
                when (status) {
                    1 -> {
                        // 进入连麦
                        if (!activity.drawerOpen) {
                            val hostRoomId = jobj.optInt("hostRoomId")
                            // The current roomId is passed as the last argument when entering the
                            // host room through a join request.
                            AudioShowLauncher.enterRoomByRequest(
                                activity, hostRoomId, 0, false, "", "", false, null,
                                0, true, 0, activity.roomId
                            )
                        }
                    }

                    2 -> {
                        // 退出连麦则回到个人房
                        if (!activity.drawerOpen) {
                            // Leaving a joined session hides the strip and its showing text before
                            // the activity leaves the host room.
                            setProgrammeVisible(false)
                            stageRoomProgrammeView.hideAnchorShowingText()
                            activity.leaveHostRoom()
                        }
                    }
                }
            }
        }
    }

    fun resetProgramme() {
        // Transient UI from the previous state is cleared first so old timers and notes do not
        // outlive the reset; the programme sheet stays open while the stage is the same.
        programmeDialog?.takeIf { it.isShowing && it.stageRoomInfo.stageId != activity.stageRoomInfo?.stageId }?.dismiss()
        stagePresenter.dismiss()
        stageRoomProgrammeView.cancelAllTimer()
        // With no stage info, both bars fall back to the normal anchor layout.
        if (activity.stageRoomInfo == null) {
            setProgrammeVisible(false)
            setAnchorLayoutMode(false)
        } else {
            // 填充底部头像和节目单信息
            bindStageAnchorInfo()
            // 显示节目单样式
            refreshProgrammeStatus()
            // 显示今日节目单
            showDailyProgramme()
        }
        // Runs after the branches above, so the host room always ends with the strip visible, even
        // when stageRoomInfo is null.
        if (activity.isHostRoom()) {
            setProgrammeVisible(true) // 音频房间内的底部播出状态条
            stageRoomProgrammeView.setUserShowingText()
        }
    }

    /**
     * Views are looked up and listeners replaced on every call, so repeated binds leave one
     * handler each. Without stageRoomInfo nothing is touched.
     */
    fun bindStageAnchorInfo() {
        activity.stageRoomInfo?.run {
            // 绑定底部头像和关注按钮
            val anchorAvatar = rlStageAnchorInfo.findViewById<ImageView>(R.id.iv_stage_anchor_avatar)
            val followButton = rlStageAnchorInfo.findViewById<ImageView>(R.id.iv_stage_anchor_follow)
            val anchorName = rlStageAnchorInfo.findViewById<TextView>(R.id.tv_stage_live_tag)
            ImageLoader2.loadCroppedFromView(avatar, anchorAvatar)
            anchorName.text = nickname
            // The follow button appears only for relation 0 or 1.
            followButton.visibility = if (relation != 0 && relation != 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
            anchorName.setOnClickListener {
                activity.refreshRoomMode(uid)
            }
            anchorAvatar.setOnClickListener {
                activity.refreshRoomMode(uid)
            }
            // 关注访问
            followButton.setOnClickListener { followStageRoomHost() }
        }
    }

    // The members of the com.alsania.stage twin (StageRoomManger), under their names there.

    /** 初始化演出房间显示 */
    fun initStageRoom() = resetProgramme()

    /** 初始化演出分区房间头部主播信息 */
    fun initStageRoomAnchorInfo() = bindStageAnchorInfo()

    /** 更新演出队列View的信息 (nothing in the anchor's own room, where this client pushes the stream). */
    fun updateStageRoomProgrammeViewInfo() = refreshAnchorInfo()

    /**
     * Forwards the raw message unchanged, so every subtype rule of handleMessage applies.
     */
    fun handleStageRoomMsg(jobj: JSONObject) = handleMessage(jobj)

    /** 房间内关注当前直播间主播成功后弹框提示 */
    fun showFollowStageRoomSuccessDialog(uid: Int, nickName: String) = showInviteDialog(uid, nickName)
}
