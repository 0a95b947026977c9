/*
 * Shows a stage room's programme as a bottom-aligned dialog. The header carries the room theme,
 * the owner's nickname, an avatar and a follow button, and a BaseQuickAdapter draws each scheduled
 * show as a timeline row. Taps on a row's follow icon or avatar reach the optional constructor
 * callbacks through the adapter's child-click listener, and the follow callback also gets the row
 * position. When a relation changes elsewhere, callers pass it back through
 * updateStageRoomProgrammeItemInfo, which writes it into the matching showList items and refreshes
 * those rows.
 */
package com.alsania.stage.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.opensource.svgaplayer.SVGAImageView
import com.alsania.domain.stage.StageRoomInfo
import com.alsania.domain.stage.StageRoomProgrammeAnchorData
import com.alsania.utils.DateFormatUtils
import com.alsania.utils.DensityUtils
import com.alsania.utils.Utils
import com.elbedex.ui.binding.DialogStageRoomProgrammeBinding as StageRoomProgrammeBinding
import com.renmezo.ImageLoader2

/**
 * Every callback is optional, and a null callback makes the matching tap do nothing. stageRoomInfo
 * is kept by reference, so relation changes written here are also seen by the caller's object.
 */
class StageRoomProgrammeDialog(
    context: Context,
    private val stageRoomInfo: StageRoomInfo,
    private val onFollowStageRoomProgrammeAnchorListener: ((StageRoomProgrammeAnchorData, Int) -> Unit)? = null,
    private val onFollowStageRoomAnchorListener: (() -> Unit)? = null,
    private val onStageRoomProgrammeAvatarListener: ((StageRoomProgrammeAnchorData) -> Unit)? = null
) : Dialog(context, R.style.dialog_transparent) {

    /**
     * The binding is inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { StageRoomProgrammeBinding.inflate(layoutInflater) }

    private val stageRoomProgrammeAdapter by lazy {
        // toMutableList copies the list but not its items. The adapter rows and
        // stageRoomInfo.showList therefore share the same item objects, so mutating an item
        // through either one changes both.
        StageRoomProgrammeAdapter(stageRoomInfo.showList?.toMutableList()).also {
            // This only fires for child views registered with addOnClickListener in convert, and
            // position is the tapped row's adapter position.
            it.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_anchor_attention_status -> {
                        val data = adapter.getItem(position) as StageRoomProgrammeAnchorData
                        onFollowStageRoomProgrammeAnchorListener?.invoke(data, position)
                    }
                    R.id.rl_anchor_avatar -> {
                        val data = adapter.getItem(position) as StageRoomProgrammeAnchorData
                        onStageRoomProgrammeAvatarListener?.invoke(data)
                    }
                }
            }
        }
    }

    /**
     * Runs once from onCreate after setContentView, so the window and the bound views already
     * exist. It pins the window to the bottom at full width and 532.5dp high.
     */
    private fun initView() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(532.5f))
        }

        // The font is read from assets on each call, and createFromAsset throws if the asset is
        // missing.
        binding.titleText.typeface = Typeface.createFromAsset(context.assets, "fonts/YouSheBiaoTiHei Regular.ttf")
        // A null or empty theme falls back to a fixed title.
        binding.titleText.text = if (stageRoomInfo.theme.isNullOrEmpty()) "星光才艺房" else stageRoomInfo.theme
        binding.timeText.text = Utils.truncate(stageRoomInfo.nickname, 7)
        ImageLoader2.loadImage(stageRoomInfo.avatar, binding.backImage)
        initStageRoomAttentionStatus()
        binding.programmeList.adapter = stageRoomProgrammeAdapter
        // This must run after the adapter is attached, or there is no position to scroll to.
        scrollToShowingIndex()
    }

    // Scrolls to the last programme that is currently showing.
    private fun scrollToShowingIndex() {
        // -1 means no item has status 2. The loop never breaks, so the last match wins: statuses
        // [3, 2, 2, 1] give 2.
        var showingIndex = -1
        stageRoomInfo.showList?.forEachIndexed { index, item ->
            if (item.stageShowStatus == 2) {
                showingIndex = index
            }
        }
        // An index of 0, or -1 when nothing is showing, leaves the list where it starts.
        if (showingIndex > 0) {
            binding.programmeList.scrollToPosition(showingIndex)
        }
    }

    /**
     * This is public so the caller can refresh the header after changing stageRoomInfo.relation,
     * because it reads that field and never changes it. A relation of 0 or 1 shows the button
     * wired to onFollowStageRoomAnchorListener, and any other value hides it.
     */
    fun initStageRoomAttentionStatus() {
        if (stageRoomInfo.relation == 1 || stageRoomInfo.relation == 0) {
            binding.shareImage.setImageResource(R.drawable.ic_room_owner_attention_status)
            binding.shareImage.visibility = View.VISIBLE
            binding.shareImage.setOnClickListener { onFollowStageRoomAnchorListener?.invoke() }
        } else {
            binding.shareImage.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
    }

    /**
     * anchorUid is widened to Long before it is compared with uid. Every matching item is updated
     * and refreshed, not just the first one. Because the items are shared with the adapter (see
     * the adapter field), the new relation reaches the rows too.
     */
    fun updateStageRoomProgrammeItemInfo(anchorUid: Int, relation: Int) {
        stageRoomInfo.showList?.forEachIndexed { index, stageRoomProgrammeAnchorData ->
            if (stageRoomProgrammeAnchorData.uid == anchorUid.toLong()) {
                stageRoomProgrammeAnchorData.relation = relation
                updateStageRoomProgrammeItemInfo(index, stageRoomProgrammeAnchorData)
            }
        }
    }

    /**
     * index must be a valid adapter position, because setData replaces the item at that position
     * and redraws that row.
     */
    fun updateStageRoomProgrammeItemInfo(index: Int, data: StageRoomProgrammeAnchorData) {
        stageRoomProgrammeAdapter.updateItem(index, data)
    }

    private inner class StageRoomProgrammeAdapter(data: MutableList<StageRoomProgrammeAnchorData>?) : BaseQuickAdapter<StageRoomProgrammeAnchorData, BaseViewHolder>(R.layout.item_stage_room_programme, data) {

        /**
         * The datelines are in seconds and are multiplied by 1000 for Date's milliseconds, so 1800
         * becomes 1,800,000. The result is "start~end", with each side as HH:mm.
         */
        private fun convertShowTime(startDateline: Long, endDateline: Long): String {
            return DateFormatUtils.formatDate(java.util.Date(startDateline * 1000), "HH:mm") + "~" + DateFormatUtils.formatDate(java.util.Date(endDateline * 1000), "HH:mm")
        }

        fun updateItem(index: Int, data: StageRoomProgrammeAnchorData) {
            setData(index, data)
        }

        /**
         * Rows are recycled, so every property one branch sets (colour, visibility, background) is
         * also set in the other branch. Otherwise a reused row would keep the last row's look.
         */
        override fun convert(helper: BaseViewHolder, item: StageRoomProgrammeAnchorData) {
            val ivLine = helper.getView<View>(R.id.iv_line)
            val ivDot = helper.getView<ImageView>(R.id.iv_dot)
            val tvShowTime = helper.getView<TextView>(R.id.tv_show_time)
            val tvShowStatus = helper.getView<TextView>(R.id.tv_show_status)
            val tvAnchorName = helper.getView<TextView>(R.id.tv_anchor_name)
            val tvShowName = helper.getView<TextView>(R.id.tv_show_name)
            val ivAnchorAvatar = helper.getView<ImageView>(R.id.iv_anchor_avatar)
            val svgaAvatarLive = helper.getView<SVGAImageView>(R.id.svga_living)
            val ivAnchorAttentionStatus = helper.getView<ImageView>(R.id.iv_anchor_attention_status)
            val ivShowing = helper.getView<ImageView>(R.id.iv_showing)
            val llAnchorInfo = helper.getView<LinearLayout>(R.id.ll_anchor_info)
            val params = ivLine.layoutParams as LinearLayout.LayoutParams
            // The first row gets a short line with a top margin, and every later row gets a 19dp
            // connector with no margin, decided by layout position.
            if (helper.layoutPosition == 0) {
                params.height = DensityUtils.dp2px(3f)
                params.topMargin = DensityUtils.dp2px(16f)
            } else {
                params.height = DensityUtils.dp2px(19f)
                params.topMargin = 0
            }
            tvShowTime.text = convertShowTime(item.startDateline, item.endDateline)
            // Only statuses 2 and 3 have a label, and any other status shows blank text.
            tvShowStatus.text = when (item.stageShowStatus) {
                2 -> "正在演出"
                3 -> "演出结束"
                else -> ""
            }

            tvAnchorName.text = Utils.truncate(item.nickName, 10)
            tvShowName.text = Utils.truncate(item.showName, 17)
            ImageLoader2.loadImage(item.avatar, ivAnchorAvatar)
            // A relation of 2 or 3 picks the followed drawable, and every other value picks the
            // unfollow one.
            ivAnchorAttentionStatus.setImageResource(if (item.relation == 2 || item.relation == 3) R.drawable.bg_stage_room_programme_followed else R.drawable.bg_stage_room_programme_unfollow)
            // A new oval is built on each bind for the timeline dot. It gets the highlight colour
            // for status 2 and white for everything else.
            val drawable = ShapeDrawable(OvalShape())
            if (item.stageShowStatus == 2) {
                drawable.paint.color = Color.parseColor("#E342E9")
                tvShowStatus.setTextColor(Color.parseColor("#E342E9"))
                tvShowTime.setTextColor(Color.parseColor("#E342E9"))
                llAnchorInfo.setBackgroundResource(R.drawable.bg_stage_room_programme_showing)
                ivShowing.visibility = View.VISIBLE
            } else {
                drawable.paint.color = Color.parseColor("#FFFFFF")
                tvShowStatus.setTextColor(Color.parseColor("#333333"))
                tvShowTime.setTextColor(Color.parseColor("#333333"))
                llAnchorInfo.setBackgroundResource(R.drawable.bg_stage_room_programme_no_show)
                ivShowing.visibility = View.GONE
            }
            ivDot.background = drawable
            // The live animation follows onShow, not stageShowStatus. It is only started when not
            // already animating, so a rebind does not restart it, and it is stopped before the
            // view is hidden.
            if (item.onShow) {
                svgaAvatarLive.visibility = View.VISIBLE
                if (!svgaAvatarLive.isAnimating)
                    ImageLoader2.loadSvgaAsset(this@StageRoomProgrammeDialog.context, "living.svga", svgaAvatarLive)
            } else {
                if (svgaAvatarLive.isAnimating)
                    ImageLoader2.stopSvga(svgaAvatarLive)
                svgaAvatarLive.visibility = View.GONE
            }
            // These calls register the views whose taps reach the dialog's child-click listener,
            // and they run again on every bind.
            helper.addOnClickListener(R.id.iv_anchor_attention_status)
            helper.addOnClickListener(R.id.rl_anchor_avatar)
        }
    }
}
