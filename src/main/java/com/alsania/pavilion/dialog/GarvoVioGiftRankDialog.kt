/*
 * Shows one gift's ranking as a bottom dialog over an AudioShowActivity, filled from a GiftRank
 * and an Anchor. onCreate sets binding.root as content, sizes the window, then calls bindGiftInfo
 * once. bindGiftInfo fills every view from giftRank: the gift header, the lit or named state, the
 * rank list, the viewer's own row and the send button. The send button first posts
 * GarvoVioDialogState(true) and dismisses. It then either opens a gift picker through a deep link
 * or posts a NewsClickEvent on EventBus, depending on activity.isCylaRa.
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
import com.elbedex.ui.binding.DialogGarvoVioBinding
import com.renmezo.ImageLoader2
import com.alsania.event.NewsClickEvent
import com.alsania.pavilion.bean.Anchor
import com.alsania.pavilion.bean.GiftRank
import gift.bean.SJUserBean
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.DeepLinkHelper
import com.alsania.utils.NumberFormatUtils
import com.alsania.utils.Utils
import app.garvovio.model.GarvoVioDialogState
import app.garvovio.ui.GarvoVioManager
import app.pavilion.adapter.RankAdapter
import app.ui.ext.setOnClickAction
import org.greenrobot.eventbus.EventBus

class GarvoVioGiftRankDialog(
    mActivity: AudioShowActivity, mGiftRank: GiftRank, anchor: Anchor
) : Dialog(
    mActivity, R.style.dialog_transparent
) {

    private val activity = mActivity

    private val giftRank = mGiftRank

    private val anchor = anchor

    /**
     * Inflated at construction from the activity's layoutInflater, so all views exist before
     * onCreate attaches binding.root.
     */
    private val binding: DialogGarvoVioBinding =
        DialogGarvoVioBinding.inflate(mActivity.layoutInflater)

    @SuppressLint("SetTextI18n")
    private fun bindGiftInfo() {
        // With no giftInfo the method returns at once, so the back button, rank list, self row and
        // send button all stay unbound.
        val giftInfo = giftRank.giftInfo ?: return

        binding.ivBack.setOnClickAction {
            dismiss()
        }

        ImageLoader2.loadNoCache(activity, giftInfo.originalUrl, binding.ivGift)

        binding.ivTag.run {
            val viewUrl = giftInfo.viewUrl
            if (viewUrl.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                ImageLoader2.loadImageFromView(viewUrl, this)
                visibility = View.VISIBLE
            }
        }
        binding.tvGiftName.text = giftInfo.giftName

        // giftInfo.complete chooses between two states. The sponsored state shows the sponsor
        // avatar, the nickname cut by NumberFormatUtils.truncate with 4, and the named tag. The
        // other state shows the default avatar, the placeholder text and no tag.
        if (giftInfo.complete) {
            //已点亮
            ImageLoader2.loadResizedCropped(
                activity,
                giftInfo.sponsorAvatar,
                R.drawable.defalt_big_image,
                R.drawable.defalt_big_image,
                binding.ivAvatar
            )
            binding.tvSponsorName.text = NumberFormatUtils.truncate(giftInfo.sponsorNickName, 4)

            binding.ivNamedTag.visibility = View.VISIBLE
            binding.tvGuide.text =
                activity.resources.getString(R.string.gift_pavilion_named_guide)
        } else {
            binding.ivAvatar.setImageResource(R.drawable.ic_gift_pavilion_ligth_avatar_default)
            binding.tvSponsorName.text =
                activity.resources.getString(R.string.gift_pavilion_unNamed)

            binding.ivNamedTag.visibility = View.GONE
            binding.tvGuide.text =
                activity.resources.getString(R.string.gift_pavilion_light_guide)
        }


        if (giftInfo.complete) {
            //已点亮
            val sponsorUid = giftInfo.sponsorUid
            val myId = AppPreferences.getLoginInfo().userId
            binding.tvLightNeed.visibility = View.VISIBLE
            // The logged-in userId is converted with toLong() to match sponsorUid; a null
            // sponsorUid falls to the other-user branch, which shows remainingToSponsor from
            // giftRank rather than from giftInfo.
            if (sponsorUid != null && sponsorUid == myId.toLong()) {
                //自己冠名的
                binding.tvLightNeed.text = "我已冠名该礼物"
            } else {
                //其他用户冠名的
                binding.tvLightNeed.text = "再送${giftRank.remainingToSponsor}个冠名"
            }
        } else {
            //未点亮
            binding.tvLightNeed.visibility = View.VISIBLE
            binding.tvLightNeed.text = "再送${giftInfo.left}个点亮"
        }

        binding.run {
            val sourceDesc = giftInfo.sourceDesc
            // The note icon and the description are shown or hidden together, driven only by
            // whether sourceDesc is null or empty.
            if (sourceDesc.isNullOrEmpty()) {
                garvoVioGiftInfoNote.visibility = View.GONE
                tvDes.visibility = View.GONE
            } else {
                tvDes.text = sourceDesc
                garvoVioGiftInfoNote.visibility = View.VISIBLE
                tvDes.visibility = View.VISIBLE
            }

            // Each tap flips tvDes between VISIBLE and GONE, so the description can be collapsed
            // and reopened.
            garvoVioGiftInfoNote.setOnClickAction {
                binding.tvDes.visibility =
                    if (binding.tvDes.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }

        //排行榜
        val rankList = giftRank.rankList ?: listOf()
        // A null rankList is treated as empty and shows tvNoAssist instead of the list; otherwise
        // the adapter receives a new ArrayList built from rankList.
        if (rankList.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.tvNoAssist.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.tvNoAssist.visibility = View.GONE
            //点亮-冠名数据
            binding.recyclerView.adapter = RankAdapter(ArrayList(rankList))
        }

        //我的数据
        val myRank = giftRank.oneself.rank
        // Only ranks up to 50 are printed; a null rank or a rank such as 51 shows the fixed
        // unranked text, while 50 shows "50".
        binding.tvSelfRank.text = if (myRank != null && myRank <= 50) {
            myRank.toString()
        } else {
            "未上榜"
        }
        binding.tvSelfNickname.text = NumberFormatUtils.truncate(giftRank.oneself.nickname, 8)

        binding.tvSelfNaming.visibility = if (giftRank.oneself.sponsor) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.tvSendNum.text = "送出${giftRank.oneself.sendNum}个"

        ImageLoader2.loadCroppedFromView(giftRank.oneself.avatar, binding.ivSelfAvatar)

            // The send click is installed only when sourceRef parses as an Int, so a null or
            // non-numeric sourceRef leaves llLight without a handler from this dialog.
            giftInfo.sourceRef?.toIntOrNull()?.let { sourceRef ->
                binding.llLight.setOnClickAction {

                    // Compares anchor.uid with the logged-in userId; on a match the toast shows
                    // and the dialog stays open.
                    if (anchor.uid == AppPreferences.getLoginInfo().userId.toLong()) {
                        Utils.showToast("不能给自己送礼")
                        return@setOnClickAction
                    }

                    // Runs before dismiss and before either launch branch, so listeners receive
                    // the state change first.
                    EventBus.getDefault().post(
                        GarvoVioDialogState(true)
                    )
                    dismiss()

                    if (!activity.isCylaRa) {
                        val link = "showself://pullupgiftSelectGift/${giftInfo.category}/${sourceRef}"
                        if (!TextUtils.isEmpty(link)) {
                            val giftIntent = DeepLinkHelper.parseUrlToIntent(link, activity)
                            if (giftIntent != null) {
                                DeepLinkHelper.startActivity(activity, giftIntent)
                            }
                        }
                    } else {
                        // The anchor is passed as an SJUserBean with its uid narrowed by toInt(),
                        // and category and sourceRef are sent as strings.
                        val userBean = SJUserBean()

                        userBean.uid = anchor.uid.toInt()
                        userBean.nickname = anchor.nickName

                        EventBus.getDefault().post(
                            NewsClickEvent(
                                NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_GIFT_ID_USER,
                                "${giftInfo.category}",
                                "${sourceRef}",
                                userBean
                            )
                        )
                    }
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Both an outside touch and the back key cancel the dialog.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Anchored to the bottom at full width; height comes from GarvoVioManager.dialogWidth.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, GarvoVioManager.dialogWidth)
        }
        // Called after setContentView and window sizing, once per onCreate.
        bindGiftInfo()
    }
}
