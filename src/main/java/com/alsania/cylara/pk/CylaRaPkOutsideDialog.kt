/*
 * Builds the dialog that starts a PK for room roomId, either directly with a preset length or by
 * inviting one other room. Four preset labels carry their minutes in their tags; tapping one
 * highlights it, and the unitText click posts that length to the server. When showInsideTab is
 * set, a recycler lists followed rooms fetched from the server, one room can be selected, and the
 * invite button posts a PkOperateEvent with that room and selectedTime. selectedTime comes from a
 * separate time list built from interRoomPk.times when it holds any non-null value, else from the
 * 10-to-50 defaults.
 */
package com.alsania.cylara.pk

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.elbedex.ui.binding.PkSelectTimeDialogBinding
import com.noober.background.drawable.DrawableCreator
import com.alsania.cylara.CylaRaMicManager
import com.alsania.cylara.bean.CylaRaOutsideSearchBean
import com.alsania.cylara.bean.CylaRaPkOutsideSelectTime
import com.alsania.cylara.bean.InterRoomPk
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.control.PkOperateEvent
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Dimens
import com.alsania.utils.TextHighlightUtils
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import app.dialog.BaseBindingDialog
import app.ui.adapter.PkRoomAdapter
import app.ui.ext.setOnClickAction
import org.greenrobot.eventbus.EventBus

/**
 * When showInsideTab is false, the height drops by Dimens.getDimen52, and initPkLists also hides
 * clTab.
 */
