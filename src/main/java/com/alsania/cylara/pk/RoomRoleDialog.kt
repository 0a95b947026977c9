/*
 * Shows a grid of moderation actions that the current room user can take on another user,
 * `userInfo`, and carries out the one that is tapped. `initViews` builds the action list from the
 * viewer's room role, `roomType`, `micIndex` and the target's kicked, silenced and blocked flags,
 * then sizes the grid to fit it. A tap reaches `onRoleSelected`, which dispatches on the item's
 * `seq`. Mic moves and invites are posted as `PkActionRequest` events on EventBus. Host, manager,
 * kick, mute and unblock changes go through `ApiClient`. Blocking goes through `ServiceHelper`,
 * and `messageHandler` routes its reply to `onMessage`. Successful replies update the flags on the
 * shared `userInfo` and post a `REFRESH_PROFILE_DIALOG` event.
 */
package com.alsania.cylara.pk

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.elbedex.ui.binding.RoleOperationDialogBinding
import com.alsania.cylara.bean.CylaRaRole
import com.alsania.cylara.control.PkActionRequest
import com.alsania.domain.RoomUserProfileEvent
import com.alsania.domain.YJUserInfo
import com.alsania.net.ApiEndpoints
import com.alsania.resource.ResourceManager
import com.alsania.service.RequestTask
import com.alsania.service.ServiceHelper
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.Utils
import com.alsania.view.BaseBindingDialog
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker
import org.greenrobot.eventbus.EventBus

/**
 * `micIndex` is -1 when the target is not on a mic. The invite item needs -1, the mic items need a
 * value above -1, and `onMessage` checks for something other than -1. `userInfo` is the same
 * object the callbacks later mutate, so its flags change even after the dialog is gone.
 */
