/*
 * Shows a bottom dialog with the details of one gift: its image and tag, who has named it, how
 * many more are needed to light or name it, the ranking list and the current user's own row. The
 * constructor takes the host activity, the GiftRank data and the Anchor, and inflates the binding
 * at once. onCreate attaches that binding, sizes the window and then fills every view through
 * initView. Tapping the light area closes the dialog and opens the gift picker, by deep link in
 * single-mic rooms or by a NewsClickEvent in multi-mic rooms.
 */
package com.alsania.pavilion.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.elbedex.ui.R
import org.greenrobot.eventbus.EventBus
import com.alsania.event.NewsClickEvent
import com.alsania.ext.setSingleClick
import com.alsania.pavilion.adapter.GarvoVioGiftRankAdapter
import com.alsania.pavilion.bean.Anchor
import com.alsania.pavilion.bean.GiftRank
import com.alsania.pavilion.event.GarvoVioDialogState
import app.garvovio.ui.GarvoVioManager
import gift.bean.SJUserBean
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Utils
import com.alsania.utils.NumberFormatUtils
import com.alsania.utils.DeepLinkHelper
import com.alsania.utils.UserInfoManager
import com.elbedex.ui.binding.DialogGarvoVioBinding as GiftPavilionGiftInfoBinding
import com.renmezo.ImageLoader2