class CylaRaPkOutsideDialog(
    private val mActivity: AudioShowActivity,
    private val roomId: Int,
    private val interRoomPk: InterRoomPk?,
    private val showInsideTab: Boolean,
    private val openOutsideTab: Boolean,
) : BaseBindingDialog<PkSelectTimeDialogBinding>(
    mActivity,
    width = -1,
    height = if (showInsideTab) CylaRaMicManager.getDialogHeight() else CylaRaMicManager.getDialogHeight() - Dimens.getDimen52,
    cancelable = true,
    canceledOnTouchOutside = true,
) {

    /**
     * Index into tabViews of the highlighted preset; it starts at 0, so the unitText click sends
     * the first tag until another preset is tapped.
     */
    private var selectedTab = 0
    /**
     * These defaults stay unless initTimeList finds times in interRoomPk; the outsideTvSearch
     * click also passes this list on.
     */
    private var timeOptions = listOf(10, 20, 30, 40, 50)
    private var insideAdapter: PkRoomAdapter? = null
    private var outsideAdapter: PkRoomAdapter? = null
    private var insidePkList = ArrayList<PkRoomDetail>()
    private var outsidePkList = ArrayList<PkRoomDetail>()
    /**
     * Holds at most one room, because toggleRoomSelection clears it before every add.
     */
    private var selectedRooms = ArrayList<PkRoomDetail>()
    /**
     * Follows the time list's choice, not tabViews; sendInvite and the outside time dialog read
     * it.
     */
    private var selectedTime = timeOptions.first()

    /**
     * Order matters: position i here is the index that selectedTab and onTabClick use.
     */
    private val tabViews by lazy {
        listOf(binding.tipText, binding.hourText, binding.minuteText, binding.secondText)
    }

    override fun createBinding(inflater: LayoutInflater) = PkSelectTimeDialogBinding.inflate(inflater)

    override fun afterViews() {
        super.afterViews()
        binding.unitText.setOnClickListener {
            // each option's tag holds its length in minutes
            requestPk((tabViews[selectedTab].tag as String).toInt())
            dismiss()
        }
        binding.insideTab.setOnClickAction { showTab(0) }
        binding.outsideTab.setOnClickAction { showTab(1) }
        binding.outsideTvSearch.setOnClickAction {
            mActivity.liveShowView?.cylaRaMicManager?.showOutsidePkTimeDialog(selectedTime, timeOptions)
        }
    }

    override fun initViews() {
        initPkLists()
        updateTabColors()
        // Each preset shows its tag in large text followed by a smaller unit suffix.
        tabViews.forEachIndexed { index, textView ->
            SpanUtils.with(textView)
                .append(textView.tag.toString())
                .setFontSize(SizeUtils.dp2px(19f))
                .append("分钟")
                .setFontSize(SizeUtils.dp2px(12f))
                .create()
            textView.setOnClickListener {
                onTabClick(index)
            }
        }
        // Without openOutsideTab, neither panel is switched here, so the layout's own visibility
        // applies.
        if (openOutsideTab) {
            showTab(1)
        }
    }

    private fun initPkLists() {
        binding.clTab.visibility = if (showInsideTab) View.VISIBLE else View.GONE
        if (showInsideTab) {
            insidePkList = ArrayList()
            outsidePkList = ArrayList()
            selectedRooms = ArrayList()
            // The adapter keeps this same list instance, so the clear and addAll in
            // loadFollowingRooms show up after notifyDataSetChanged.
            insideAdapter = PkRoomAdapter(context, insidePkList).apply {
                setOnRoomClickListener { row ->
                    onInsideRoomClick(row)
                }
            }
            binding.optionRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            outsideAdapter = PkRoomAdapter(context, outsidePkList).apply {
                setOnRoomClickListener { row ->
                    onOutsideRoomClick(row!!)
                }
            }
            binding.optionRecycler.adapter = outsideAdapter
            binding.pkAppointStartFive.setOnClickAction {
                // selectedRooms is the real guard, since a tap on the button can reach this even
                // while it looks disabled.
                if (selectedRooms.isNotEmpty()) {
                    sendInvite(selectedRooms[0])
                }
            }
            // This replaces outsideAdapter, so the recycler ends up listing the followed rooms
            // that loadFollowingRooms fills.
            binding.optionRecycler.adapter = insideAdapter
            loadFollowingRooms()
        }
        initTimeList()
    }

    private fun onTabClick(index: Int) {
        if (index != selectedTab) {
            selectedTab = index
            updateTabColors()
        }
    }

    private fun updateTabColors() {
        tabViews.forEachIndexed { index, textView ->
            if (index == selectedTab) {
                textView.isSelected = true
                textView.setTextColor(Color.parseColor("#C773FF"))
            } else {
                textView.isSelected = false
                textView.setTextColor(Color.parseColor("#2A2D3D"))
            }
        }
    }

    private fun loadFollowingRooms() {
        ApiClient.get("/v2/yrooms/audio/interpk/following", HashMap<String, Any>())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(what: Int, message: String, baseResp: BaseResponse) {
                    // The list is cleared before parsing, so a null response or empty entities
                    // leaves it empty rather than stale.
                    insidePkList.clear()
                    val response = baseResp.toObject(CylaRaOutsideSearchBean::class.java)
                    if (response != null) {
                        if (!response.entities.isNullOrEmpty()) insidePkList.addAll(response.entities)

                    }
                    val size = insidePkList.size
                    // closeIcon works as the empty marker: it shows only when no room came back.
                    if (size == 0) {
                        binding.closeIcon.visibility = View.VISIBLE
                    } else {
                        binding.closeIcon.visibility = View.GONE
                    }
                    // The count label gets the size followed by a suffix, for example 3 rooms give
                    // "3位".
                    binding.cancelText.text = size.toString() + "位"
                    insideAdapter?.notifyDataSetChanged()
                }
            })
    }

    private fun sendInvite(detail: PkRoomDetail) {
        // The invite carries selectedTime from the time list, not the tabViews preset.
        EventBus.getDefault().post(PkOperateEvent.createOperate1(roomId, detail, selectedTime))
    }

    private fun onInsideRoomClick(detail: PkRoomDetail?) {
        // A null row is ignored here, while onOutsideRoomClick asserts non-null.
        detail?.let {
            toggleRoomSelection(it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initTimeList() {
        // Example: times [15, null, 45] become [15, 45]; a null or all-null list keeps the
        // defaults, and selectedTime starts at 15.
        timeOptions = interRoomPk?.times?.filterNotNull()?.takeIf { it.isNotEmpty() } ?: timeOptions
        val timeItems = timeOptions.map { time ->
            CylaRaPkOutsideSelectTime(time, false)
        }
        if (timeItems.isNotEmpty()) {
            timeItems[0].isSelected = true
            selectedTime = timeItems[0].time
            val recycler = binding.outsideRv
            recycler.adapter = PkTimeAdapter(timeItems).apply {
                setOnItemClickListener { baseQuickAdapter, view, position ->
                    if (position < timeItems.size) {
                        TextHighlightUtils.scrollToCenter(recycler, position)
                        // Exactly one item stays selected; for example, tapping position 1 of [15,
                        // 45] sets selectedTime to 45.
                        timeItems.forEachIndexed { index, item ->
                            if (index == position) {
                                selectedTime = item.time
                            }
                            item.isSelected = index == position
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun onOutsideRoomClick(detail: PkRoomDetail) {
        toggleRoomSelection(detail)
    }

    /**
     * Single selection by roomId. Example: with room 7 selected, tapping 7 empties the list and
     * sends "" as the id; tapping 9 replaces it with 9.
     */
    private fun toggleRoomSelection(detail: PkRoomDetail) {
        val selectedId: String
        if (selectedRooms.size > 0) {
            if (selectedRooms[0].roomId == detail.roomId) {
                selectedRooms.clear()
                selectedId = ""
            } else {
                selectedRooms.clear()
                selectedId = detail.roomId.toString()
                selectedRooms.add(detail)
            }
        } else {
            selectedRooms.add(detail)
            selectedId = detail.roomId.toString()
        }
        // Both adapters get the same id so their highlights agree. The !! holds because this runs
        // only from listeners created when showInsideTab made insideAdapter.
        outsideAdapter?.setSelectedRoomId(selectedId)
        insideAdapter!!.setSelectedRoomId(selectedId)
        // The button's look and clickability follow whether a room is selected.
        if (selectedRooms.size > 0) {
            binding.pkAppointStartFive.isClickable = true
            binding.pkAppointStartFive.setBackgroundResource(R.drawable.pk_appoint_start_enable)
            binding.pkAppointStartFive.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            binding.pkAppointStartFive.setBackgroundResource(R.drawable.pk_appoint_start_disable)
            binding.pkAppointStartFive.isClickable = false
            binding.pkAppointStartFive.setTextColor(Color.parseColor("#888888"))
        }
    }

    private fun showTab(index: Int) {
        // Any index other than 0 or 1 changes nothing.
        when (index) {
            0 -> {
                setTabSelected(binding.outsideTab, binding.outsideTabLine, false)
                setTabSelected(binding.insideTab, binding.insideTabLine, true)
                binding.outsideCl.visibility = View.GONE
                binding.insideCl.visibility = View.VISIBLE
            }

            1 -> {
                setTabSelected(binding.insideTab, binding.insideTabLine, false)
                setTabSelected(binding.outsideTab, binding.outsideTabLine, true)
                binding.insideCl.visibility = View.GONE
                binding.outsideCl.visibility = View.VISIBLE
            }
        }
    }

    private fun setTabSelected(textView: TextView, divider: View, selected: Boolean) {
        // The selected tab is larger, bold and underlined by its divider; the other is smaller,
        // normal weight and has no divider.
        if (selected) {
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333))
            textView.textSize = 16f
            divider.visibility = View.VISIBLE
            textView.setTypeface(null, Typeface.BOLD)
        } else {
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999))
            textView.textSize = 14f
            divider.visibility = View.GONE
            textView.setTypeface(null, Typeface.NORMAL)
        }
    }

    private fun requestPk(time: Int) {
        // Example: roomId 12 gives "/v2/yrooms/audio/12/pk", with minutes sent in the body.
        val url = String.format("/v2/yrooms/audio/%d/pk", roomId)
        val param = mapOf("minutes" to time)
        ApiClient.post(url, param)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(what: Int, text: String?, baseResp: BaseResponse?) {
                    // The dialog closes on every outcome; only a non-zero what shows the server
                    // text as a toast.
                    dismiss()
                    if (what != 0) {
                        Utils.showToast(text)
                    }
                }
            })
    }

    /**
     * Draws the selectable time chips; the dialog's click listener keeps isSelected current and
     * rebinds everything.
     */
    private class PkTimeAdapter(data: List<CylaRaPkOutsideSelectTime>) :
        BaseQuickAdapter<CylaRaPkOutsideSelectTime, BaseViewHolder>(R.layout.item_audio_room_pk_outside_select_time, data) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CylaRaPkOutsideSelectTime) {
            val time = helper.getView<TextView>(R.id.tv_time)
            time.text = item.time.toString() + "分钟"
            // The chip's rounded background and its text color both follow isSelected.
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(Dimens.getDimen22)
                .setSolidColor(Color.parseColor(if (item.isSelected) "#DC5DEC" else "#F4F4F4"))
                .build()
            time.background = drawable
            time.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (item.isSelected) R.color.WhiteColor else R.color.color_888888
                )
            )
        }
    }

}