class RoomRoleDialog(
    private val activity: AudioShowActivity,
    private val roomId: Int,
    private val roomType: Int,
    private val micIndex: Int,
    private val userInfo: YJUserInfo
) : BaseBindingDialog<RoleOperationDialogBinding>(activity, width = -1) {

    /**
     * Tapping a cell hands the bound item to `onRoleSelected`. The cast holds because the
     * adapter's data only ever comes from `buildRoleList`.
     */
    private val adapter = RoleAdapter().apply {
        setOnItemClickListener { adapter, _, position ->
            onRoleSelected(adapter.data[position] as CylaRaRole)
        }
    }

    /**
     * The handler is bound to the main looper, so `onMessage` runs on the UI thread and may show
     * toasts. It passes `what`, `obj` and `arg1` in that order, which is the order `onMessage`
     * reads its varargs.
     */
    private val messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            onMessage(msg.what, msg.obj, msg.arg1)
        }
    }

    /**
     * Each cell shows only the item's icon and name. The `seq` is not drawn; it is read later in
     * `onRoleSelected`.
     */
    private class RoleAdapter : BaseQuickAdapter<CylaRaRole, BaseViewHolder>(R.layout.item_room_role) {

        override fun convert(helper: BaseViewHolder, item: CylaRaRole) {

            helper.setImageResource(R.id.ivFunctionIcon, item.icon)
            helper.setText(R.id.tvFunctionName, item.name)
        }
    }

    /**
     * Handles replies to `sendManageRequest`. The success toast is chosen by the same type codes
     * that request sends: 1 adds a host, 2 adds a manager, 3 cancels a host and 4 cancels a
     * manager.
     */
    private inner class ManageCallback(
        private val manageType: Int,
        private val dialog: RoomRoleDialog
    ) : ResponseObserver() {

        override fun onResponseFinish(status: Int, message: String, baseResp: BaseResponse) {
            if (status == 0) {
                val toastMsg = when (manageType) {
                    1 -> "主持添加成功"
                    2 -> "场控添加成功"
                    3 -> "主持取消成功"
                    4 -> "场控取消成功"
                    else -> "操作成功"
                }
                // 取消主持且用户在0号麦位时，移下麦位
                if (manageType == 3 && dialog.micIndex == 0) {
                    // When the host role is cancelled (type 3) for a target sitting on mic 0, a
                    // type-13 request is posted. That is the same factory the "移下麦位" item uses, so
                    // the target is also taken off the mic.
                    EventBus.getDefault().post(
                        PkActionRequest
                            .createType13(dialog.roomId, dialog.micIndex, dialog.userInfo.uid)
                    )
                }
                Utils.toast(toastMsg)
                EventBus.getDefault().post(
                    RoomUserProfileEvent(
                        RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG,
                        null
                    )
                )
                // The dialog closes only when status is 0. On failure the server message is shown
                // and the dialog stays open, so the user can retry.
                dialog.dismiss()
            } else {
                Utils.toast(message)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): RoleOperationDialogBinding {
        return RoleOperationDialogBinding.inflate(inflater)
    }

    /**
     * Worked example of the sizing: with 3 items, `spanCount` becomes 3 and the grid shows one row
     * of 3. With 6 items it stays at 4, giving two rows, and the layout's own width is kept.
     */
    override fun initViews() {
        super.initViews()
        var spanCount = 4
        val list = buildRoleList(roomType, activity, micIndex)
        val size = list.size
        // `spanCount` ends up as min(size, 4). The report item is always added, so size is at
        // least 1 and `GridLayoutManager` never gets a span count of 0.
        if (size < 4) {
            spanCount = size
        }
        if (spanCount != 4){
            val layoutParams = binding.rvRole.layoutParams as ConstraintLayout.LayoutParams
            // Each column is SizeUtils.dp2px(111f) wide, so the grid is spanCount times that. For example,
            // two items give twice SizeUtils.dp2px(111f).
            layoutParams.width = SizeUtils.dp2px(76f + 35f) * spanCount
            binding.rvRole.layoutParams = layoutParams
        }
        binding.rvRole.layoutManager =
            GridLayoutManager(binding.rvRole.context, spanCount)
        binding.rvRole.adapter = adapter

        // The list is set after the layout manager and width are in place, so the first layout
        // already uses the final span count.
        adapter.setNewData(list)
    }

    /**
     * The order of the `add` calls below is the order of the cells in the grid. The report item is
     * always last.
     */
    private fun buildRoleList(
        roomType: Int,
        activity: AudioShowActivity?,
        micIndex: Int
    ): ArrayList<CylaRaRole> {
        val list = ArrayList<CylaRaRole>()
        // role is null when activity or its roomInfo is null. Then only the report item is added. The
        // activity!! calls below run only after role == 11 has matched, which needs a non-null
        // activity, so they cannot throw.
        val role = activity?.roomInfo?.role

        // 麦下用户 -> 邀请上麦
        if ((role == 10 || role == 11 && activity!!.isAnchorOnMic()) && micIndex == -1){
            // && binds tighter than ||. So this item shows for role == 10, or for role == 11 with the
            // anchor mic on, and in both cases only when micIndex == -1.
            list.add(
                CylaRaRole(
                    7,
                    "邀请上麦",
                    R.drawable.icon_role_invite
                )
            )
        }

        // 主持设置
        if (role == 10) {
            // `roomType` 11 gives the cancel-host item; any other value gives add-host. Both use
            // `seq` 0, and `onRoleSelected` tells them apart by the exact name string, so the
            // names here and there must match.
            if (roomType == 11) {
                list.add(
                    CylaRaRole(
                        0,
                        "取消主持",
                        R.drawable.icon_role_compere_cancel
                    )
                )
            } else {
                list.add(
                    CylaRaRole(
                        0,
                        "添加主持",
                        R.drawable.icon_role_compere_add
                    )
                )
            }

        }

        // 场控设置
        if (role == 10 || role == 11 && activity!!.isAnchorOnMic() && roomType != 10){
            // Only `roomType` 12 (cancel) and 13 (add) produce a manager item; other values add
            // nothing. By precedence, role 10 enters this block for any `roomType`, while role 11
            // also needs the anchor mic on and a `roomType` other than 10.
            when (roomType) {

                12 -> {
                    list.add(
                        CylaRaRole(
                            1,
                            "取消场控",
                            R.drawable.icon_role_manager_cancel
                        )
                    )
                }

                13 -> {
                    list.add(
                        CylaRaRole(
                            1,
                            "添加场控",
                            R.drawable.icon_role_manager_add
                        )
                    )
                }
            }
        }

        // 麦位设置
        if ((role == 10 || (role == 11 && activity!!.isAnchorOnMic() && roomType != 10)) && micIndex > -1) {
            // 本用户非场控，显示闭麦
            if (role != 12) {
                list.add(
                    CylaRaRole(
                        2,
                        "闭麦",
                        R.drawable.icon_role_close_mic
                    )
                )
            }
            // The move-off-mic item (`seq` 3) is added whenever this block is entered, which
            // requires the target to be on a mic (`micIndex` > -1).
            list.add(
                CylaRaRole(
                    3,
                    "移下麦位",
                    R.drawable.icon_role_down_mic
                )
            )
        }

        // 本场踢出
        if ((role == 10 || (role == 11 && activity!!.isAnchorOnMic() && roomType != 10)) && roomType == 13) {

            // Both texts share `seq` 4 and one icon. `onRoleSelected` re-reads `isKicked` rather
            // than the name to decide between kicking and unkicking.
            if (userInfo.isKicked) {
                list.add(
                    CylaRaRole(
                        4,
                        "取消踢出",
                        R.drawable.icon_role_kick_room
                    )
                )
            } else {
                list.add(
                    CylaRaRole(
                        4,
                        "本场踢出",
                        R.drawable.icon_role_kick_room
                    )
                )
            }
        }

        // 拉黑
        if (role == 10) {
            // Block and unblock share `seq` 8 and are offered only to role 10. The click handler
            // again branches on the live `isBlocked` flag.
            if (userInfo.isBlocked) {
                list.add(
                    CylaRaRole(
                        8,
                        "解除拉黑",
                        R.drawable.icon_role_block
                    )
                )
            } else {
                list.add(
                    CylaRaRole(
                        8,
                        "拉黑",
                        R.drawable.icon_role_block
                    )
                )
            }
        }

        // 本场禁言
        if ((role == 10 || role == 12 || role == 11 && activity!!.isAnchorOnMic()) && roomType == 13) {

            // Unlike the kick item, this also admits role 12. For example, role 12 with `roomType`
            // 13 sees the mute item but not the kick item.
            if (userInfo.isSilent) {
                list.add(
                    CylaRaRole(
                        5,
                        "取消禁言",
                        R.drawable.icon_role_forbidden_talk
                    )
                )
            } else {
                list.add(
                    CylaRaRole(
                        5,
                        "本场禁言",
                        R.drawable.icon_role_forbidden_talk
                    )
                )
            }
        }

        // all -> 举报
        list.add(
            CylaRaRole(
                6,
                "举报",
                R.drawable.icon_role_report
            )
        )

        // Because report is added unconditionally, the returned list always has at least one
        // entry.
        return list
    }

    /**
     * The local `roomId` is read from `activity` and is used only by the `seq` 2 and 3 requests.
     * The network calls use the constructor's `roomId` field.
     */
    private fun onRoleSelected(role: CylaRaRole) {
        val roomId = activity.roomId
        when (role.seq) {

            0 -> { // 主持
                // A `seq` 0 item whose name is neither string does nothing, and the dialog stays
                // open.
                if (role.name == "添加主持") {
                    sendManageRequest(1)
                } else if (role.name == "取消主持") {
                    sendManageRequest(3)
                }
            }
            1 -> { // 场控
                if (role.name == "添加场控") {
                    // 添加场控
                    sendManageRequest(2)
                } else if (role.name == "取消场控") {
                    // 取消场控
                    sendManageRequest(4)
                }
            }
            // Posts a type-11 request for the target's mic, then closes. Nothing waits for a
            // result here.
            2 -> {
                // 麦下用户不用显示这条
                PkActionRequest.createType11(roomId, micIndex, userInfo.uid).run {
                    EventBus.getDefault().post(this)
                }
                dismiss()
            }
            // Type 13 takes the target off `micIndex`. `ManageCallback` and `onMessage` post the
            // same request for this purpose.
            3 -> {
                PkActionRequest.createType13(roomId, micIndex, userInfo.uid).run {
                    EventBus.getDefault().post(this)
                }
                dismiss()
            }
            // `dismiss` runs right after the request is sent, before any reply. The callback still
            // updates `userInfo.isKicked` and posts the refresh event when the reply arrives.
            4 -> { // 踢出
                if (userInfo.isKicked) {
                    unkickUser()
                } else {
                    kickUser()
                }
                dismiss()

            }
            // Same pattern as kicking: the mute or unmute runs asynchronously after the dialog has
            // closed.
            5 -> {// 禁言
                if (userInfo.isSilent) {
                    unmuteUser()
                } else {
                    muteUser()
                }
                dismiss()
            }
            // If the report URL constant is empty, `reportUser` does nothing, but the dialog still
            // closes.
            6 -> {
                reportUser()
                dismiss()
            }
            // The invite passes -1 as the mic index, because the target is not on a mic when this
            // item exists.
            7 -> {
                // 邀请上麦
                PkActionRequest.createType6(activity.roomId, -1, userInfo.uid).run {
                    EventBus.getDefault().post(this)
                }
                dismiss()
            }
            // Blocking reports back through `messageHandler` to `onMessage`; unblocking uses its
            // own observer. The dialog closes in both cases.
            8 -> {
                // 拉黑
                if (userInfo.isBlocked) {
                    unblockUser()
                } else {
                    blockUser()
                }
                dismiss()
            }
        }
    }

    /**
     * Sends `type` 1–4 together with the target and the logged-in user id. It does not dismiss the
     * dialog; `ManageCallback` decides that from the status.
     */
    private fun sendManageRequest(type: Int) {
        ApiClient.post(
            "/v2/yrooms/room/manage",
            mapOf(
                "roomId" to roomId,
                "targetUid" to userInfo.uid,
                "uid" to AppPreferences.getLoginInfo().userId,
                "type" to type
            )
        ).subscribe(ManageCallback(type, this))
    }

    /**
     * Posts a restriction with type 2, while `muteUser` uses type 1 on the same URL. On status 0
     * it sets `isKicked` and asks for a refresh. Tracking and the server message happen for every
     * reply, with the status code sent as `statusType`.
     */
    private fun kickUser() {
        val params = hashMapOf<String, Any>(
            "uid" to AppPreferences.getLoginInfo().userId,
            "fuid" to userInfo.uid,
            "type" to 2
        )
        // For example, a `roomId` of 5 gives "/v2/yrooms/5/restrictions".
        val url = String.format("/v2/yrooms/%d/restrictions", roomId)
        ApiClient.post(url, params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(
                i: Int,
                messageDetail: String,
                baseResp: BaseResponse
            ) {

                if (i == 0) {
                    // This flag drives the next `buildRoleList`, switching the item to "取消踢出".
                    userInfo.isKicked = true
                    EventBus.getDefault().post(
                        RoomUserProfileEvent(
                            RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG,
                            null
                        )
                    )
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().apply {
                        setPage("Room")
                        setModule("Profile")
                        setElement("KickOut")
                        setAction(EventAction.Click)
                        put("roomId", roomId)
                        put("userId", userInfo.uid)
                        put("customerType", roomType)
                        put("statusType", i)
                    }.build()
                )
                Utils.showMessage(messageDetail)
            }
        })

    }

    /**
     * Same flow as `kickUser` with type 1. A successful reply sets `isSilent`, so the item next
     * shows "取消禁言".
     */
    private fun muteUser() {
        val params = hashMapOf<String, Any>(
            "uid" to AppPreferences.getLoginInfo().userId,
            "fuid" to userInfo.uid,
            "type" to 1
        )
        val url = String.format("/v2/yrooms/%d/restrictions", roomId)
        ApiClient.post(url, params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(
                i: Int,
                messageDetail: String,
                baseResp: BaseResponse
            ) {

                if (i == 0) {
                    userInfo.isSilent = true
                    EventBus.getDefault().post(
                        RoomUserProfileEvent(
                            RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG,
                            null
                        )
                    )
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().apply {
                        setPage("Room")
                        setModule("Profile")
                        setElement("ForbiddenSpeech")
                        setAction(EventAction.Click)
                        put("roomId", roomId)
                        put("userId", userInfo.uid)
                        put("customerType", roomType)
                        put("statusType", i)
                    }.build()
                )
                Utils.showMessage(messageDetail)
            }
        })
    }

    /**
     * Removes the type-2 restriction with a DELETE to a URL that also carries the target uid.
     * Status 0 clears `isKicked`.
     */
    private fun unkickUser() {
        val params = hashMapOf<String, Any>(
            "type" to 2,
            "uid" to AppPreferences.getLoginInfo().userId,
            "fuid" to userInfo.uid
        )
        // The uid is appended to the format string before formatting. For example, `roomId` 5 and
        // uid 42 give "/v2/yrooms/5/restrictions/42".
        val url = String.format("/v2/yrooms/%d/restrictions/" + userInfo.uid, roomId)
        ApiClient.delete(url, params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(
                i: Int,
                messageDetail: String,
                baseResp: BaseResponse
            ) {
                if (i == 0) {
                    userInfo.isKicked = false
                    EventBus.getDefault().post(
                        RoomUserProfileEvent(
                            RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG,
                            null
                        )
                    )
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().apply {
                        setPage("Room")
                        setModule("Profile")
                        setElement("ReleaseKickOut")
                        setAction(EventAction.Click)
                        put("roomId", roomId)
                        put("userId", userInfo.uid)
                        put("customerType", roomType)
                        put("statusType", i)
                    }.build()
                )
                Utils.showMessage(messageDetail)
            }
        })

    }

    /**
     * Mirror of `unkickUser` for type 1. Status 0 clears `isSilent`; tracking and the message show
     * whatever the status.
     */
    private fun unmuteUser() {
        val params = hashMapOf<String, Any>(
            "type" to 1,
            "uid" to AppPreferences.getLoginInfo().userId,
            "fuid" to userInfo.uid
        )
        val url = String.format("/v2/yrooms/%d/restrictions/" + userInfo.uid, roomId)
        ApiClient.delete(url, params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(
                i: Int,
                messageDetail: String,
                baseResp: BaseResponse
            ) {
                if (i == 0) {
                    userInfo.isSilent = false
                    EventBus.getDefault().post(
                        RoomUserProfileEvent(
                            RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG,
                            null
                        )
                    )
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().apply {
                        setPage("Room")
                        setModule("Profile")
                        setElement("LiftTheBanOnSpeech")
                        setAction(EventAction.Click)
                        put("roomId", roomId)
                        put("userId", userInfo.uid)
                        put("customerType", roomType)
                        put("statusType", i)
                    }.build()
                )
                Utils.showMessage(messageDetail)
            }
        })

    }

    /**
     * Unlike the other actions, this goes through `ServiceHelper` with task id 10059, the id
     * `onMessage` handles. `isBlocked` is not changed here.
     */
    private fun blockUser() {
        val params = hashMapOf<Any, Any>(
            "fuid" to userInfo.uid,
            "type" to 1,
            "roomId" to roomId
        )

        val request = RequestTask(10059, params)

        ServiceHelper.addTask(request, context, messageHandler)
    }


    /**
     * Unblocking uses `ApiClient.phpPost` instead of the task queue. Status 0 clears `isBlocked`,
     * and the tracking event is sent for every reply.
     */
    private fun unblockUser() {

        val params = hashMapOf<String?, Any?>(
            "fuid" to userInfo.uid,
            "type" to 2,
        )
        // A "/" is prepended to `manageBlacklistUrl` to form the request path.
        ApiClient.phpPost("/" + ApiEndpoints.manageBlacklistUrl, params).subscribe(object : ResponseObserver() {
                override fun onResponseFinish(
                    i: Int,
                    messageDetail: String,
                    baseResp: BaseResponse,
                ) {
                    if (i == 0) {
                        userInfo.isBlocked = false
                        EventBus.getDefault().post(
                            RoomUserProfileEvent(
                                RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null
                            )
                        )
                    }
                    EventTracker.getInstance().track(
                        EventBuilder.create().apply {
                            setPage("Room")
                            setModule("Profile")
                            setElement("ReleaseBlackout")
                            setAction(EventAction.Click)
                            put("roomId", roomId)
                            put("userId", userInfo.uid)
                            put("customerType", roomType)
                            put("statusType", i)
                        }.build()
                    )
                    Utils.showMessage(messageDetail)
                }
            })


    }

    /**
     * `args[0]` is the message id and `args[1]` the result map. `msg.obj` must be a `HashMap` or
     * the cast throws. The third argument, `arg1`, is not read.
     */
    fun onMessage(vararg args: Any) {
        val messageId = args[0] as Int
        val result = args[1] as HashMap<String?, Any?>
        // The detail text may be null; it is only used by the 20004 branch.
        val messageDetail = result[ApiEndpoints.messageKey] as String? // 错误详情
        when (messageId) {
            // Shows a toast with the target's nickname and posts a refresh. It does this on every
            // 10059 message, without checking anything in `result`.
            10059 -> {
                val tipMsg = String.format("您已将%s永久拉黑", userInfo.nickname)
                Utils.showToast(context, tipMsg)
                EventBus.getDefault().post(
                    RoomUserProfileEvent(
                        RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG,
                        null
                    )
                )
                // 如果为麦上用户，同时下麦
                if (micIndex != -1) {
                    // A target who is on a mic (`micIndex` not -1) is also taken off it, using the
                    // same type-13 request as the move-off-mic item.
                    PkActionRequest.createType13(roomId, micIndex, userInfo.uid).run {
                        EventBus.getDefault().post(this)
                    }
                }
            }
            20004 -> {
                // `result` must hold an `Int` under "action", or this cast throws. Only actions 3,
                // 5, 6, 7 and 8 show the detail toast, but the refresh below is posted for every
                // action.
                val actionId = result["action"] as Int
                when (actionId) {
                    3, 5, 6, 7, 8 -> {
                        Utils.toast(messageDetail)
                    }
                }
                EventBus.getDefault().post(
                    RoomUserProfileEvent(
                        RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG,
                        null
                    )
                )
            }
        }
    }

    /**
     * Builds the report page URL from the `h5.user.report` constant and opens it in
     * `HtmlDisplayActivity` without a title bar. An empty constant means no page is opened.
     */
    fun reportUser() {
        val url = ResourceManager.getConstantsString("h5.user.report")
        if (!TextUtils.isEmpty(url)) {
            // The separator depends on whether the URL already has a query. For example,
            // "report?a=1" gets "&uid=42&roomId=5&isAnchor=0", while "report" gets "?uid=…".
            val pro = if (url.contains("?")) "&" else "?"
            // `isAnchor` is 1 only when `roomType` is 2; every other `roomType` sends 0.
            val urlPrama = "${url}${pro}uid=${userInfo.uid}&roomId=${roomId}&isAnchor=${if (roomType == 2) 1 else 0}"
            Intent().run {
                setClass(activity, HtmlDisplayActivity::class.java)
                putExtra("type", 2)
                putExtra("url", urlPrama)
                putExtra("noTitleBar", true)
                activity.startActivity(this)
            }
        }
    }
}
