/*
 * Lets the user search other rooms by keyword, pick one room and one duration, then post a PK
 * invite event. Typing fires a search request per change, and a response is shown only if it still
 * matches the current input. Results go into outsideRooms, which is handed to PkRoomAdapter. Room
 * clicks keep at most one room in mPkInvitedList, and the start button posts that room with
 * selectedTime. The duration list updates selectedTime as the user taps it.
 */
package com.alsania.cylara.pk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.CylaRaPkSearchBinding
import com.noober.background.drawable.DrawableCreator
import com.alsania.cylara.bean.CylaRaOutsideSearchBean
import com.alsania.cylara.bean.CylaRaPkOutsideSelectTime
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.control.PkOperateEvent
import com.alsania.net.ApiEndpoints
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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * defaultOutsideTime is passed through to the invite event, and mDefaultOutsideTimes are the
 * duration choices. selectedTime starts as the preselected choice and changes as the user taps
 * durations.
 */
class CylaRaPkOutsideSearchDialog(
    context: Context,
    private val defaultOutsideTime: Int,
    private val mDefaultOutsideTimes: List<Int>,
    private var selectedTime: Int
) : BaseBindingDialog<CylaRaPkSearchBinding>(
    context,
    themeResId = R.style.input_dialog,
    width = WindowManager.LayoutParams.MATCH_PARENT,
    height = SizeUtils.dp2px(440f)) {

    private var adapter: PkRoomAdapter? = null

    /**
     * The same list object is given to PkRoomAdapter and is then refilled in place by
     * refreshRooms, never reassigned.
     */
    private var outsideRooms: ArrayList<PkRoomDetail> = ArrayList()

    /**
     * Holds zero or one room, the current pick. The start button acts only when it is non-empty.
     */
    private var mPkInvitedList: ArrayList<PkRoomDetail> = ArrayList()

    override fun createBinding(inflater: LayoutInflater): CylaRaPkSearchBinding {
        return CylaRaPkSearchBinding.inflate(layoutInflater)
    }

    override fun afterViews() {

        binding.tvCancel.setOnClickAction {
            dismiss()
        }
    }

    override fun setListeners() {
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {



        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            // Every edit with text left sends a request, and responses may arrive out of order.
            // Clearing the field sends nothing and leaves the current result views as they are.
            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    if (it.isNotEmpty()) {
                        requestSearch(it.toString())
                    }
                }
            }


        })

        adapter = PkRoomAdapter(context, outsideRooms)
        binding.pkAppointFollowRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.pkAppointFollowRecycler.adapter = adapter
        adapter?.apply {
            setOnRoomClickListener { data ->
                data?.let { it ->
                    val newSelectedId: String

                    // Clicking the chosen room again clears the pick and passes an empty id.
                    // Clicking another room replaces the pick, so the list never holds two rooms.
                    if (mPkInvitedList.isNotEmpty()) {
                        if (mPkInvitedList[0].roomId == it.roomId) {
                            mPkInvitedList.clear()
                            newSelectedId = ""
                        } else {
                            mPkInvitedList.clear()
                            newSelectedId = it.roomId.toString()
                            mPkInvitedList.add(it)
                        }
                    } else {
                        mPkInvitedList.add(it)
                        newSelectedId = it.roomId.toString()
                    }

                    adapter?.setSelectedRoomId(newSelectedId)

                    // The start button's clickability and look follow whether a room is picked.
                    // Grey text and the disabled background mean nothing to invite.
                    if (mPkInvitedList.isNotEmpty()) {
                        binding.pkAppointStartFive.isClickable = true
                        binding.pkAppointStartFive.setBackgroundResource(R.drawable.pk_appoint_start_enable)
                        binding.pkAppointStartFive.setTextColor(Color.parseColor("#FFFFFF"))
                    } else {
                        binding.pkAppointStartFive.setBackgroundResource(R.drawable.pk_appoint_start_disable)
                        binding.pkAppointStartFive.isClickable = false
                        binding.pkAppointStartFive.setTextColor(Color.parseColor("#888888"))
                    }

                }
            }
        }

        initTimeList()


        binding.pkAppointStartFive.setOnClickAction {
            if (mPkInvitedList.isNotEmpty()) {
                // Posts the invite with the picked room but leaves the dialog open.
                postInviteEvent(mPkInvitedList[0])
            }


        }
        binding.tvClearInput.setOnClickAction {
            // Setting empty text goes through afterTextChanged, which skips the request for empty
            // input.
            binding.searchInput.setText("")
        }


        // Starts in the no-data state: the list and tvSearchStart are hidden, and ivNoData is
        // shown.
        showSearchResult(false)
        // Focus and the soft keyboard are requested on show, once the dialog window exists.
        setOnShowListener {
            binding.searchInput.requestFocus()
            val manger = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manger.showSoftInput(binding.searchInput, 0)
        }

    }

    private fun postInviteEvent(item: PkRoomDetail) {
        // Carries defaultOutsideTime, the picked room and the duration currently selected in the
        // time list.
        EventBus.getDefault().post(PkOperateEvent.createOperate1(defaultOutsideTime, item, selectedTime))
    }

    private fun requestSearch(keyword: String) {
        ApiClient.get(
            "/v2/yrooms/audio/interpk/search",
            mapOf("keyword" to keyword)
        ).subscribe(
            object : ResponseObserver(){
                override fun onResponseFinish(retCode: Int, message: String?, baseResp: BaseResponse) {
                    // Drops responses for a keyword the user has since changed. For example, a
                    // late reply for "ab" is ignored while the box reads "abc".
                    if (keyword != binding.searchInput.text.toString()) {
                        return
                    }
                    if (retCode == ApiEndpoints.defaultCode) {
                        val bean = baseResp.toObject(CylaRaOutsideSearchBean::class.java)
                        // Only a non-empty entities list shows results. A null bean, null entities
                        // or an empty list falls through to the no-data state.
                        bean?.entities?.let {
                            if (it.isNotEmpty()) {
                                showSearchResult(true)
                                refreshRooms(it)
                                return
                            }
                        }
                        showSearchResult(false)
                    } else {
                        // A failing return code shows the server message and leaves the current
                        // views unchanged.
                        Utils.showToast(message)
                    }

                }
            }
        )

    }

    private fun showSearchResult(visible: Boolean) {
        if (visible) {
            binding.pkAppointFollowRecycler.visibility = View.VISIBLE
            binding.ivNoData.visibility = View.GONE
            binding.tvSearchStart.visibility = View.VISIBLE

        } else {
            binding.pkAppointFollowRecycler.visibility = View.GONE
            binding.ivNoData.visibility = View.VISIBLE
            binding.tvSearchStart.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initTimeList() {
        // Each configured minute value becomes an unselected item. Any item equal to selectedTime
        // is then marked, so a value missing from the list leaves none marked.
        val times =
            mDefaultOutsideTimes.map { CylaRaPkOutsideSelectTime(it, false) }.toMutableList()
        // With no configured times, outsideRv gets no adapter at all.
        if (times.isNotEmpty()) {
            times.forEach {
                if (it.time == selectedTime) {
                    it.isSelected = true
                }
            }

            val adapter = PkOutsideTimeAdapter(times)

            adapter.setOnItemClickListener { _, _, position ->
                if (position < times.size) {
                    // Centres the tapped item, then makes selection exclusive. Tapping 10 in [5,
                    // 10, 15] sets selectedTime to 10 and unmarks 5 and 15.
                    TextHighlightUtils.scrollToCenter(binding.outsideRv, position)
                    times.forEachIndexed { index, it ->
                        if (index == position) {
                            selectedTime = it.time
                        }
                        it.isSelected = index == position
                    }
                }
                // Every row is redrawn, because the previously selected row may be anywhere in the
                // list.
                adapter.notifyDataSetChanged()
            }

            binding.outsideRv.adapter = adapter
        }

    }


    /**
     * Replaces the contents of the shared list without creating a new one, then tells the room
     * adapter to redraw.
     */
    private fun refreshRooms(item: List<PkRoomDetail>) {
        if (outsideRooms.size > 0) {
            outsideRooms.clear()
        }

        if (item.isNotEmpty()) {
            outsideRooms.addAll(item)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Draws each duration as a minutes label on a rounded pill whose fill and text colour switch
     * with isSelected.
     */
    private class PkOutsideTimeAdapter(data: List<CylaRaPkOutsideSelectTime>) : BaseQuickAdapter<CylaRaPkOutsideSelectTime, BaseViewHolder>(
        R.layout.item_audio_room_pk_outside_select_time, data) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CylaRaPkOutsideSelectTime) {
            val view = helper.getView(R.id.tv_time) as TextView
            view.text = "${item.time}分钟"

            // The background is built on each bind, so a row picks up its new selection colour
            // after notifyDataSetChanged.
            val selectBackground = DrawableCreator.Builder()
                .setCornersRadius(Dimens.getDimen22)
                .setSolidColor(Color.parseColor(if (item.isSelected) "#DC5DEC" else "#F4F4F4"))
                .build()
            view.background = selectBackground
            view.setTextColor(ContextCompat.getColor(mContext, if (item.isSelected) R.color.WhiteColor else R.color.color_888888))
        }
    }
}
