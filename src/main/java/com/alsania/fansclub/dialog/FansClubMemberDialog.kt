/*
 * Bottom dialog listing a fans club's members from the FansClubRankInfo given at construction.
 * onCreate pins the window full-width to the bottom and fills the header from the club name and
 * member count. It binds the member list through MemberAdapter and, when the info has an own
 * entry, fills a separate row with that entry's name, rank, credit and avatar. The action button
 * only dismisses the dialog.
 */
package com.alsania.fansclub.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alsania.domain.fansclub.FansClubRankInfo
import com.alsania.domain.fansclub.FansInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogFansClubMemberBinding
import com.renmezo.ImageLoader2

/**
 * Bottom sheet of the fans club's members, opened from the task dialog: the club name and size,
 * the member list by rank and the viewer's own row (oneself), if the viewer is a member.
 */
class FansClubMemberDialog(
    context: Context,
    private val fansClubRankInfo: FansClubRankInfo,
    private val activityFansAnchor: Boolean
) : Dialog(context, R.style.dialog_transparent) {

    private val binding = DialogFansClubMemberBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        // The window is null before the dialog is attached, hence the safe call; once attached, it
        // is sized to full width and wraps its content at the bottom.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.titleText.text = fansClubRankInfo.fansName
        binding.countText.text = "粉丝团成员：" + fansClubRankInfo.fansNum
        binding.memberList.layoutManager = LinearLayoutManager(context)
        // A null member list is shown as an empty list rather than failing.
        binding.memberList.adapter = MemberAdapter(fansClubRankInfo.fansList ?: emptyList())
        val oneself = fansClubRankInfo.oneself
        // Without an own row the viewer is no member: the info row is hidden.
        binding.infoLayout.visibility = if (oneself == null) View.GONE else View.VISIBLE
        if (oneself != null) {
            binding.nameText.text = oneself.nickname
            // indexOf gives -1 when the own entry is not in the list, so rank becomes 0. If the
            // entry is third, index 2 gives rank 3.
            val rank = fansClubRankInfo.fansList.orEmpty().indexOf(oneself) + 1 // his place in the page, by uid
            binding.idText.text = rank.toString()
            // INVISIBLE rather than GONE keeps the row's layout in place when no rank is shown.
            binding.idText.visibility = if (rank > 0) View.VISIBLE else View.INVISIBLE
            binding.valueText.text = oneself.credit.toString()
            // activityFansAnchor only decides whether the status label shows its fixed text or
            // stays empty.
            binding.statusText.text = if (activityFansAnchor) "活动中" else ""
            ImageLoader2.loadNoCache(context, oneself.avatar, binding.icon)
        }
        binding.actionButton.setOnClickListener { dismiss() }
    }

    private class MemberAdapter(list: List<FansInfo>) :
        BaseQuickAdapter<FansInfo, BaseViewHolder>(R.layout.item_fans_club_member, list) {

        override fun convert(helper: BaseViewHolder, item: FansInfo) {
            // The number is the row's position plus one, so ranks follow list order and the first
            // row shows 1.
            helper.setText(R.id.tv_num, (helper.layoutPosition + 1).toString())
            helper.setText(R.id.tv_nickname, item.nickname)
            helper.setText(R.id.tv_fans_club_value, item.credit.toString())
            ImageLoader2.loadNoCache(mContext, item.avatar, helper.getView(R.id.iv_avatar))
        }
    }
}
