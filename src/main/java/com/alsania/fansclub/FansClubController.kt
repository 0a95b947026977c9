/*
 * Picks which fans-club dialog a live room screen opens and fetches the data each dialog needs.
 * The entry points choose from the room's state: onFansClubClicked, pullFansClub,
 * joinFansClubIfNeeded and the two message handlers. Each request goes through ApiClient. On a
 * zero code the body is parsed into a domain object and handed to a join, rank or task dialog; on
 * any other code only the server message is toasted. Room, anchor and viewer data is read from the
 * owning AudioShowActivity and AppPreferences at call time rather than kept here. Click analytics
 * are sent to EventTracker beside the dialogs.
 */
package com.alsania.fansclub

import com.blankj.utilcode.util.ToastUtils
import com.alsania.domain.fansclub.FansClubInfo
import com.alsania.domain.fansclub.FansClubPrivilegeReward
import com.alsania.domain.fansclub.FansClubRankInfo
import com.alsania.domain.fansclub.FansClubTaskInfo
import com.alsania.fansclub.dialog.FansClubJoinDialog
import com.alsania.fansclub.dialog.FansClubLevelChangeDialog
import com.alsania.fansclub.dialog.FansClubTaskDialog
import com.alsania.fansclub.dialog.FansClubRankDialog
import com.alsania.fansclub.dialog.FansClubUpgradeDialog
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

class FansClubController(private val activity: AudioShowActivity) {
    /**
     * Holds the task dialog most recently opened by showTaskDialog. Each call replaces it, and
     * nothing in this class clears it.
     */
    private var fansClubTaskDialog: FansClubTaskDialog? = null

