/*
 * Drives the stage (performance) layer of an audio show room. It swaps the normal anchor header
 * and value bar for the stage header and programme view, reacts to stage socket messages, and
 * opens the programme dialog. Stage data lives in the activity as StageRoomInfo: initStageRoom and
 * the message handler read it, and getShowList or a subtype 1 message write it. Every follow
 * action goes through updateFriendship, whose callback writes the returned relation back into the
 * activity's model objects and refreshes the header, the programme view or the open dialog. The
 * visible flag and the dialog reference are the only state this class keeps itself.
 */
package com.alsania.stage

import com.alsania.net.ApiEndpoints

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.elbedex.ui.R
import com.alsania.domain.stage.StageRoomInfo
import com.alsania.domain.stage.StageRoomProgrammeAnchorData
import com.alsania.resource.ResourceManager
import com.alsania.stage.dialog.StageRoomFollowDialog
import com.alsania.stage.dialog.StageRoomProgrammeDialog
import com.alsania.stage.dialog.StageRoomShowNoteDialog
import com.alsania.stage.view.StageRoomProgrammeView
import com.alsania.ui.CardActivity
import com.alsania.ui.avatarFrame.AvatarFrameView
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.LogUtils
import com.alsania.utils.UserInfoManager
import com.taltatec.request.ApiClient as HttpClient
import org.json.JSONObject
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback
import com.alsania.ui.show.AudioShowLauncher
import com.renmezo.ImageLoader2

/**
 * Holds no data of its own beyond visible and the last dialog; it toggles the views passed in and
 * reads or writes everything else through the activity.
 */
