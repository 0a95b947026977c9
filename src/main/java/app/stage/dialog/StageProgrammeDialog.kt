/*
 * Bottom sheet dialog listing a stage room's programme: a header with the room theme, owner name,
 * avatar and a follow button, and a list of anchor rows built by ProgrammeAdapter from
 * stageRoomInfo.showList. onCreate sets the content, sizes the window, fills the header and
 * attaches the lazy adapter, then scrolls to the anchor now on stage. Clicks go out through the
 * constructor callbacks, and the caller reports results back through updateAttentionButton and
 * updateRelation, which edit the StageRoomInfo objects in place and redraw.
 */
package app.stage.dialog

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
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogStageRoomProgrammeBinding
import com.opensource.svgaplayer.SVGAImageView
import com.alsania.domain.stage.StageRoomInfo
import com.alsania.domain.stage.StageRoomProgrammeAnchorData
import com.alsania.utils.DateUtils
import com.alsania.utils.DensityUtils
import com.alsania.utils.Utils
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StageProgrammeDialog(
    context: Context,
    val stageRoomInfo: StageRoomInfo,
    private val onAnchorClick: ((anchor: StageRoomProgrammeAnchorData, position: Int) -> Unit)?,
    private val onAttentionClick: (() -> Unit)?,
    private val onAvatarClick: ((anchor: StageRoomProgrammeAnchorData) -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {
    private val binding by lazy { DialogStageRoomProgrammeBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        with(window) {
            this?.apply {
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(532.5f))
            }
        }

        // load custom ttf typeface
        binding.titleText.typeface =
            Typeface.createFromAsset(context.assets, "fonts/YouSheBiaoTiHei Regular.ttf")

        // Falls back to the fixed title when theme is null or empty.
        binding.titleText.text = stageRoomInfo.theme?.takeIf { it.isNotEmpty() } ?: "星光才艺房"
        // timeText holds the owner's nickname cut to 7 by Utils.truncate, not a time.
        binding.timeText.text = Utils.truncate(stageRoomInfo.nickname, 7)

        // load room info
        ImageLoader2.loadCroppedFromView(stageRoomInfo.avatar, binding.backImage)
        updateAttentionButton()

        // setup programme list
        binding.programmeList.adapter = adapter
        // Runs after the adapter is attached so the list has rows to scroll to.
        scrollToShowingAnchor()
    }

    private fun scrollToShowingAnchor() {
        // The last row with status 2 wins; a scroll happens only for a later index, so -1 (no row
        // showing) and 0 leave the list where it is.
        var showPosition = -1
        stageRoomInfo.showList?.forEachIndexed { index, anchor ->
            // on showing
            if (anchor.stageShowStatus == 2) {
                showPosition = index
            }
        }
        if (showPosition > 0) {
            binding.programmeList.scrollToPosition(showPosition)
        }
    }

    /**
     * Public so the caller can call it again after changing stageRoomInfo.relation; the shown
     * branch also wires the icon to onAttentionClick, while any other relation hides the icon's
     * parent along with its word.
     */
    fun updateAttentionButton() {
        // the attention button is only shown for relation 0 or 1
        if (stageRoomInfo.relation == 1 || stageRoomInfo.relation == 0) {
            val resId = R.drawable.ic_room_owner_attention_status
            binding.shareImage.setImageResource(resId)
            (binding.shareImage.parent as View).visibility = View.VISIBLE // the button with its word
            binding.shareImage.setOnClickListener { onAttentionViewClick(it) }
        } else {
            (binding.shareImage.parent as View).visibility = View.GONE
        }
    }

    private fun onAttentionViewClick(view: View) {
        onAttentionClick?.invoke()
    }

    /**
     * Matches every row whose Long uid equals uid, writes the new relation into that anchor object
     * and rebinds its row; duplicates are all updated, and no match changes nothing.
     */
    fun updateRelation(uid: Int, relation: Int) {
        stageRoomInfo.showList?.forEachIndexed { index, anchor ->
            if (anchor.uid == uid.toLong()) {
                anchor.relation = relation
                refreshItem(index, anchor)
            }
        }
    }

    /**
     * Created on first use in setupViews. Routes child clicks by view id: the follow icon goes to
     * onAnchorClick with the row position, the avatar container to onAvatarClick; these ids are
     * the ones registered with addOnClickListener in convert.
     */
    private val adapter by lazy {
        ProgrammeAdapter(stageRoomInfo.showList).apply {
            setOnItemChildClickListener { adapter_, view, position ->
                if (view.id == R.id.iv_anchor_attention_status) {
                    val anchor = adapter_.getItem(position) as StageRoomProgrammeAnchorData
                    onAnchorClick?.invoke(anchor, position)
                } else if (view.id == R.id.rl_anchor_avatar) {
                    val anchor = adapter_.getItem(position) as StageRoomProgrammeAnchorData
                    onAvatarClick?.invoke(anchor)
                }
            }
        }
    }

    /**
     * Replaces the item at index through the adapter's setData so that row is bound again.
     */
    fun refreshItem(index: Int, anchor: StageRoomProgrammeAnchorData) {
        adapter.updateItem(index, anchor)
    }

    // adapter
    private inner class ProgrammeAdapter(data: List<StageRoomProgrammeAnchorData>?) :
        BaseQuickAdapter<StageRoomProgrammeAnchorData, BaseViewHolder>(R.layout.item_stage_room_programme, data) {

        /**
         * Rows are reused, so every property set in one branch is reset in the other: line size,
         * colors, background, showing badge and animation state.
         */
        override fun convert(helper: BaseViewHolder, item: StageRoomProgrammeAnchorData) {
            val lineView = helper.getView<View>(R.id.iv_line) as View
            val dotImage = helper.getView<ImageView>(R.id.iv_dot) as ImageView
            val showTimeText = helper.getView<TextView>(R.id.tv_show_time) as TextView
            val showStatusText = helper.getView<TextView>(R.id.tv_show_status) as TextView
            val anchorNameText = helper.getView<TextView>(R.id.tv_anchor_name) as TextView
            val showNameText = helper.getView<TextView>(R.id.tv_show_name) as TextView
            val anchorAvatarImage = helper.getView<ImageView>(R.id.iv_anchor_avatar) as ImageView
            val livingSvga = helper.getView<SVGAImageView>(R.id.svga_living) as SVGAImageView
            val attentionStatusImage = helper.getView<ImageView>(R.id.iv_anchor_attention_status) as ImageView
            val showingImage = helper.getView<ImageView>(R.id.iv_showing) as ImageView
            val anchorInfoLayout = helper.getView<LinearLayout>(R.id.ll_anchor_info) as LinearLayout

            val lineParams = lineView.layoutParams as LinearLayout.LayoutParams
            // first item, make line top margin
            if (helper.layoutPosition == 0) {
                lineParams.height = DensityUtils.dipToPx(3f)
                lineParams.topMargin = DensityUtils.dipToPx(16f)
            } else {
                lineParams.height = DensityUtils.dipToPx(19f)
                lineParams.topMargin = 0
            }

            // update times
            showTimeText.text = formatTime(item.startDateline, item.endDateline)

            // stage show status: 2 = showing, 3 = finished
            var statusNote = when (item.stageShowStatus) {
                2 -> "正在演出"
                3 -> "演出结束"
                else -> ""
            }

            showStatusText.text = statusNote
            anchorNameText.text = Utils.truncate(item.nickName, 10)
            showNameText.text = Utils.truncate(item.showName, 17)

            ImageLoader2.loadCroppedFromView(item.avatar, anchorAvatarImage)

            // Relations 2 and 3 count as followed; the word is chosen by comparing the drawable
            // id, so icon and word stay in step.
            val relationDrawableId = if (item.relation == 2 || item.relation == 3) {
                R.drawable.bg_stage_room_programme_followed
            } else {
                R.drawable.bg_stage_room_programme_unfollow
            }
            attentionStatusImage.setImageResource(relationDrawableId)
            helper.setText(R.id.tv_anchor_attention_word, if (relationDrawableId == R.drawable.bg_stage_room_programme_followed) "已关注" else "关注")

            // A new oval each bind, colored by show status and then set as the dot's background.
            val shape = ShapeDrawable(OvalShape())

            // Status 2 rows get the highlight color on dot, status and time text, plus the showing
            // background and badge; others get a white dot and dark text.
            if (item.stageShowStatus == 2) {
                shape.paint.setColor(Color.parseColor("#E342E9"))

                showStatusText.setTextColor(Color.parseColor("#E342E9"))
                showTimeText.setTextColor(Color.parseColor("#E342E9"))

                anchorInfoLayout.setBackgroundResource(R.drawable.bg_stage_room_programme_showing)
                showingImage.visibility = View.VISIBLE
            } else {
                shape.paint.setColor(Color.parseColor("#FFFFFF"))

                showStatusText.setTextColor(Color.parseColor("#333333"))
                showTimeText.setTextColor(Color.parseColor("#333333"))

                anchorInfoLayout.setBackgroundResource(R.drawable.bg_stage_room_programme_no_show)
                showingImage.visibility = View.GONE
            }
            dotImage.setBackgroundDrawable(shape)

            // update svag living state
            if (item.onShow) {
                livingSvga.visibility = View.VISIBLE
                // Loading only while not animating avoids restarting an animation already running
                // in a reused row.
                if (!livingSvga.isAnimating) {
                    ImageLoader2.loadSvgaCached(this@StageProgrammeDialog.context, "living.svga", livingSvga)
                }
            } else {
                // onShow is separate from stageShowStatus; when it is false, a running animation
                // is stopped before the view is hidden.
                if (livingSvga.isAnimating) {
                    ImageLoader2.stopSvgaAnimation(livingSvga)
                }
                livingSvga.visibility = View.GONE
            }

            // setup click listeners
            helper.addOnClickListener(R.id.iv_anchor_attention_status)
            // These ids must match those checked in the adapter's child click listener.
            helper.addOnClickListener(R.id.rl_anchor_avatar)
        }

        /**
         * Start and end are in seconds and multiplied by 1000 for DateUtils, giving two HH:mm
         * times joined by ~.
         */
        private fun formatTime(startTime: Long, endTime: Long): String {
            return DateUtils.formatDate(startTime * 1000, "HH:mm") + "~" + DateUtils.formatDate(endTime * 1000, "HH:mm")
        }

        fun updateItem(index: Int, data: StageRoomProgrammeAnchorData) {
            setData(index, data)
        }
    }
}
