/*
 * Shows the two rooms of a cross-room PK side by side and lets the user end the PK early.
 * initViews sorts the two-entry room list so that the room matching roomId sits on the left and
 * the other room on the right, then loads each anchor's avatar and name. afterViews wires the
 * cancel button to a ConfirmDialog, which posts an operate-5 event for roomId on the EventBus only
 * when the user confirms. The cancelConfirmDialog callback receives that confirm dialog before it
 * is shown, so the caller can hold or dismiss it.
 */
package com.alsania.cylara.pk

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import app.dialog.BaseBindingDialog
import app.dialog.ConfirmDialog
import app.ui.ext.setOnClickAction
import com.elbedex.ui.binding.CylaRaPkOutsideBinding
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.control.PkOperateEvent
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Dimens
import com.alsania.utils.ImageUtils
import org.greenrobot.eventbus.EventBus

class CancelPkDialog(
    private val mActivity: AudioShowActivity,
    private val roomId: Int,
    private val pkRooms: List<PkRoomDetail>?,
    private val cancelConfirmDialog: (dialog: Dialog) -> Unit
) :
    BaseBindingDialog<CylaRaPkOutsideBinding>(
        mActivity,
        width = ViewGroup.LayoutParams.MATCH_PARENT,
        height = Dimens.getDimen344,
    ) {

    override fun createBinding(inflater: LayoutInflater): CylaRaPkOutsideBinding {
        return CylaRaPkOutsideBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // The list is used only when it has exactly two entries; null, empty or any other size
        // skips the whole fill, so both sides keep their layout defaults.
        val sockData = pkRooms.takeIf {
            !it.isNullOrEmpty() && it.size == 2
        }?.sortedWith { p0, p1 ->
            //根据roomId排序
            compareValues(p0.roomId != roomId, p1.roomId != roomId)
        }

        // After sorting, index 0 is this room and index 1 the opponent, because compareValues puts
        // false before true. For example, with roomId 7 and the list [9, 7], the keys are [true,
        // false], so the result is [7, 9]. If no entry or both entries match, the keys tie and the
        // stable sort keeps the server order.
        sockData?.let {
            val roomDetail = it[0]
            val avatar = roomDetail.anchorAvatar
            ImageUtils.loadBigImage(avatar, binding.ivAvatarLeft)
            binding.nameLeft.text = roomDetail.anchorNickNameFormat

            val roomDetail2 = it[1]
            val avatar2 = roomDetail2.anchorAvatar
            ImageUtils.loadBigImage(avatar2, binding.ivAvatarRight)
            binding.nameRight.text = roomDetail2.anchorNickNameFormat
        }
    }

    override fun afterViews() {
        binding.tvCancel.setOnClickAction {
            //提示是否确认提前结束
            val dialog: Dialog = ConfirmDialog(mActivity, "确认提前结束跨厅比拼?", { confirm ->
                if (confirm) {
                    EventBus.getDefault().post(PkOperateEvent.createOperate5(roomId))
                }
            })
            // The callback gets the dialog before show(), so the caller already holds it by the
            // time it appears.
            cancelConfirmDialog(dialog)
            dialog.show()
        }
    }

}
