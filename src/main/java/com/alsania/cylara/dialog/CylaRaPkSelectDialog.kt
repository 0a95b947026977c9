/*
 * A dialog for starting a room PK through one of two tabs. The inside tab offers four fixed
 * durations and posts the chosen one to the room's PK endpoint. The outside tab is shown only when
 * openAudioOutsidePk is true: it lists followed rooms, keeps one selected room in mPkInvitedList
 * and one chosen duration in mOutsideTime, then posts an invite event on EventBus. initView builds
 * the outside part first (adapters, follow request, time chips), then highlights the inside
 * duration, and initClickListener wires the confirm button, the tabs and the outside time dialog.
 */
package com.alsania.cylara.dialog

import app.ui.adapter.PkRoomAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltatec.request.ApiClient as HttpClient
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.noober.background.drawable.DrawableCreator
import com.alsania.cylara.CylaRaMicManager
import com.alsania.cylara.bean.CylaRaOutsideSearchBean
import com.alsania.cylara.bean.CylaRaPkOutsideSelectTime
import com.alsania.cylara.bean.InterRoomPk
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.event.CylaRaOutsidePkOptionEvent
import com.alsania.dialog.BaseViewBindingDialog
import com.alsania.ext.setSingleClick
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DimensConstants
import com.alsania.utils.Utils
import com.alsania.utils.ViewUtils
import com.elbedex.ui.binding.PkSelectTimeDialogBinding as AudioRoomPkSelectDialogBinding
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback

/**
 * Height drops by px_dp52 in the same case where initOutsideSwitch hides the clTab tab row.
 */
