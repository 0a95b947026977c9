/*
 * Shows a grid of moderation actions for one user in an audio room. Which actions appear depends
 * on the viewer's room role, the target's role and seat, and the target's kick, mute and block
 * flags. initView builds the list through getRole and sizes the grid. Taps reach onItemClick
 * through the adapter listener set in init, which maps each item's seq (and, for seq 0 and 1, its
 * name) to an action. Actions post mic events on EventBus, open a report page, or send requests
 * whose callbacks update userData flags and post a profile refresh event. Blocking alone goes
 * through a request task whose reply returns on the main-thread handler into refresh.
 */
package com.alsania.cylara.dialog

import com.alsania.net.ApiEndpoints

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alsania.service.RequestTask
import com.alsania.service.ServiceHelper
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.cylara.bean.CylaRaRole
import com.alsania.cylara.event.CylaRaMicOptionEvent
import com.alsania.domain.RoomUserProfileEvent
import com.alsania.domain.YJUserInfo
import com.alsania.resource.ResourceManager
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.UserInfoManager
import com.alsania.utils.Utils
import com.alsania.view.BaseViewBindingDialog
import com.taltatec.request.ApiClient as HttpClient
import com.elbedex.ui.binding.RoleOperationDialogBinding as RoomRoleDialogBinding
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback

/**
 * role is the target's room role, compared in getRole against 10 to 13. seatNum is the target's
 * seat, or -1 when the target is not on a mic. userData is changed in place by the request
 * callbacks, so later dialogs built from the same object see the new flags.
 */