class StageRoomManger(
    private val activity: AudioShowActivity, private val rlAnchorInfo: RelativeLayout, private val rlStageAnchorInfo: RelativeLayout,
    private val rlAnchorValue: RelativeLayout, private val stageRoomProgrammeView: StageRoomProgrammeView,
    private val mClickListener: View.OnClickListener, private val rl_room_anchor_grade: View, private val anchor_star_icon: AvatarFrameView
) {

    private val TAG = "StageRoomManger"
    /**
     * Written by showStageRoomInfoView, showStageRoomProgrammeView and showStageRoomAnchorShowEnd,
     * so the last call wins; showStageRoomAnchorNotShow calls info(false) then programme(true), so
     * visible ends up true.
     */
    var visible = false

    //演出日程弹窗
    private var stageRoomProgrammeDialog: StageRoomProgrammeDialog? = null

    //房间内显示演出内容
    private val stageRoomCountHintManager : StageRoomCountHintManager by lazy { StageRoomCountHintManager(activity) }


    /**
     * The listeners are registered once, but each checks isHostRoom at click time, so they follow
     * room changes without being re-registered.
     */
    init {
        // In a host room the click opens the host room URL; elsewhere it fetches a fresh show
        // list, and the dialog opens only after that request succeeds.
        stageRoomProgrammeView.setProgrammeClickListener {
            if (activity.isHostRoom()) {
                activity.handleTopLayerUrl(ResourceManager.getHostRoomUrl())
            } else {
                getShowList(activity.getRoomId())
            }
        }

        stageRoomProgrammeView.setProgrammeShowAnchorFollowClickListener {
            if (activity.isHostRoom()) {
                followHostRoomAnchor()
            } else {
                followRoomAnchor()
            }
        }
        // Avatar and fans-club clicks are forwarded to the shared click listener only outside host
        // rooms; inside a host room they are ignored.
        stageRoomProgrammeView.setProgrammeShowAnchorAvatarClickListener {
            if (!activity.isHostRoom()) {
                mClickListener.onClick(it)
            }
        }
        stageRoomProgrammeView.setProgrammeShowAnchorFansClubClickListener {
            if (!activity.isHostRoom()) {
                mClickListener.onClick(it)
            }
        }
    }


    /**
     * Shows the programme dialog at most once per calendar day per stageId. It skips when
     * drawerOpen is set, when the stage info marks this room as the stage room, or in a host room.
     */
    private fun autoStageRoomProgrammeDialog() {
        if (activity.drawerOpen) {
            return
        }
        val mHostRoomInfo = activity.getStageRoomInfo()
        if (mHostRoomInfo != null && mHostRoomInfo.stageRoom) {
            return
        }

        if (activity.isHostRoom()) {
            return
        }

        val roomInfo = activity.getStageRoomInfo()
        if (roomInfo != null) {
            // The key is a "yyyy-MM-dd" date string, so the auto-popup becomes eligible again
            // after midnight local time.
            val currDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
            if (!UserInfoManager.isStageProgrammeShown(currDate, roomInfo.stageId)) {
                // The flag is stored before the dialog is shown, so a second call on the same day
                // does nothing even if the dialog failed to appear.
                UserInfoManager.setStageProgrammeShown(currDate, roomInfo.stageId, true)
                showStageRoomProgrammeDialog()
            }
        }
    }

    private fun enterStageRoom() {
        val roomInfo = activity.getStageRoomInfo()
        if (roomInfo != null) {
            // Jumps to the stage's hostRoomId; without stage info nothing happens.
            AudioShowLauncher.enterRoomDirect(activity, roomInfo.hostRoomId, 0, true, 0)
        }
    }

    /**
     * 主播关注演出房间
     */
    private fun followHostRoomAnchor() {
        // Follows the stage owner with the default type 1. On any returned relation the follow
        // button is hidden and the relation is stored on the activity's stage info.
        val roomInfo = activity.getStageRoomInfo()
        if (roomInfo != null) {
            updateFriendship(fuid = roomInfo.uid) {
                activity.getStageRoomInfo().relation = it
                stageRoomProgrammeView.setFollowVisible(false)
            }
        }
    }

    /**
     * 房间内关注秀场房间主播
     *
     * 若成功则为视讯关注成功的逻辑
     */
    private fun followRoomAnchor() {
        // Follows the current room's anchor. The callback updates baseInfo, lets the activity act
        // on the new relation, then redraws the programme view from that updated relation.
        val anchorBean = activity.anchor
        if (anchorBean != null) {
            updateFriendship(fuid = anchorBean.anchor_uid) {
                activity.baseInfo.relation = it

                //关注成功，房间内开始视讯
                activity.updateRelation(it, false)

                updateStageRoomProgrammeViewInfo()

                //若演出日程弹窗在显示，同步视讯上麦操作
                stageRoomProgrammeDialog?.run {
                    if (this.isShowing) {
                        this.updateStageRoomProgrammeItemInfo(anchorBean.anchor_uid, it)
                    }
                }
            }
        }
    }


    /**
     * 关注演出队列主播
     */
    private fun followStageProgrammeAnchor(
        stageRoomProgrammeAnchorData: StageRoomProgrammeAnchorData,
        position: Int
    ) {
        // The request type depends on the current relation: 0 or 1 sends type 1, and any other
        // value sends type 2. For example, relation 2 sends type 2.
        updateFriendship(
            if (stageRoomProgrammeAnchorData.relation == 0 || stageRoomProgrammeAnchorData.relation == 1) 1 else 2
            , stageRoomProgrammeAnchorData.uid.toInt()
        ) {

            stageRoomProgrammeAnchorData.relation = it

            //关注成功，关注的为当前房间的时候视讯上麦
            if (stageRoomProgrammeAnchorData.uid.toInt() == (activity.anchor?.anchor_uid ?: 0)) {
                activity.updateRelation(it, false)
            }

            stageRoomProgrammeDialog?.run {
                if (this.isShowing) {
                    this.updateStageRoomProgrammeItemInfo(position, stageRoomProgrammeAnchorData)
                }
            }
        }
    }

    /**
     * Follows the stage owner. The callback mutates the same roomInfo object captured before the
     * request, so the header and dialog read the new relation immediately.
     */
    private fun followStageRoom() {
        val roomInfo = activity.getStageRoomInfo()
        if (roomInfo == null) {
            return
        }
        updateFriendship(fuid = roomInfo.uid) {
            roomInfo.relation = it

            // Redrawing the header hides the follow icon once the relation is no longer 0 or 1.
            initStageRoomAnchorInfo()

            stageRoomProgrammeDialog?.run {
                if (this.isShowing) {
                    this.initStageRoomAttentionStatus()
                }
            }

            // The follow prompt for the current anchor appears only for relation 2 or 3 while
            // drawerOpen is unset, and only if the viewer does not already have that relation with
            // the current anchor. When drawerOpen is set, the toast is shown even for relation 2
            // or 3. When the relation is 2 or 3 and baseInfo's relation is already 2, nothing is
            // shown.
            if ((it == 2 || it == 3) && !activity.drawerOpen) {
                //关注成功 视讯上麦
                val showInfo = activity.baseInfo
                if (showInfo != null && (showInfo.relation == 0 || showInfo.relation == 1)) {
                    val anchorInfo = activity.anchor
                    if (anchorInfo != null) {
                        showFollowStageRoomSuccessDialog(anchorInfo.anchor_uid, anchorInfo.anchor_nickname)
                    }
                }
            } else {
                ToastUtils.showShort("已关注")
            }
        }
    }


    private fun getShowList(currShowRoomId : Int) {
        // For room 1024 this yields "/v2/yrooms/showlist/1024".
        val url = String.format("/v2/yrooms/showlist/%d", currShowRoomId)
        HttpClient.get(url, emptyMap())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(errorCode: Int, message: String, baseResp: BaseResponse) {
                    if (errorCode == 0) {
                        val stageRoomInfo = baseResp.parse(StageRoomInfo::class.java)
                        // The response replaces the activity's stage info before the dialog opens,
                        // because showStageRoomProgrammeDialog reads it back from the activity.
                        activity.setStageRoomInfo(stageRoomInfo)

                        showStageRoomProgrammeDialog()
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            })
    }

    /**
     * 初始化演出房间显示
     */
    fun initStageRoom() {
        // Resets everything left from the previous room first: it hides an open dialog, hides the
        // count hint and cancels programme timers. It then rebuilds the UI from the current stage
        // info.
        stageRoomProgrammeDialog?.run {
            if (isShowing) {
                hide()
            }
        }

        stageRoomCountHintManager.hideStageRoomCountHint()

        stageRoomProgrammeView.cancelAllTimer()
        if (activity.getStageRoomInfo() == null) {
            showStageRoomProgrammeView(false)
            showStageRoomInfoView(false)
        } else  {
            initStageRoomAnchorInfo()

            initStageRoomProgrammeView()

            //每个演出日自动弹出一次演出日程
            autoStageRoomProgrammeDialog()
        }

        // Runs after the null branch, so a host room always shows the programme view, even with no
        // stage info.
        if (activity.isHostRoom()) {
            showStageRoomProgrammeView(true)
            stageRoomProgrammeView.setUserShowingText()
        }
    }

    /**
     * 初始化演出分区房间头部主播信息
     */
    fun initStageRoomAnchorInfo() {
        // The click listeners are set again on every call and capture this snapshot of the stage
        // info; a later call replaces them with ones bound to the newer object.
        val mHostRoomInfo = activity.getStageRoomInfo()
        if (mHostRoomInfo == null) {
            return
        }

        val ivAnchorAvatar = rlStageAnchorInfo.findViewById<ImageView>(R.id.iv_stage_anchor_avatar)
        val ivFollow = rlStageAnchorInfo.findViewById<ImageView>(R.id.iv_stage_anchor_follow)
        val tvLiveTag = rlStageAnchorInfo.findViewById<TextView>(R.id.tv_stage_live_tag)

        ImageLoader2.load(mHostRoomInfo.avatar, ivAnchorAvatar)
        tvLiveTag.text = mHostRoomInfo.nickname

        // The follow icon shows only for relation 0 or 1.
        ivFollow.visibility = if (mHostRoomInfo.relation == 0 || mHostRoomInfo.relation == 1) View.VISIBLE else View.GONE

        tvLiveTag.setOnClickListener {
            activity.refreshRoomMode(mHostRoomInfo.uid)
        }
        ivAnchorAvatar.setOnClickListener {
            activity.refreshRoomMode(mHostRoomInfo.uid)
        }
        ivFollow.setOnClickListener {
            followStageRoom()
        }
    }

    /**
     * 更新演出队列View的信息
     */
    fun updateStageRoomProgrammeViewInfo() {
        // Nothing is refreshed while drawerOpen is set. Missing fields default to an empty string,
        // 0 or false.
        if (activity.drawerOpen) {
            return
        }

        if (activity.isHostRoom()) {
                stageRoomProgrammeView.setAnchorInfo(
                    activity.getStageRoomInfo()?.avatar ?: "", activity.getStageRoomInfo()?.nickname ?: "",
                    activity.getStageRoomInfo()?.relation ?: 0
                )
        } else {
            stageRoomProgrammeView.setAnchorInfo(
                activity.anchor?.anchor_avatar ?: "", activity.anchor?.anchor_nickname ?: "",
                activity.baseInfo?.relation ?: 0, activity.roomInfo?.fansLevel ?: 0, activity.roomInfo?.isActivityFansAnchor ?: false
            )
        }
    }

    /**
     * Dispatches on the integer subtype. org.json's optInt returns 0 for a missing key, so a
     * message without subtype falls into the empty else branch.
     */
    fun handleStageRoomMsg(jobj: JSONObject) {
        val subtype = jobj.optInt("subtype")
        LogUtils.log(TAG, "subtype:$subtype;msg:$jobj")
        when (subtype) {
            1 -> {
                // Enabled 0, or an absent key, tears down all stage UI and timers.
                val enabled = jobj.optInt("enabled")
                if (enabled == 0) {
                    showStageRoomInfoView(false)
                    showStageRoomProgrammeView(false)
                    stageRoomProgrammeView.cancelAllTimer()
                    stageRoomCountHintManager.hideStageRoomCountHint()
                } else {
                    // The message payload fills stage info only when none is held yet; existing
                    // info is never replaced here.
                    if (activity.getStageRoomInfo() == null) {
                        val stageResultData = jobj.optJSONObject("stageResultData")
                        if (stageResultData != null) {
                            val stageRoomInfo = GsonUtils.fromJson(stageResultData.toString(), StageRoomInfo::class.java)
                            if (stageRoomInfo != null) {
                                activity.setStageRoomInfo(stageRoomInfo)
                                initStageRoomAnchorInfo()
                            }
                        }
                    }

                    // Status 1 with startCountdown 45 shows the will-start countdown, while 120
                    // shows the not-started state with showStartDateline. Other status values
                    // change nothing beyond the header setup above.
                    val status = jobj.optInt("status")
                    when (status) {
                        1 -> {
                            //未开始
                            showStageRoomAnchorNotShow(
                                jobj.optInt("startCountdown").toLong(),
                                jobj.optLong("showStartDateline")
                            )
                        }

                        2 -> {
                            //开始
                            showStageRoomAnchorShowing(jobj.optInt("endCountDown").toLong())
                        }

                        3 -> {
                            //结束
                            showStageRoomAnchorShowEnd()
                        }
                    }
                }
            }

            2 -> {
                //演出内容单独弹出
                if (activity.drawerOpen) {
                    val text = jobj.optString("text")
                    val remark = jobj.optString("remark")
                    if (!TextUtils.isEmpty(text)) {
                        //显示演出内容弹窗
                        StageRoomShowNoteDialog(activity, text, remark).show()
                    }
                }
            }

            3 -> {
                val text = jobj.optString("text")
                val countDownSeconds = jobj.optInt("countDownSeconds")
                val clientCountDown = jobj.optInt("clientCountDown")

                // Messages flagged stageMessage outside a host room show only when this room is
                // the stage room; every other message shows unconditionally. clientCountDown must
                // equal exactly 1 to pass true.
                val show = if (jobj.optBoolean("stageMessage") && !activity.isHostRoom()) {
                    val info = activity.getStageRoomInfo()
                    info != null && info.stageRoom
                } else true
                if (show) {
                    stageRoomCountHintManager.showStageRoomCountHint(text, countDownSeconds, clientCountDown == 1)
                }
            }

            4 -> {
                val kickShowRoomid = jobj.optInt("kickShowRoomid")
                // Only the room named by kickShowRoomid reacts. A host room with drawerOpen unset
                // jumps to the stage room; otherwise the show-end state is applied.
                if (activity.getRoomId() == kickShowRoomid) {
                    if (!activity.drawerOpen && activity.isHostRoom()) {
                        enterStageRoom()
                    }else {
                        showStageRoomAnchorShowEnd()
                    }
                }
            }

            5 -> {
                val status = jobj.optInt("status")
                if (status == 1) {
                    // kickedStatus 1 sends viewers of the stage room back into the stage host
                    // room. Any other value enters showRoomId from the message, either for host
                    // rooms or for the stage room.
                    val kickedStatus = jobj.optInt("kickedStatus")
                    if (kickedStatus == 1) {
                        //该主播被踢下麦
                        //自动进入演出当前房间
                        if (!activity.drawerOpen) {
                            val info = activity.getStageRoomInfo()
                            if (info != null && info.stageRoom) {
                                enterStageRoom()
                            }
                        }
                    } else {
                        //该主播上麦
                        if (!activity.drawerOpen) {
                            //演出为当前房间的时候，对于没有上麦的用户自动进入到当前房间
                            val info = activity.getStageRoomInfo()
                            if (activity.isHostRoom() || (info != null && info.stageRoom)) {
                                val showRoomId = jobj.optInt("showRoomId")
                                AudioShowLauncher.enterRoomDirect(activity, showRoomId, 0, true, 0)
                            }
                        }
                    }
                } else if (status == 2) {
                    //该主播下麦
                    if (!activity.drawerOpen && activity.isHostRoom()) {
                        // Status 2 mirrors subtype 4: a host room returns to the stage room, and
                        // any other room shows the end state.
                        enterStageRoom()
                    } else {
                        showStageRoomAnchorShowEnd()
                    }
                }
            }

            6 -> {
                val status = jobj.optInt("status")
                if (status == 1) {
                    //演出开始，进入演出房间
                    if (!activity.drawerOpen) {
                        val hostRoomId = jobj.optInt("hostRoomId")
                        // The current room id is passed as the final argument when entering the
                        // host room.
                        AudioShowLauncher.enterRoomByRequest(
                            activity, hostRoomId, 0, false, "", "",
                            false, null, 0, true, 0, activity.getRoomId()
                        )
                    }
                } else if (status == 2) {
                    //隐藏演出日程内容
                    if (!activity.drawerOpen) {
                        showStageRoomProgrammeView(false)
                        stageRoomProgrammeView.hideAnchorShowingText()
                        // The programme view is hidden before the activity leaves the host room.
                        activity.leaveHostRoom()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * 初始化房间内演出相关UI
     */
    private fun initStageRoomProgrammeView() {
        // Chooses the in-room stage UI from stage info. Without stage info it returns and leaves
        // the visibility set by the caller untouched.
        val mHostRoomInfo = activity.getStageRoomInfo()
        if (mHostRoomInfo == null) {
            return
        }

        //演出房间
        if (mHostRoomInfo.stageRoom) {
            //隐藏主播信息，显示演出日程
            showStageRoomInfoView(false)
            showStageRoomProgrammeView(true)
            if (activity.drawerOpen) {
                //结束
                stageRoomProgrammeView.showProgrammeEndStatus()
            } else {
                val list = mHostRoomInfo.showList
                // A null or empty show list is treated as a finished programme.
                if (list.isNullOrEmpty()) {
                    stageRoomProgrammeView.showProgrammeEndStatus()
                } else {
                    // Only the first show decides the state: stageShowStatus 1 means not started,
                    // and any other value shows the end state.
                    val mShowInfo = list[0]
                    if (mShowInfo.stageShowStatus == 1) {
                        //未开始
                        stageRoomProgrammeView.showProgrammeNotStartedStatus(mShowInfo.startDateline)
                    } else {
                        //结束
                        stageRoomProgrammeView.showProgrammeEndStatus()
                    }
                }
            }
        } else {
            val list = mHostRoomInfo.showList
            if (list != null) {
                //获取当前主播的演出信息
                val mShowInfo = list.find { activity.getRoomId().toLong() == it.showRoomId }
                if (mShowInfo != null) {
                    when (mShowInfo.stageShowStatus) {
                        1 -> {
                            //未开始
                            showStageRoomAnchorNotShow(
                                mShowInfo.startDateline - mHostRoomInfo.currentDateline,
                                mShowInfo.startDateline
                            )
                        }

                        2 -> {
                            //开始
                            showStageRoomAnchorShowing(mShowInfo.endDateline - mHostRoomInfo.currentDateline)
                        }

                        3 -> {
                            //结束
                            showStageRoomAnchorShowEnd()
                        }
                    }
                }
            }
        }
    }

    /**
     * 房间内关注当前直播间主播成功后弹框提示
     */
    fun showFollowStageRoomSuccessDialog(uid: Int, nickName: String) {
        // Confirming the dialog follows the given anchor through followRoomAnchor; the uid and
        // nickname are used only for display by the dialog.
        StageRoomFollowDialog(activity, nickName, uid) {
            followRoomAnchor()
        }.show()
    }


    /**
     * 当前演出主播未开始
     */
    private fun showStageRoomAnchorNotShow(countDownTime: Long, startTime: Long) {
        // The will-start countdown shows only for 2 to 60 inclusive. For example, 1 or 61 falls
        // back to the not-started state showing startTime.
        showStageRoomInfoView(false)
        showStageRoomProgrammeView(true)
        if (countDownTime in 2..60) {
            stageRoomProgrammeView.showProgrammeWillStartStatus(countDownTime)
        } else {
            stageRoomProgrammeView.showProgrammeNotStartedStatus(startTime)
        }
    }


    /**
     * 当前演出主播结束
     */
    private fun showStageRoomAnchorShowEnd() {
        // Hides both stage views and then restores what showStageRoomProgrammeView hid: grade info
        // and the star icon. Visible ends false.
        showStageRoomInfoView(false)
        showStageRoomProgrammeView(false)
        stageRoomProgrammeView.showProgrammeEndStatus()
        visible = false
        activity.liveShowView.setAnchorGradeInfo()
        anchor_star_icon.setIsShow(true)
    }


    /**
     * 当前演出主播开始
     */
    private fun showStageRoomAnchorShowing(countDownTime: Long) {
        // The stage header shows only when drawerOpen is unset, and the programme view receives
        // drawerOpen as its flag.
        showStageRoomInfoView(!activity.drawerOpen)
        showStageRoomProgrammeView(true)
        if (activity.drawerOpen) {
            stageRoomProgrammeView.showProgrammeShowingStatus(true, countDownTime)
        } else {
            stageRoomProgrammeView.showProgrammeShowingStatus(false, countDownTime)
        }
    }

    /**
     * 是否显示演出主播信息布局
     */
    private fun showStageRoomInfoView(isShow: Boolean) {
        // The normal header and the stage header are kept mutually exclusive.
        rlAnchorInfo.visibility = if (isShow) View.GONE else View.VISIBLE
        rlStageAnchorInfo.visibility = if (isShow) View.VISIBLE else View.GONE
        visible = isShow
    }

    /**
     * 演出队列弹窗
     */
    private fun showStageRoomProgrammeDialog() {
        // Builds a new dialog on every call. The field keeps only the latest one, which other
        // methods check through isShowing.
        val roomInfo = activity.getStageRoomInfo()
        if (roomInfo == null) {
            return
        }
        val mStageRoomProgrammeDialog = StageRoomProgrammeDialog(activity, roomInfo,
            onFollowStageRoomProgrammeAnchorListener = { anchor, position ->
                followStageProgrammeAnchor(anchor, position)
            },
            onFollowStageRoomAnchorListener = {
                followStageRoom()
            }, onStageRoomProgrammeAvatarListener = {
                if (activity.drawerOpen || !it.onShow) {
                    //展示用户底卡
                    val intent = Intent(activity, CardActivity::class.java)
                    // The card opens when drawerOpen is set or the anchor is not on show;
                    // otherwise the tap enters that anchor's room, unless it is the current room.
                    intent.putExtra("id", it.uid.toInt())
                    intent.putExtra("pushOrPull", activity.drawerOpen)
                    activity.startActivity(intent)
                } else {
                    //进入到对应的直播间
                    if (activity.getRoomId() == it.showRoomId.toInt()) {
                        ToastUtils.showShort("您已在此房间内 !")
                    } else {
                        AudioShowLauncher.enterRoomWithProtocol(activity, it.showRoomId.toInt(), "")
                    }
                }
            })
        mStageRoomProgrammeDialog.show()

        // Assigned only after show(), so other methods that check isShowing see the latest dialog.
        stageRoomProgrammeDialog = mStageRoomProgrammeDialog
    }

    /**
     * 演出分区日程队列View显示，同时隐藏礼物流水显示（直播中的顶部展示）
     */
    private fun showStageRoomProgrammeView(isShow: Boolean) {
        // The programme view and the value bar are kept mutually exclusive.
        rlAnchorValue.visibility = if (isShow) View.GONE else View.VISIBLE
        stageRoomProgrammeView.visibility = if (isShow) View.VISIBLE else View.GONE
        visible = isShow
        if (isShow) {
            // Inside this branch isShow is true, so the grade view is always hidden here; hiding
            // the programme view does not restore it in this method.
            rl_room_anchor_grade.visibility = if (isShow) View.GONE else View.VISIBLE
            anchor_star_icon.setIsShow(false)
        }
    }

    /**
     * 更新关注关系，成功（或错误码 -770）时回调返回的 relation
     */
    private fun updateFriendship(type: Int = 1, fuid: Int, onFollowSuccessListener: (relation: Int) -> Unit) {
        // The type defaults to 1, and fuid is the user being followed or unfollowed.
        val params = mapOf(
            "type" to type,
            "fuid" to fuid
        )
        HttpClient.post("/" + ApiEndpoints.updateFriendshipUrl, params)
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(errorCode: Int, message: String, baseResp: BaseResponse) {
                    // Error code -770 is handled like success, and the relation is read from the
                    // response. Any other error only shows the message, and the callback is not
                    // invoked.
                    if (errorCode == -770 || errorCode == 0) {
                        val relation = baseResp.getInt("relation")
                        onFollowSuccessListener.invoke(relation)
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            })
    }

}
