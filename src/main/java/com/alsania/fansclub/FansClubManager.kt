/*
 * Opens one of several fans-club dialogs for the room in AudioShowActivity, chosen by the viewer's
 * role and fans level, and tracks click events. Each dialog flow sends an HTTP GET and, on error
 * code 0, parses the response and shows a dialog. Any other code shows the server message as a
 * toast. pullFansClub is the user entry point, while handleJoinFansClubGuideMsg and
 * handleFansLevelUpdateMsg react to room messages. The level-change dialog's callback leads into
 * the task-info request, so both entry paths can end at the task dialog.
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
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.UserInfoManager
import com.taltatec.request.ApiClient as HttpClient
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback

/**
 * 粉丝团管理类
 */
class FansClubManager(private val activity: AudioShowActivity) {
    /**
     * Set each time a task dialog is shown, so it refers to the most recently opened one.
     */
    private var fansClubTaskDialog: FansClubTaskDialog? = null

    /**
     * isClickFromUser only decides whether the join dialog's callback logs a GuideJoin click.
     */
    private fun getFansClubInfo(isClickFromUser: Boolean) {
        // roomId is formatted into the path, e.g. room 123 requests /v2/yfans/123.
        HttpClient.get("/v2/yfans/%d".format(activity.roomId), emptyMap())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResp: BaseResponse
                ) {
                    if (errorCode == 0) {
                        baseResp.parseData(FansClubInfo::class.java).apply {
                            FansClubJoinDialog(
                                activity,
                                this,
                                activity.anchor?.anchor_avatar ?: "",
                                UserInfoManager.getCurrentUser().avatar
                            ) {
                                // GuideJoin is logged only for dialogs raised by a guide message;
                                // dialogs the user opened were already logged as Join in
                                // pullFansClub.
                                if (!isClickFromUser) {
                                    EventTracker.getInstance().track(
                                        EventBuilder.create()
                                            .setModule("FansGroup")
                                            .setPage("RoomHome")
                                            .setElement("GuideJoin")
                                            .setAction(EventAction.Click)
                                            .addParam("roomId", activity.roomId)
                                            .addParam("uid", UserInfoManager.getCurrentUser().userId)
                                            .build()
                                    )
                                }
                            }.show()
                        }
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            })
    }

    /**
     * Requests the rank list for this room with type 0, start 0 and recordnum 1, then shows the
     * parsed result in the rank dialog.
     */
    private fun getFansClubRank() {
        HttpClient.get(
            "/v2/yfans/rank",
            mapOf(
                "type" to 0,
                "roomId" to activity.roomId,
                "start" to 0,
                "recordnum" to 1
            )
        ).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(
                errorCode: Int,
                message: String,
                baseResp: BaseResponse
            ) {
                if (errorCode == 0) {
                    baseResp.parseData(FansClubRankInfo::class.java).apply {
                        showFansClubTaskProgressDialog(this)
                    }
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * Called from pullFansClub for members and from the level-change dialog's callback; on success
     * it opens the task dialog.
     */
    private fun getFansClubTaskInfo() {
        HttpClient.get("/v2/yfans/%d/details".format(activity.roomId), emptyMap())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResp: BaseResponse
                ) {
                    if (errorCode == 0) {
                        baseResp.parseData(FansClubTaskInfo::class.java).apply {
                            showFansClubTaskDialog(this)
                        }
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            })
    }

    /**
     * Anchor nickname and avatar fall back to empty strings when the activity has no anchor.
     */
    private fun showFansClubTaskDialog(fansClubTaskInfo: FansClubTaskInfo) {
        FansClubTaskDialog(
            activity,
            fansClubTaskInfo,
            activity.anchor?.anchor_nickname ?: "",
            activity.anchor?.anchor_avatar ?: "",
            UserInfoManager.getCurrentUser().avatar,
            activity.roomId
        ).apply {
            show()
            // Stored after show(), overwriting any earlier reference.
            fansClubTaskDialog = this
        }
    }

    /**
     * Shows the rank dialog built from the response of getFansClubRank.
     */
    private fun showFansClubTaskProgressDialog(fansClubRankInfo: FansClubRankInfo) {
        FansClubRankDialog(
            activity,
            activity.roomId,
            fansClubRankInfo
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
        // An update with no rewards shows nothing. Otherwise the dialog's callback logs a ViewTask
        // click first and then requests task info.
        if (rewards.isNotEmpty()) {
            FansClubLevelChangeDialog(activity, fansClubLevel, upgradeIcon, rewards, {
                EventTracker.getInstance().track(
                    EventBuilder.create()
                        .setModule("FansGroup")
                        .setPage("RoomHome")
                        .setElement("ViewTask")
                        .setAction(EventAction.Click)
                        .addParam("roomId", activity.roomId)
                        .addParam("uid", UserInfoManager.getCurrentUser().userId)
                        .build()
                )
                getFansClubTaskInfo()
            }).show()
        }
    }

    /**
     * 处理加入粉丝团引导消息通知
     */
    fun handleJoinFansClubGuideMsg() {
        // A null roomInfo makes this comparison false, so no request is sent. Passing false marks
        // the join dialog as guide-triggered.
        if (activity.roomInfo?.fansLevel == 0) {
            getFansClubInfo(false)
        }
    }

    /**
     * 拉起粉丝团弹窗
     * @param isClickFromUser 是否为主动点击拉起
     */
    fun pullFansClub(isClickFromUser: Boolean = true) {
        // Branch order matters: the anchor check comes first, so an anchor always gets the rank
        // dialog whatever its fans level. Level 0 gets the join flow, and anything else, including
        // a null roomInfo or a level such as 3, gets the task dialog.
        when {
            activity.isAnchor -> {
                // Tracking happens right after the request is sent, not in its callback, so the
                // click is logged even if the request fails.
                getFansClubRank()
                if (isClickFromUser) {
                    EventTracker.getInstance().track(
                        EventBuilder.create()
                            .setModule("FansGroup")
                            .setPage("RoomHome")
                            .setElement("View")
                            .setAction(EventAction.Click)
                            .build()
                    )
                }
            }

            activity.roomInfo?.fansLevel == 0 -> {
                // Forwarding isClickFromUser keeps the join dialog from logging GuideJoin for
                // clicks the user made.
                getFansClubInfo(isClickFromUser)

                if (isClickFromUser) {
                    EventTracker.getInstance().track(
                        EventBuilder.create()
                            .setModule("FansGroup")
                            .setPage("RoomHome")
                            .setElement("Join")
                            .setAction(EventAction.Click)
                            .build()
                    )
                }
            }

            else -> {
                // Reached by members with a nonzero level and when roomInfo is null; both cases
                // request task details.
                getFansClubTaskInfo()

                if (isClickFromUser) {
                    EventTracker.getInstance().track(
                        EventBuilder.create()
                            .setModule("FansGroup")
                            .setPage("RoomHome")
                            .setElement("View")
                            .setAction(EventAction.Click)
                            .build()
                    )
                }
            }
        }
    }

}