class CylaRaPkSelectDialog(
    private val mActivity: AudioShowActivity,
    private val roomId: Int,
    private val interRoomPk: InterRoomPk?,
    private val openAudioOutsidePk: Boolean = false,
    private val selectOutside: Boolean = false,
) : BaseViewBindingDialog<AudioRoomPkSelectDialogBinding>(
    mActivity, width = -1,
    height = if (!openAudioOutsidePk) CylaRaMicManager.getDialogHeight() - DimensConstants.px_dp52
        else CylaRaMicManager.getDialogHeight(),
    isCanceledOnToucheOutside = true, isCancelable = true
) {
    /**
     * Values for changePkType; any other value leaves both tabs and containers unchanged.
     */
    companion object {
        private const val TYPE_INSIDE = 0
        private const val TYPE_OUTSIDE = 1
    }

    /**
     * The four views' tags hold minute counts as strings: each is shown as the label and parsed by
     * the confirm button.
     */
    private val timeViews by lazy {
        listOf(binding.tvTime1, binding.tvTime2, binding.tvTime3, binding.tvTime4)
    }
    /**
     * Index into timeViews; starting at 0 preselects the first duration.
     */
    private var selectIndex = 0

    /**
     * Fallback options, replaced in initOutsidePkTime when interRoomPk supplies at least one
     * non-null time, and passed to showOutsidePkTimeDialog.
     */
    private var mDefaultOutsideTimes: List<Int> = listOf(10, 20, 30, 40, 50) // 默认的可选时间段
    /**
     * Minutes sent with an invite; overwritten by the first chip at setup and by each chip click.
     */
    private var mOutsideTime = 10
    /**
     * These lists are handed to the adapters by reference, so they are cleared and refilled in
     * place rather than reassigned after setup.
     */
    private var mPkFollowList: ArrayList<PkRoomDetail> = ArrayList()
    /**
     * Holds at most one room, since every add is preceded by a clear or an empty check.
     */
    private var mPkInvitedList: ArrayList<PkRoomDetail> = ArrayList()
    private var mPkSearchList: ArrayList<PkRoomDetail> = ArrayList()
    private var mPkFollowAdapter: PkRoomAdapter? = null
    private var mPkSearchAdapter: PkRoomAdapter? = null

    /**
     * Toggles the single selection by roomId. With nothing selected, clicking room 7 gives [7] and
     * id "7"; clicking 7 again empties the list and sends ""; clicking 9 while 7 is selected gives
     * [9]. Both adapters then receive the same id. The follow adapter is non-null here because
     * this is only reached from listeners created after both adapters exist.
     */
    private fun appointPkSearchListCheckChange(selectAnchorBean: PkRoomDetail) {
        var selectedUidStr = ""
        // 已选中列表为空则直接添加；否则与已选中的房间相同时取消选中，不同时清空后替换为新选中的房间
        if (mPkInvitedList.isNotEmpty()) {
            if (mPkInvitedList[0].roomId == selectAnchorBean.roomId){
                mPkInvitedList.clear()
            } else {
                mPkInvitedList.clear()
                selectedUidStr = selectAnchorBean.roomId.toString()
                mPkInvitedList.add(selectAnchorBean)
            }
        } else {
            mPkInvitedList.add(selectAnchorBean)
            selectedUidStr = selectAnchorBean.roomId.toString()
        }
        mPkSearchAdapter?.setSelectedRoomId(selectedUidStr) // 同步两个列表的选中状态
        mPkFollowAdapter!!.setSelectedRoomId(selectedUidStr)
        // The start button's look and clickability follow whether a room is selected; its click
        // handler also re-checks the list size.
        if (mPkInvitedList.size > 0) {
            binding.pkAppointStartFive.isClickable = (true)
            binding.pkAppointStartFive.setBackgroundResource(R.drawable.pk_appoint_start_enable);
            binding.pkAppointStartFive.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            binding.pkAppointStartFive.setBackgroundResource(R.drawable.pk_appoint_start_disable);
            binding.pkAppointStartFive.isClickable = (false)
            binding.pkAppointStartFive.setTextColor(Color.parseColor("#888888"));
        }
    }

    private fun changePkType(type: Int) {
        when (type) {
            TYPE_INSIDE -> {
                selectTab(binding.outsideTab, binding.outsideTabLine, false)
                selectTab(binding.insideTab, binding.insideTabLine, true)
                binding.outsideCl.visibility = View.GONE
                binding.insideCl.visibility = View.VISIBLE
            }
            TYPE_OUTSIDE -> {
                selectTab(binding.insideTab, binding.insideTabLine, false)
                selectTab(binding.outsideTab, binding.outsideTabLine, true)
                binding.insideCl.visibility = View.GONE
                binding.outsideCl.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Matches on anchorUid, not roomId, and stops at the first match.
     */
    private fun checkAnchorSelected(uid: Int): Boolean {
        mPkInvitedList.forEach {
            if (it.anchorUid == uid) {
                return true
            }
        }
        return false
    }

    /**
     * Fetches followed rooms with no parameters. errorCode is not checked: the list is always
     * cleared and rebuilt from whatever entities parse, so a null result shows the empty tip and a
     * count of 0.
     */
    private fun getFollowData() {
        val params = HashMap<String, Any>()
        HttpClient.get("/v2/yrooms/audio/interpk/following", params)
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(errorCode: Int, message: String, baseResp: BaseResponse) {
                    mPkFollowList.clear()
                    val data: CylaRaOutsideSearchBean? = baseResp.parse(CylaRaOutsideSearchBean::class.java)
                    if (data != null) {
                        data.entities?.let {
                            if (it.isNotEmpty()) mPkFollowList.addAll(data.entities!!)
                        }
                    }
                    val totalCount = mPkFollowList.size
                    if (totalCount == 0) binding.emptyTip.visibility = View.VISIBLE
                    else binding.emptyTip.visibility = View.GONE
                    binding.followCount.text = "${totalCount}位"
                    mPkFollowAdapter?.notifyDataSetChanged()
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initOutsidePkTime() {
        // Nulls are dropped first. For example times [null, 15, 30] become [15, 30], the first
        // chip 15 is selected and mOutsideTime becomes 15; a null or all-null list keeps the
        // defaults.
        mDefaultOutsideTimes = interRoomPk?.times?.filterNotNull()?.takeIf { it.isNotEmpty() } ?: mDefaultOutsideTimes
        val outsideTimes = mDefaultOutsideTimes.map { CylaRaPkOutsideSelectTime(it, isSelected = false) }
        if (outsideTimes.isNotEmpty()) { // 初始化选中的时间
            outsideTimes[0].apply {
                isSelected = true
                mOutsideTime = time
            }
            // A click marks only the tapped chip as selected, copies its time into mOutsideTime
            // and redraws every chip; the position check ignores positions past the list.
            binding.outsideRv.adapter = CylaRaPkSelectTimeAdapter(outsideTimes).apply {
                setOnItemClickListener { adapter, _, position ->
                    if (position < outsideTimes.size) {
                        ViewUtils.smoothScrollToPosition(binding.outsideRv, position)
                        outsideTimes.forEachIndexed { index, selectTime ->
                            if (index == position)  mOutsideTime = selectTime.time
                            selectTime.isSelected = index == position
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Outside setup runs only when the feature is on, but the time chips are built in both cases.
     */
    private fun initOutsideSwitch() {
        binding.clTab.visibility = if (openAudioOutsidePk) View.VISIBLE else View.GONE
        if (openAudioOutsidePk) {
            // Fresh lists must exist before the adapters are created, because each adapter keeps
            // the list it is given.
            mPkFollowList = ArrayList()
            mPkSearchList = ArrayList()
            mPkInvitedList = ArrayList()
            // 初始化关注邀请列表
            mPkFollowAdapter = PkRoomAdapter(context, mPkFollowList).apply {
                setOnRoomClickListener { selectAnchorBean ->
                    if (selectAnchorBean != null) {
                        appointPkSearchListCheckChange(selectAnchorBean)
                    }
                }
            }
            binding.rvFollow.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            mPkSearchAdapter = PkRoomAdapter(context, mPkSearchList).apply {
                setOnRoomClickListener { selectAnchorBean ->
                    appointPkSearchListCheckChange(selectAnchorBean!!)
                }
            }
            // rvFollow is assigned twice below; the follow adapter, set last, is the one it shows.
            binding.rvFollow.adapter = mPkSearchAdapter
            binding.pkAppointStartFive.setSingleClick {
                if (mPkInvitedList.size > 0) { // 邀请跨房
                    invitePk(mPkInvitedList[0])
                }
            }
            binding.rvFollow.adapter = mPkFollowAdapter
            // 主播关注
            getFollowData()
        }
        initOutsidePkTime()
    }

    /**
     * Highlights the view at selectIndex and resets the others; it is run at startup and after
     * every change of selection.
     */
    private fun initSelectedView() {
        timeViews.forEachIndexed { index, textView ->
            if (index == selectIndex) {
                textView.isSelected = true
                textView.setTextColor(Color.parseColor("#C773FF"))
            } else {
                textView.isSelected = false
                textView.setTextColor(Color.parseColor("#2A2D3D"))
            }
        }
    }

    /**
     * Only posts the event with this room, the chosen room and mOutsideTime; the dialog stays
     * open.
     */
    private fun invitePk(invite: PkRoomDetail) {
        EventBus.getDefault().post(CylaRaOutsidePkOptionEvent.pkInvite(roomId, invite, mOutsideTime))
    }

    /**
     * Selected tabs get 16sp bold dark text and a visible underline; unselected ones get 14sp
     * normal grey text with the line gone.
     */
    private fun selectTab(tab: TextView, tabLine: View, isSelect: Boolean) {
        if (isSelect) {
            tab.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333))
            tab.textSize = 16f
            tabLine.visibility = View.VISIBLE
            tab.setTypeface(null, Typeface.BOLD)
        } else {
            tab.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999))
            tab.textSize = 14f
            tabLine.visibility = View.GONE
            tab.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * For roomId 123 and time 20 this posts minutes=20 to "/v2/yrooms/audio/123/pk". The callback
     * dismisses on any result and shows the server message only when errorCode is non-zero.
     */
    private fun startPk(time: Int) {
        val url = String.format("/v2/yrooms/audio/%d/pk", roomId)
        HttpClient.post(url, mapOf("minutes" to time))
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(errorCode: Int, message: String, baseResp: BaseResponse) {
                    dismiss()
                    if (errorCode != 0) {
                        Utils.showMessage(message)
                    }
                }
            })
    }

    /**
     * initOutsideSwitch runs first so the outside views are set up before selectOutside can switch
     * to that tab.
     */
    override fun initView() {
        initOutsideSwitch()
        initSelectedView()
        // A tag of "30" renders as "30" at 19dp followed by "分钟" at 12dp.
        timeViews.forEachIndexed { index, textView ->
            SpanUtils.with(textView)
                .append(textView.tag.toString())
                .setFontSize(SizeUtils.dp2px(19f))
                .append("分钟")
                .setFontSize(SizeUtils.dp2px(12f))
                .create()

            // Re-renders only when a different duration is tapped.
            textView.setOnClickListener {
                if (index != selectIndex) {
                    selectIndex = index
                    initSelectedView()
                }
            }
        }
        if (selectOutside) changePkType(TYPE_OUTSIDE)
    }

    override fun initClickListener() {
        super.initClickListener()
        // The tag must be a numeric String or the cast or toInt throws. The dialog is dismissed at
        // once, and startPk's callback calls dismiss again when the request finishes.
        binding.tvConfirm.setOnClickListener {
            val item = timeViews[selectIndex].tag as String
            startPk(item.toInt())
            dismiss()
        }

        binding.insideTab.setSingleClick {
            changePkType(TYPE_INSIDE)
        }

        binding.outsideTab.setSingleClick {
            changePkType(TYPE_OUTSIDE)
        }

        // Opens a separate time dialog with the current outside time and options; the safe calls
        // skip it when liveShowView or its mic manager is null.
        binding.outsideTvSearch.setSingleClick {
            mActivity.liveShowView?.cylaRaMicManager?.showOutsidePkTimeDialog(
                mOutsideTime, mDefaultOutsideTimes
            )
        }
    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomPkSelectDialogBinding {
        return AudioRoomPkSelectDialogBinding.inflate(inflater)
    }

    /**
     * Draws each outside duration as a rounded chip, pink with white text when selected and light
     * grey with grey text otherwise.
     */
    private class CylaRaPkSelectTimeAdapter(data: List<CylaRaPkOutsideSelectTime>) :
        BaseQuickAdapter<CylaRaPkOutsideSelectTime, BaseViewHolder>(
            R.layout.item_audio_room_pk_outside_select_time, data
        ) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CylaRaPkOutsideSelectTime) {
            val tvTime = helper.getView<TextView>(R.id.tv_time)
            tvTime.text = "${item.time}分钟"
            // Corner radius px_dp22 and the fill color are rebuilt for every bind, so a chip
            // reflects isSelected after each notifyDataSetChanged.
            tvTime.background = DrawableCreator.Builder()
                .setCornersRadius(DimensConstants.px_dp22.toFloat())
                .setSolidColor(
                    Color.parseColor(
                        if (item.isSelected) "#DC5DEC" else "#F4F4F4"
                    )
                ).build()
            tvTime.setTextColor(
                ContextCompat.getColor(
                    mContext, if (item.isSelected) R.color.WhiteColor
                    else R.color.color_888888
                )
            )
        }
    }
}