class GarvoVioGiftInfoDialog(
    private val mActivity: AudioShowActivity,
    private val mGiftRank: GiftRank,
    private val anchor: Anchor
) : Dialog(mActivity, R.style.dialog_transparent) {
    /**
     * Inflated when the dialog is constructed, so the views exist before onCreate attaches
     * mBinding.root as the content view.
     */
    private val mBinding = GiftPavilionGiftInfoBinding.inflate(mActivity.layoutInflater)

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // All binding work depends on giftInfo; when it is null the dialog shows the layout's
        // default views with no click handlers, not even the back button.
        val gift = mGiftRank.giftInfo
        if (gift != null) {
            mBinding.ivBack.setSingleClick { dismiss() }
            ImageLoader2.loadImage(mActivity, gift.originalUrl, mBinding.ivGift)
            mBinding.ivTag.apply {
                // The tag image is shown and loaded only when viewUrl has non-whitespace text;
                // otherwise it is hidden and nothing is loaded.
                val haveTag = !gift.viewUrl.isNullOrBlank()
                visibility = if (haveTag) View.VISIBLE else View.GONE
                if (haveTag) ImageLoader2.loadUrl(gift.viewUrl, this)
            }
            mBinding.tvGiftName.text = gift.giftName
            // complete selects the named state (sponsor avatar, sponsor name cut with a limit of
            // 4, badge shown) over the unnamed state (default avatar and unnamed text, badge
            // hidden).
            if (gift.complete) {
                ImageLoader2.loadWithPlaceholder(
                    mActivity,
                    gift.sponsorAvatar,
                    R.drawable.defalt_big_image,
                    R.drawable.defalt_big_image,
                    mBinding.ivSponsorAvatar
                )
                mBinding.tvSponsorName.text = NumberFormatUtils.truncate(gift.sponsorNickName, 4)
                mBinding.namedBadge.visibility = View.VISIBLE
                mBinding.tvGuide.text = mActivity.resources.getString(R.string.gift_pavilion_named_guide)
            } else {
                mBinding.ivSponsorAvatar.setImageResource(R.drawable.ic_gift_pavilion_ligth_avatar_default)
                mBinding.tvSponsorName.text = mActivity.resources.getString(R.string.gift_pavilion_unNamed)
                mBinding.namedBadge.visibility = View.GONE
                mBinding.tvGuide.text = mActivity.resources.getString(R.string.gift_pavilion_light_guide)
            }
            if (gift.complete) {
                val uid = gift.sponsorUid
                // Counts toward naming are shown unless the sponsor uid equals the current user
                // id; a null sponsor uid is treated as someone else.
                if (uid == null || uid != UserInfoManager.getInstance().getUserId().toLong()) {
                    mBinding.tvLightNeed.visibility = View.VISIBLE
                    mBinding.tvLightNeed.text = "再送${mGiftRank.remainingToSponsor}个冠名"
                } else {
                    mBinding.tvLightNeed.visibility = View.VISIBLE
                    mBinding.tvLightNeed.text = "我已冠名该礼物"
                }
            } else {
                mBinding.tvLightNeed.visibility = View.VISIBLE
                // Before the gift is complete, the label shows gift.left, the count still needed
                // to light it.
                mBinding.tvLightNeed.text = "再送${gift.left}个点亮"
            }
            // The note view appears only when a description exists, and tapping it toggles tvDes,
            // which starts out visible.
            val isHasDes = !gift.sourceDesc.isNullOrEmpty()
            if (isHasDes) {
                mBinding.tvDes.text = gift.sourceDesc
                mBinding.garvoVioGiftInfoNote.visibility = View.VISIBLE
            } else mBinding.garvoVioGiftInfoNote.visibility = View.GONE
            mBinding.tvDes.visibility = if (isHasDes) {
                View.VISIBLE
            } else View.GONE
            mBinding.garvoVioGiftInfoNote.setSingleClick {
                mBinding.tvDes.visibility =
                    if (mBinding.tvDes.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            // A null or empty rankList hides the list and shows tvNoAssist; the adapter is only
            // set when there are rows.
            if (mGiftRank.rankList.isNullOrEmpty()) {
                mBinding.recyclerView.visibility = View.GONE
                mBinding.tvNoAssist.visibility = View.VISIBLE
            }else{
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.tvNoAssist.visibility = View.GONE
                mBinding.recyclerView.adapter = GarvoVioGiftRankAdapter(mGiftRank.rankList)
            }
            // Only ranks up to 50 are printed as numbers: rank 12 shows "12", while rank 51 or a
            // null rank shows the not-ranked text.
            mBinding.tvSelfRank.text =
                if (mGiftRank.oneself.rank != null && mGiftRank.oneself.rank!! <= 50) {
                    "${mGiftRank.oneself.rank}"
                } else "未上榜"
            mBinding.tvSelfName.text = NumberFormatUtils.truncate(mGiftRank.oneself.nickname, 8)
            mBinding.tvSelfNaming.visibility =
                if (mGiftRank.oneself.sponsor == true) View.VISIBLE else View.GONE
            mBinding.tvSelfSendNum.text = "送出${mGiftRank.oneself.sendNum}个"
            ImageLoader2.loadAvatar(mGiftRank.oneself.avatar, mBinding.ivSelfAvatar)
            // The light click handler is attached only when sourceRef parses as an Int, so a value
            // like "abc" leaves llLight with no click action.
            gift.sourceRef?.toIntOrNull()?.let { refId ->
                mBinding.llLight.setSingleClick {
                    // An anchor cannot gift themselves: a toast is shown and the dialog stays
                    // open.
                    if (anchor.uid == UserInfoManager.getInstance().getUserId().toLong()) {
                        Utils.showToast("不能给自己送礼")
                        return@setSingleClick
                    }
                    // GarvoVioDialogState(true) is posted before dismiss, so listeners get it
                    // before the picker opens.
                    EventBus.getDefault().post(GarvoVioDialogState(true))
                    dismiss()
                    // Single-mic rooms open the picker through a showself deep link built from the
                    // category and refId, while multi-mic rooms post a NewsClickEvent that names
                    // the anchor as the recipient.
                    if (!mActivity.isMultiMic()) {
                        val url =
                            "showself://pullupgiftSelectGift/${gift.category}/$refId"
                        if (!TextUtils.isEmpty(url)) {
                            val i = DeepLinkHelper.parseUrlToIntent(url, mActivity)
                            // If the link cannot be turned into an intent, nothing opens, even
                            // though the dialog has already been dismissed.
                            if (i != null) {
                                DeepLinkHelper.startActivity(mActivity, i)
                            }
                        }
                    } else {
                        val bean = SJUserBean().apply {
                            uid = anchor.uid.toInt()
                            nickname = anchor.nickName
                        }
                        EventBus.getDefault().post(
                            NewsClickEvent(
                                NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_GIFT_ID_USER,
                                "${gift.category}",
                                "${refId}",
                                bean
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The order matters: the content view is set before the window is resized and initView runs.
     * The window sits at the bottom, full width, with its height taken from
     * GarvoVioManager.dialogHeight. It can be closed by the back key or by a tap outside.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(mBinding.root)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        this.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                GarvoVioManager.dialogHeight
            )
        }
        initView()
    }
}