    private fun showFansClubJoinDialog(isAutoPopup: Boolean) {
        // The %d format requires getRoomId to return an integer type, otherwise String.format
        // throws at runtime.
        val url = String.format("/v2/yfans/%d", activity.getRoomId())
        ApiClient.get(url, mapOf()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                // Only code 0 leads to parsing and a dialog; any other code just toasts the
                // message, so nothing opens.
                if (code == 0) {
                    val fansClubJoinInfo = baseResp.getDataAs(FansClubInfo::class.java)
                    FansClubJoinDialog(
                        activity,
                        fansClubJoinInfo,
                        activity.anchor?.anchor_avatar ?: "",
                        AppPreferences.getLoginInfo().getAvatar()
                    ) {
                        // The callback records a GuideJoin click only when isAutoPopup is false,
                        // as when called from joinFansClubIfNeeded. onFansClubClicked and
                        // pullFansClub pass their user-click flag straight through as isAutoPopup.
                        if (!isAutoPopup) {
                            EventTracker.getInstance().track(
                                EventBuilder.create().apply {
                                    setCategory("FansGroup")
                                    setPage("RoomHome")
                                    setElement("GuideJoin")
                                    setAction(EventAction.Click)
                                    putParam("roomId", activity.getRoomId())
                                    putParam("uid", AppPreferences.getLoginInfo().getUserId())
                                }.build()
                            )
                        }
                    }.show()
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    fun joinFansClubIfNeeded() {
        // A null roomInfo compares unequal to 0, so the dialog opens only when the level is known
        // to be 0. Passing false lets the GuideJoin event be recorded.
        if (activity.roomInfo?.fansLevel == 0) {
            showFansClubJoinDialog(false)
        }
    }

    private fun requestRankInfo() {
        val queryRankParams = mapOf(
            "type" to 0,
            "roomId" to activity.getRoomId(),
            "start" to 0,
            "recordnum" to 1
        )
        // Fixed query values plus the room id; a successful reply goes straight to the rank
        // dialog.
        ApiClient.get("/v2/yfans/rank", queryRankParams).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == 0) {
                    val fansClubRankInfo = baseResp.getDataAs(FansClubRankInfo::class.java)
                    showRankProgressDialog(fansClubRankInfo)
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * Shared by the click entry points and by the view-task callbacks of the upgrade and
     * level-change dialogs, so every one of those paths ends in showTaskDialog or a toast.
     */
    private fun requestTaskDetails() {
        val url = String.format("/v2/yfans/%d/details", activity.getRoomId())
        ApiClient.get(url, mapOf()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == 0) {
                    val taskInfo = baseResp.getDataAs(FansClubTaskInfo::class.java)
                    showTaskDialog(taskInfo)
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    private fun showTaskDialog(fansClubTaskInfo: FansClubTaskInfo) {
        // Missing anchor data falls back to empty strings instead of stopping the dialog.
        val anchorName = activity.anchor?.anchor_nickname ?: ""
        val anchorUrl = activity.anchor?.anchor_avatar ?: ""
        FansClubTaskDialog(
            activity,
            fansClubTaskInfo,
            anchorName,
            anchorUrl,
            AppPreferences.getLoginInfo().getAvatar(),
            activity.getRoomId()
        ).apply {
            // The field is assigned after show(), so it always refers to a dialog that has been
            // shown.
            show()
            fansClubTaskDialog = this
        }
    }

    private fun showRankProgressDialog(fansClubRankInfo: FansClubRankInfo) {
        FansClubRankDialog(activity, activity.getRoomId(), fansClubRankInfo).show()
    }

    /** The room page's fans-group tap of element, to the app's tracking. */
    private fun trackRoomHomeClick(element: String) {
        EventTracker.getInstance().track(
            EventBuilder.create().apply {
                setCategory("FansGroup")
                setPage("RoomHome")
                setElement(element)
                setAction(EventAction.Click)
            }.build()
        )
    }

    /**
     * Branches like pullFansClub, but the first test is the activity's drawer state instead of
     * isAnchor. Drawer open gives the rank dialog and level 0 gives the join dialog. Anything
     * else, including a null roomInfo, gives the task dialog. Example: drawer closed and fansLevel
     * 3 requests task details and, if isClick, tracks View.
     */
    fun onFansClubClicked(isClick: Boolean) {
        if (activity.drawerOpen) {
            requestRankInfo()
            if (isClick) trackRoomHomeClick("View")
        } else if (activity.roomInfo?.fansLevel == 0) {
            showFansClubJoinDialog(isClick)
            if (isClick) trackRoomHomeClick("Join")
        } else {
            requestTaskDetails()
            if (isClick) trackRoomHomeClick("View")
        }
    }

    fun showRewardDialog(
        fansLevel: Int,
        upgradeIcon: String,
        rewards: List<FansClubPrivilegeReward>
    ) {
        // An empty reward list shows nothing, so the view-task shortcut is not offered either.
        if (rewards.isEmpty()) return
        FansClubUpgradeDialog(
            activity,
            fansLevel,
            upgradeIcon,
            rewards,
            {
                EventTracker.getInstance().track(
                    EventBuilder.create().apply {
                        setCategory("FansGroup")
                        setPage("RoomHome")
                        setElement("ViewTask")
                        setAction(EventAction.Click)
                        putParam("roomId", activity.getRoomId())
                        putParam("uid", AppPreferences.getLoginInfo().getUserId())
                    }.build()
                )
                // After logging ViewTask, the callback reuses requestTaskDetails, so a failed
                // request only toasts.
                requestTaskDetails()
            }
        ).show()
    }

    /**
     * 处理粉丝团升级消息通知
     */
    fun handleFansLevelUpdateMsg(
        fansClubLevel: Int,
        upgradeIcon: String,
        rewards: List<FansClubPrivilegeReward>
    ) {
        // Mirrors showRewardDialog, with FansClubLevelChangeDialog instead; empty rewards show
        // nothing.
        if (rewards.isNotEmpty()) {
            FansClubLevelChangeDialog(activity, fansClubLevel, upgradeIcon, rewards, {
                EventTracker.getInstance().track(
                    EventBuilder.create().apply {
                        setCategory("FansGroup")
                        setPage("RoomHome")
                        setElement("ViewTask")
                        setAction(EventAction.Click)
                        putParam("roomId", activity.getRoomId())
                        putParam("uid", AppPreferences.getLoginInfo().getUserId())
                    }.build()
                )
                requestTaskDetails()
            }).show()
        }
    }

    /**
     * 处理加入粉丝团引导消息通知
     */
    fun handleJoinFansClubGuideMsg() = joinFansClubIfNeeded()

    /**
     * 拉起粉丝团弹窗
     * @param isClickFromUser 是否为主动点击拉起
     */
    fun pullFansClub(isClickFromUser: Boolean = true) {
        // Anchor is checked first, so an anchor always gets the rank progress dialog whatever the
        // fansLevel.
        if (activity.isAnchor()) {
            requestRankInfo()
            if (isClickFromUser) trackRoomHomeClick("View")
        } else if (activity.roomInfo?.fansLevel == 0) {
            // The user-click flag also serves as isAutoPopup here, so a user-initiated open skips
            // the GuideJoin event and records Join instead.
            showFansClubJoinDialog(isClickFromUser)
            if (isClickFromUser) trackRoomHomeClick("Join")
        } else {
            requestTaskDetails()
            if (isClickFromUser) trackRoomHomeClick("View")
        }
    }
}
