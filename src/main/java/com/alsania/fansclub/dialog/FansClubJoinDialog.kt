/*
 * Shows a fixed-height bottom sheet about a fans club: its name, member count, both avatars, a
 * reward list and the joining gift, which is looked up by id in the resource cache. Tapping the
 * join layout fires a deep link built from that gift when it is found, runs the confirm callback
 * and dismisses. Tapping the join button instead opens a WebViewDialog, and cancelling that dialog
 * also closes this sheet.
 */
package com.alsania.fansclub.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.ui.binding.FansClubJoinDialogBinding
import com.elbedex.ui.R
import com.alsania.domain.fansclub.FansClubInfo
import com.alsania.domain.fansclub.FansClubReward
import com.alsania.resource.ResourceGiftInfo
import com.alsania.resource.ResourceManager
import com.alsania.utils.DeepLinkHelper
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.blankj.utilcode.util.SizeUtils

class FansClubJoinDialog(
    context: Context,
    private val fansClubInfo: FansClubInfo,
    private val anchorAvatarUrl: String,
    private val userAvatarUrl: String,
    private val onConfirmCallback: (() -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {

    private val binding = FansClubJoinDialogBinding.inflate(layoutInflater)
    /**
     * Built on first bind; a null reward list becomes an empty one.
     */
    private val rewardAdapter by lazy { RewardAdapter(fansClubInfo.rewards.orEmpty()) }
    /**
     * Searched once, on first access, for the gift whose giftid matches fansClubInfo.giftId. It is
     * null when nothing matches, and then the icon, price text and deep link are all skipped.
     */
    private val giftInfo by lazy {
        ResourceManager.getResDataList(
            ResourceGiftInfo::class.java,
            "gifts"
        ).firstOrNull { it.giftid == fansClubInfo.giftId }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // The height is fixed at 378dp, converted to pixels for the current density.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(378f))
        }
        bindData()

        bindListeners()
    }

    @SuppressLint("SetTextI18n")
    private fun bindData() {
        binding.fansClubName.text = fansClubInfo.fansName

        // Counts up to 9999 print as they are. Larger counts are divided by 10,000 and shown with
        // one decimal and the 万 suffix, e.g. 12345 gives 1.2345 and prints as "1.2万".
        binding.fansClubNum.text = "粉丝团成员：" + if (fansClubInfo.fansNum <= 9999) {
            fansClubInfo.fansNum.toString()
        } else {
            "%.1f".format(fansClubInfo.fansNum / 10_000f) + "万"
        }

        ImageLoader2.loadNoCache(context, anchorAvatarUrl, binding.anchorAvatar)

        ImageLoader2.loadNoCache(context, userAvatarUrl, binding.userAvatar)

        binding.recyclerView.adapter = rewardAdapter

        giftInfo?.let {
            ImageLoader2.loadCroppedFromView(it.originalUrl, binding.giftIcon)
            binding.giftCondition.text = "*1 (${it.price}蜜钻)"
            it.category
        }
    }

    private fun bindListeners() {
        binding.joinButton.setOnClickListener { onOpenDetailClick() }
        binding.joinLayout.setOnClickListener { onConfirmClick() }
    }

    private fun onOpenDetailClick() {
        WebViewDialog(context).apply {
            setOnCancelListener {
                this@FansClubJoinDialog.dismiss()
            }
            show()
        }
    }

    private fun onConfirmClick() {
        giftInfo?.let {
            // The path carries the gift's category and id. With no gift found nothing is launched,
            // but the callback and dismiss below still run.
            DeepLinkHelper.startActivity(context, "showself://pullupgiftSelectGift/${it.category}/${it.giftid}")

        }
        onConfirmCallback?.invoke()
        dismiss()
    }

    private class RewardAdapter(list: List<FansClubReward>) :
        BaseQuickAdapter<FansClubReward, BaseViewHolder>(R.layout.item_fans_club_join, list) {

        override fun convert(helper: BaseViewHolder, item: FansClubReward) {
            helper.getConvertView().updateLayoutParams<RecyclerView.LayoutParams> {
                // The last item gets no end margin, so the 47.5dp gap appears only between items.
                marginEnd = if (helper.layoutPosition == data.size - 1) 0 else SizeUtils.dp2px(47.5f)
            }
            ImageLoader2.loadNoCache(mContext, item.icon, helper.getView(R.id.iv_avatar))
            helper.setText(R.id.tv_fans_club_task_name, item.name)
            // The description view is hidden when the text is null or empty, and its text is set
            // only when it is shown.
            helper.setVisible(R.id.tv_fans_club_task_desc, !item.descr.isNullOrEmpty())
            if (!item.descr.isNullOrEmpty()) {
                helper.setText(R.id.tv_fans_club_task_desc, item.descr)
            }
        }
    }
}
