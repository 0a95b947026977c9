/*
 * Fills the dialog from the task info and privilege it was built with. onCreate attaches the
 * binding, pins the window to the bottom at full width, and writes the name and credit figures. It
 * then hands the reward list to a three-column grid adapter, which loads each reward's icon and
 * name into one cell of the level-update item layout.
 */
package com.alsania.fansclub.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.alsania.domain.fansclub.FansClubPrivilege
import com.alsania.domain.fansclub.FansClubPrivilegeReward
import com.alsania.domain.fansclub.FansClubTaskInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.elbedex.ui.binding.FansClubPrivilegeBinding
import com.renmezo.ImageLoader2

/**
 * Bottom sheet of the fans club privileges, opened from the task dialog: the member's rank and
 * intimacy, and every privilege reward of the club.
 */
class FansClubPrivilegeDialog(
    context: Context,
    private val fansClubTaskInfo: FansClubTaskInfo,
    private val privilege: FansClubPrivilege
) : Dialog(context, R.style.dialog_transparent) {

    /**
     * Inflated at construction through the dialog's own inflater, so the views exist before
     * onCreate attaches the root with setContentView.
     */
    private val binding = FansClubPrivilegeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.titleText.text = fansClubTaskInfo.fansName
        binding.descText.text = "亲密度：" + fansClubTaskInfo.credit + "  今日：" + fansClubTaskInfo.todayCredit
        // The bar's max is floored at 1, so a credit of 0 still gives the bar a range. Example:
        // credit 200 and today 50 fill a quarter of the bar; ProgressBar clamps a progress above
        // max to full.
        binding.progressBar.max = fansClubTaskInfo.credit.coerceAtLeast(1)
        binding.progressBar.progress = fansClubTaskInfo.todayCredit
        // Three rewards per row.
        binding.privilegeList.layoutManager = GridLayoutManager(context, 3)
        binding.privilegeList.adapter = PrivilegeAdapter(privilege.rewards)
        binding.closeButton.setOnClickListener { dismiss() }
    }

    private class PrivilegeAdapter(list: List<FansClubPrivilegeReward>) :
        BaseQuickAdapter<FansClubPrivilegeReward, BaseViewHolder>(R.layout.item_fans_club_update_level, list) {

        override fun convert(helper: BaseViewHolder, item: FansClubPrivilegeReward) {
            // Each cell shows the reward's icon in iv_avatar and its name in
            // tv_fans_club_task_name.
            ImageLoader2.loadNoCache(mContext, item.icon, helper.getView(R.id.iv_avatar))
            helper.setText(R.id.tv_fans_club_task_name, item.name)
        }
    }
}