class CylaRaRoleOperationDialog(
    private val activity: AudioShowActivity,
    private val roomId: Int,
    private val role: Int,
    private val seatNum: Int,
    private val userData: YJUserInfo
) : BaseViewBindingDialog<RoomRoleDialogBinding>(activity, width = -1) {

    private val mAdapter = RoomRoleAdapter()

    override fun initView() {
        super.initView()
        val list: MutableList<CylaRaRole> = getRole(role, activity, seatNum)
        // Capped at four columns. With fewer items, the list is narrowed to 111 per item (for
        // example, 3 items gives SizeUtils.dp2px(111f) * 3) so a short row does not spread across the full
        // width.
        val maxItemNum = if (list.size >= 4) 4 else list.size
        if (maxItemNum != 4) {
            val lp = binding.rvRole.layoutParams as ConstraintLayout.LayoutParams
            lp.width = SizeUtils.dp2px(111f) * maxItemNum
            binding.rvRole.layoutParams = lp
        }
        // getRole always appends the report item, so the list holds at least one entry and the
        // span count is never zero.
        binding.rvRole.layoutManager = GridLayoutManager(binding.rvRole.context, maxItemNum)
        binding.rvRole.adapter = mAdapter
        mAdapter.setNewData(list)
    }

    /**
     * Creates a mute restriction (type 1) by POST. Only a zero code sets isSilent and posts a
     * refresh event. The analytics event is tracked and the server message is shown whatever the
     * code, with statusType carrying that code.
     */
    private fun forbiddenTalk() {
        val data: MutableMap<String?, Any?> = HashMap()
        data["uid"] = UserInfoManager.getInstance().getUserId()
        data["fuid"] = userData.uid
        data["type"] = 1
        val url = String.format("/v2/yrooms/%d/restrictions", roomId)
        HttpClient.post(url, data).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, message: String, baseResponse: BaseResponse) {
                if (code == 0) {
                    userData.isSilent = true
                    EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().setPage("Room").setSection("Profile").setElement("ForbiddenSpeech").setAction(EventAction.Click)
                        .addParam("roomId", roomId).addParam("userId", userData.uid).addParam("customerType", role)
                        .addParam("statusType", code).build()
                )
                Utils.showResponseMessage(message)
            }
        })
    }

    /**
     * Lifts the mute by sending DELETE to the same restrictions path with the target uid appended.
     * With roomId 42 and uid 7 the path is /v2/yrooms/42/restrictions/7. Only a zero code clears
     * isSilent.
     */
    private fun cancelForbidden() {
        val data: MutableMap<String?, Any?> = HashMap()
        data["type"] = 1
        data["uid"] = UserInfoManager.getInstance().getUserId()
        data["fuid"] = userData.uid
        val url = String.format("/v2/yrooms/%d/restrictions/" + userData.uid, roomId)
        HttpClient.delete(url, data).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, message: String, baseResponse: BaseResponse) {
                if (code == 0) {
                    userData.isSilent = false
                    EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().setPage("Room").setSection("Profile").setElement("LiftTheBanOnSpeech").setAction(EventAction.Click)
                        .addParam("roomId", roomId).addParam("userId", userData.uid).addParam("customerType", role)
                        .addParam("statusType", code).build()
                )
                Utils.showResponseMessage(message)
            }
        })
    }

    /**
     * Same flow as forbiddenTalk but with type 2, which marks the target as kicked for this
     * session when the code is zero.
     */
    private fun kickOut() {
        val data: MutableMap<String?, Any?> = HashMap()
        data["uid"] = UserInfoManager.getInstance().getUserId()
        data["fuid"] = userData.uid
        data["type"] = 2
        val url = String.format("/v2/yrooms/%d/restrictions", roomId)
        HttpClient.post(url, data).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, message: String, baseResponse: BaseResponse) {
                if (code == 0) {
                    userData.isKicked = true
                    EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().setPage("Room").setSection("Profile").setElement("KickOut").setAction(EventAction.Click)
                        .addParam("roomId", roomId).addParam("userId", userData.uid).addParam("customerType", role)
                        .addParam("statusType", code).build()
                )
                Utils.showResponseMessage(message)
            }
        })
    }

    /**
     * Removes the type 2 restriction by DELETE on the uid-suffixed path, clearing isKicked only
     * when the code is zero.
     */
    private fun cancelKicked() {
        val data: MutableMap<String?, Any?> = HashMap()
        data["type"] = 2
        data["uid"] = UserInfoManager.getInstance().getUserId()
        data["fuid"] = userData.uid
        val url = String.format("/v2/yrooms/%d/restrictions/" + userData.uid, roomId)
        HttpClient.delete(url, data).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, message: String, baseResponse: BaseResponse) {
                if (code == 0) {
                    userData.isKicked = false
                    EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().setPage("Room").setSection("Profile").setElement("ReleaseKickOut").setAction(EventAction.Click)
                        .addParam("roomId", roomId).addParam("userId", userData.uid).addParam("customerType", role)
                        .addParam("statusType", code).build()
                )
                Utils.showResponseMessage(message)
            }
        })
    }

    /**
     * Unblocking uses a PUT to the blacklist endpoint with type 2. Blocking does not use this
     * path; it goes through blacklist and the handler.
     */
    private fun cancelBlack() {
        val data: MutableMap<String?, Any?> = HashMap()
        data["fuid"] = userData.uid
        data["type"] = 2
        HttpClient.put("/" + ApiEndpoints.manageBlacklistUrl, data).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, message: String, baseResponse: BaseResponse) {
                if (code == 0) {
                    userData.setBlocked(false)
                    EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
                }
                EventTracker.getInstance().track(
                    EventBuilder.create().setPage("Room").setSection("Profile").setElement("ReleaseBlackout").setAction(EventAction.Click)
                        .addParam("roomId", roomId).addParam("userId", userData.uid).addParam("customerType", role)
                        .addParam("statusType", code).build()
                )
                Utils.showResponseMessage(message)
            }
        })
    }

    /**
     * Sends task 10059 with type 1 through ServiceHelper and passes the main-looper handler. The
     * reply arrives later in refresh instead of in a callback here.
     */
    private fun blacklist() {
        val param = HashMap<Any, Any>()
        param["fuid"] = userData.uid
        param["type"] = 1
        param["roomId"] = roomId
        val request = RequestTask(10059, param)
        ServiceHelper.sendTaskWithHandler(request, context, handler)
    }

    /**
     * Called from the handler with message what as objects[0], the message obj (a HashMap) as
     * objects[1], and arg1 as objects[2], which this method does not read. Code 20004 toasts the
     * message for actions 3 and 5 to 8 and posts a refresh for any action. Code 10059 reads
     * nothing from result and always toasts the block notice with the nickname. Other codes are
     * ignored.
     */
    fun refresh(vararg objects: Any) {
        val code = objects[0] as Int
        val result = objects[1] as HashMap<Any, Any>
        val message = result[ApiEndpoints.messageKey] as String?
        when (code) {
            20004 -> {
                val action = result["action"] as Int
                when (action) {
                    3 -> Utils.showToast(message)
                    5 -> Utils.showToast(message)
                    6 -> Utils.showToast(message)
                    7 -> Utils.showToast(message)
                    8 -> Utils.showToast(message)
                }
                EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
            }
            10059 -> {
                val userName = String.format("您已将%s永久拉黑", userData.nickname)
                Utils.showContextToast(context, userName)
                EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
                // A seated target (seatNum not -1) is also forced off the mic once blocked.
                if (-1 != seatNum) {
                    EventBus.getDefault()
                        .post(CylaRaMicOptionEvent.Companion.forceDownMic(roomId, seatNum, userData.uid))
                }
            }
        }
    }

    /**
     * Does nothing when the report page address constant is empty or missing.
     */
    fun report() {
        val h5Url = ResourceManager.getConstantsString("h5.user.report")
        if (!TextUtils.isEmpty(h5Url)) {
            // Adds "&" when the base already has a query and "?" otherwise. For example, a base
            // with no query and uid 7, roomId 42, role 2 ends in ?uid=7&roomId=42&isAnchor=1. Any
            // role other than 2 gives isAnchor=0.
            val url = (h5Url!!.contains("?").let { if (it) "$h5Url&" else "$h5Url?" }
                    + "uid=" + userData.uid
                    + "&roomId=" + roomId
                    + "&isAnchor=" + (if (role == 2) 1 else 0))
            val intent = Intent()
            intent.setClass(activity, HtmlDisplayActivity::class.java)
            intent.putExtra("type", 2)
            intent.putExtra("url", url)
            intent.putExtra("noTitleBar", true)
            activity.startActivity(intent)
        }
    }

    /**
     * 根据当前用户角色与目标用户角色生成可用操作
     */
    private fun getRole(role: Int, activity: AudioShowActivity?, seatNum: Int): MutableList<CylaRaRole> {
        val list: MutableList<CylaRaRole> = ArrayList()
        val selfRole = activity?.roomInfo?.getRole()
        // The invite item needs a viewer with role 10, or role 11 while isAnchorOnMic is true, and
        // a target with no seat.
        if ((selfRole == 10 && selfRole != null) ||
            (selfRole == 11 && (selfRole != null && activity?.isAnchorOnMic() == true))) {
            if (seatNum == -1) {
                list.add(CylaRaRole(7, "邀请上麦", R.drawable.icon_role_invite))
            }
        }
        // Only a role 10 viewer sees the host toggle. Target role 11 gets the cancel item and
        // every other role, such as 12, gets the add item.
        if ((selfRole == 10 && selfRole != null)) {
            if (role == 11) {
                list.add(CylaRaRole(0, "取消主持", R.drawable.icon_role_compere_cancel))
            } else {
                list.add(CylaRaRole(0, "添加主持", R.drawable.icon_role_compere_add))
            }
        }
        // Because && binds tighter than ||, a role 10 viewer passes whatever the target's role. A
        // role 11 viewer needs the anchor on mic and a target whose role is not 10. Target role 12
        // gets cancel manager, 13 gets add manager, and other roles get nothing.
        if ((selfRole == 10 && selfRole != null)
            || (selfRole == 11 && (selfRole != null && activity?.isAnchorOnMic() == true))
            && role != 10) {
            if (role == 12) {
                list.add(CylaRaRole(1, "取消场控", R.drawable.icon_role_manager_cancel))
            } else if (role == 13) {
                list.add(CylaRaRole(1, "添加场控", R.drawable.icon_role_manager_add))
            }
        }
        // 闭麦，下麦
        if ((selfRole == 10 && selfRole != null)
            || (selfRole == 11 && (selfRole != null && activity?.isAnchorOnMic() == true))
            && role != 10) {
            // Close mic and move down are offered only for a target holding a seat.
            if (seatNum > -1) {
                if (selfRole == null || selfRole != 12) {
                    list.add(CylaRaRole(2, "闭麦", R.drawable.icon_role_close_mic))
                }
                list.add(CylaRaRole(3, "移下麦位", R.drawable.icon_role_down_mic))
            }
        }
        // Kick applies only to role 13 targets. The label follows isKicked, and onItemClick reads
        // the same flag to pick kick or unkick.
        if (((selfRole == 10 && selfRole != null)
            || (selfRole == 11 && (selfRole != null && activity?.isAnchorOnMic() == true))
            && role != 10) && role == 13) {
            if (userData.isKicked) {
                list.add(CylaRaRole(4, "取消踢出", R.drawable.icon_role_kick_room))
            } else {
                list.add(CylaRaRole(4, "本场踢出", R.drawable.icon_role_kick_room))
            }
        }
        if (selfRole == 10 && selfRole != null) {
            if (userData.isBlocked) {
                list.add(CylaRaRole(8, "解除拉黑", R.drawable.icon_role_block))
            } else {
                list.add(CylaRaRole(8, "拉黑", R.drawable.icon_role_block))
            }
        }
        // Mute is the one action also offered to a role 12 viewer, and only for role 13 targets.
        if (((selfRole == 10 && selfRole != null)
            || (selfRole == 12 && (selfRole != null))
            || (selfRole == 11 && (selfRole != null && activity?.isAnchorOnMic() == true)))
            && role == 13) {
            if (userData.isSilent) {
                list.add(CylaRaRole(5, "取消禁言", R.drawable.icon_role_forbidden_talk))
            } else {
                list.add(CylaRaRole(5, "本场禁言", R.drawable.icon_role_forbidden_talk))
            }
        }
        //举报
        list.add(CylaRaRole(6, "举报", R.drawable.icon_role_report))
        return list
    }

    /**
     * The local roomId comes from the activity and is used only for the mic events. The
     * restriction and role requests use the constructor's roomId.
     */
    private fun onItemClick(role: CylaRaRole) {
        val roomId = activity.getRoomId()
        when (role.seq) {
            // seq 0 and 1 are told apart by their display names, so these strings must match those
            // added in getRole exactly. An unmatched name does nothing and the dialog stays open.
            0 -> if (role.name == "添加主持") {
                operationRole(1)
            } else if (role.name == "取消主持") {
                operationRole(3)
            }

            1 -> if (role.name == "添加场控") {
                operationRole(2)
            } else if (role.name == "取消场控") {
                operationRole(4)
            }

            2 -> {
                EventBus.getDefault().post(CylaRaMicOptionEvent.Companion.forceCloseMic(roomId, seatNum, userData.uid))
                dismiss()
            }

            3 -> {
                EventBus.getDefault().post(CylaRaMicOptionEvent.Companion.forceDownMic(roomId, seatNum, userData.uid))
                dismiss()
            }

            // The request is started and the dialog is closed at once. The callback then only
            // touches userData, EventBus and toasts, and does not need the dialog.
            4 -> {
                if (userData.isKicked) {
                    cancelKicked()
                } else {
                    kickOut()
                }
                dismiss()
            }

            5 -> {
                if (userData.isSilent) {
                    cancelForbidden()
                } else {
                    forbiddenTalk()
                }
                dismiss()
            }

            6 -> {
                report()
                dismiss()
            }

            7 -> {
                EventBus.getDefault().post(
                    CylaRaMicOptionEvent.Companion.inviteMic(
                        activity.getRoomId(), -1, userData.uid
                    )
                )
                dismiss()
            }

            8 -> {
                if (userData.isBlocked) cancelBlack() else blacklist()
                dismiss()
            }
        }
    }

    /**
     * 操作角色
     */
    private fun operationRole(type: Int) {
        val params = mapOf(
            "roomId" to roomId,
            "targetUid" to userData.uid,
            "uid" to UserInfoManager.getInstance().getUserId(),
            "type" to type // 1 添加主持，2 添加场控，3 取消主持， 4 取消场控
        )
        HttpClient.post("/v2/yrooms/room/manage", params).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, message: String, baseResponse: BaseResponse) {
                if (code == 0) {
                    var text: String
                    when (type) {
                        1 -> text = "主持添加成功"
                        2 -> text = "场控添加成功"
                        3 -> {
                            text = "主持取消成功"
                            // Removing the host while the target sits on seat 0 also forces them
                            // down the mic.
                            if (seatNum == 0) {
                                EventBus.getDefault().post(
                                    CylaRaMicOptionEvent.Companion.forceDownMic(roomId, seatNum, userData.uid)
                                )
                            }
                        }

                        4 -> text = "场控取消成功"
                        else -> text = "操作成功"
                    }
                    Utils.showToast(text)
                    EventBus.getDefault().post(RoomUserProfileEvent(RoomUserProfileEvent.Type.REFRESH_PROFILE_DIALOG, null))
                    dismiss()
                } else {
                    Utils.showToast(message)
                }
            }
        })
    }

    /**
     * Bound to the main looper so refresh, which shows toasts and posts events, runs on the UI
     * thread. It is initialised before the init block registers the click listener, so it exists
     * before blacklist can use it.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {

            refresh(msg.what, msg.obj, msg.arg1)

        }
    }

    /**
     * Supplies the binding the base dialog uses, through which initView reaches rvRole.
     */
    override fun newViewBinding(inflater: LayoutInflater): RoomRoleDialogBinding {
        return RoomRoleDialogBinding.inflate(inflater)
    }

    /**
     * Each cell shows the role's icon and name from the item layout.
     */
    private class RoomRoleAdapter : BaseQuickAdapter<CylaRaRole, BaseViewHolder>(R.layout.item_room_role) {
        override fun convert(helper: BaseViewHolder, item: CylaRaRole) {
            helper.setImageResource(R.id.ivFunctionIcon, item.icon).setText(R.id.tvFunctionName, item.name)
        }
    }

    companion object {
        const val ACTION_PROMOTE_TO_MANAGER: Int = 7
        const val ACTION_DEGRADE_TO_AUDIENCE: Int = 8
    }

    init {
        // Every adapter item is a CylaRaRole built by getRole, so the cast holds for any tapped
        // position.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as CylaRaRole
            onItemClick(data)
        }
    }
}
