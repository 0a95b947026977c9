/*
 * A full-width, 440dp-tall dialog for choosing one outside room to challenge. Each non-empty
 * keyword typed in the search field is posted to a search endpoint, and only the newest response
 * is applied: it either fills the result list shared with PkRoomAdapter or shows the empty view.
 * Tapping a result toggles it as the single invited room, which enables or greys out the start
 * button, while the duration strip keeps mOutsideTime in step with the tapped entry. Pressing
 * start posts an invite event carrying roomId, the chosen room and the current mOutsideTime.
 */
package com.alsania.cylara.dialog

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
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.elbedex.ui.R.id as Id
import com.noober.background.drawable.DrawableCreator
import com.alsania.cylara.bean.CylaRaOutsideSearchBean
import com.alsania.cylara.bean.CylaRaPkOutsideSelectTime
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.event.CylaRaOutsidePkOptionEvent
import com.alsania.dialog.BaseViewBindingDialog
import com.alsania.ext.setSingleClick
import com.alsania.utils.DimensConstants
import com.alsania.utils.Utils
import com.alsania.utils.ViewUtils
import app.ui.adapter.PkRoomAdapter
import com.alsania.net.ApiEndpoints
import com.elbedex.ui.binding.CylaRaPkSearchBinding as AudioRoomPkOutsideSearchBinding
import com.taltatec.request.ApiClient as HttpClient
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback

/**
 * mDefaultOutsideTimes supplies the duration entries, and mOutsideTime starts as the preselected
 * value, then follows the user's taps in the duration strip.
 */
class CylaRaPkOutsideSearchDialog(
    context: Context,
    private val roomId: Int,
    private val mDefaultOutsideTimes: List<Int>,
    private var mOutsideTime: Int
) :
    BaseViewBindingDialog<AudioRoomPkOutsideSearchBinding>(
        context,
        R.style.input_dialog,
        WindowManager.LayoutParams.MATCH_PARENT,
        com.blankj.utilcode.util.SizeUtils.dp2px(440f)
    ) {

    // 跨房搜索结果数据
    private var mSearchAdapter: PkRoomAdapter? = null
    /**
     * This is the same list instance that initView hands to PkRoomAdapter, so setSearch edits it
     * in place and then notifies. Assigning a new list here would detach it from the adapter.
     */
    private var mPkFollowList = ArrayList<PkRoomDetail>()

    // 跨房pk选中的邀请房间
    private var mPkInvitedList = ArrayList<PkRoomDetail>()

    // Sequence number of the latest search request; only its response is applied.
    private var mSearchSeq = 0


    /**
     * The invited list never holds more than one room. Example: with [room 7] invited, tapping 7
     * clears it and sends an empty id so the adapter shows no selection; tapping 9 instead
     * replaces it with [9] and selects "9".
     */
    private fun appointPkSearchListCheckChange(selectAnchorBean: PkRoomDetail) {
        var anchorId = ""
        if (mPkInvitedList.size > 0) {
            val fristAnchorBean = mPkInvitedList[0]

            if (fristAnchorBean.roomId == selectAnchorBean.roomId) {
                mPkInvitedList.clear()

            } else {
                mPkInvitedList.clear()

                anchorId = selectAnchorBean.roomId.toString()

                mPkInvitedList.add(selectAnchorBean)
            }
        } else {
            anchorId = selectAnchorBean.roomId.toString()

            mPkInvitedList.add(selectAnchorBean)
        }
        mSearchAdapter?.setSelectedRoomId(anchorId)

        // The start button is enabled only while a room is invited. Otherwise it is made
        // unclickable and grey.
        if (mPkInvitedList.size > 0) {
            binding.pkAppointStartFive.isClickable = true
            binding.pkAppointStartFive.setBackgroundResource(R.drawable.pk_appoint_start_enable)
            binding.pkAppointStartFive.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            binding.pkAppointStartFive.setBackgroundResource(R.drawable.pk_appoint_start_disable)
            binding.pkAppointStartFive.isClickable = false
            binding.pkAppointStartFive.setTextColor(Color.parseColor("#888888"))

        }
    }

    private fun getSearch(search: String) {
        // Each call takes a new sequence number. Example: typing "a" then "ab" sends requests 1
        // and 2; if response 1 arrives last, 1 != 2 and it is dropped, so older results never
        // overwrite newer ones.
        val seq = ++mSearchSeq
        val params = mapOf(
            "keyword" to search
        )
        HttpClient.post("/v2/yrooms/audio/interpk/search", params)
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String?,
                    baseResp: BaseResponse
                ) {
                    if (seq != mSearchSeq) return
                    if (errorCode == ApiEndpoints.defaultCode) {
                        val cylaRaSearchBean =
                            baseResp.parse(CylaRaOutsideSearchBean::class.java)

                        if (cylaRaSearchBean != null) {
                            val entities = cylaRaSearchBean.entities
                            // A failed parse, a null entity list or an empty entity list all fall
                            // through to the no-results view below.
                            if (entities != null && entities.isNotEmpty()) {
                                hasSearch(true)
                                setSearch(entities)
                                return
                            }
                        }
                        hasSearch(false)
                    } else {
                        // On a non-default error code, only the message is shown and the previous
                        // results stay on screen.
                        Utils.showToast(message)
                    }


                }
            })
    }

    // 设置有无搜索结果
    private fun hasSearch(hasSearch: Boolean) {
        // The start label under the list is visible only while there are results to choose from.
        if (hasSearch) {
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
    private fun initOutsidePkTime() {
        // Every entry whose time equals mOutsideTime is marked selected, so duplicate times are
        // all marked. If the value is absent from the list, nothing is marked. An empty list
        // leaves the strip without an adapter.
        val list = mDefaultOutsideTimes.map {
            CylaRaPkOutsideSelectTime(it, false)
        }.toMutableList()

        if (list.isNotEmpty()) {
            list.forEachIndexed { i, item ->
                if (item.time == mOutsideTime) {
                    list[i].isSelected = true
                }
            }

            binding.outsideRv.adapter = CylaRaPkSelectTimeAdapter(list).also { adapter ->
                adapter.setOnItemClickListener { _, _, position ->
                    if (position < list.size) {
                        ViewUtils.smoothScrollToPosition(binding.outsideRv, position)
                        list.forEachIndexed { i, item ->
                            if (i == position) {
                                mOutsideTime = item.time
                            }
                            // Example: with times [5, 10, 15], tapping position 2 sets
                            // mOutsideTime to 15 and leaves only index 2 selected.
                            item.isSelected = i == position
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The request goes out through the default EventBus. The dialog stays open after posting.
     */
    private fun invitePk(invite: PkRoomDetail) {
        org.greenrobot.eventbus.EventBus.getDefault().post(
            CylaRaOutsidePkOptionEvent.pkInvite(
                roomId,
                invite,
                mOutsideTime
            )
        )
    }

    /**
     * The list is cleared before being refilled, so results from earlier keywords never
     * accumulate.
     */
    private fun setSearch(searchList: List<PkRoomDetail>) {
        if (mPkFollowList.size > 0) {
            mPkFollowList.clear()
        }
        if (searchList.isNotEmpty()) {
            mPkFollowList.addAll(searchList)

        }

        mSearchAdapter?.notifyDataSetChanged()
    }


    /**
     * Only the cancel button is wired here; the other clicks are set up in initView.
     */
    override fun initClickListener() {
        binding.tvCancel.setSingleClick {
            dismiss()
        }
    }

    override fun initData() {
    }

    override fun initView() {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field yields empty text, which sends no request, so the last
                // results remain visible.
                if (s != null && s.isNotEmpty()) {
                    getSearch(s.toString())
                }
            }
        })

        mSearchAdapter = PkRoomAdapter(context, mPkFollowList)
        binding.pkAppointFollowRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.pkAppointFollowRecycler.adapter = mSearchAdapter

        // Null rooms from the adapter are ignored.
        mSearchAdapter?.setOnRoomClickListener { pkRoomDetail: PkRoomDetail? ->
            pkRoomDetail?.let { appointPkSearchListCheckChange(pkRoomDetail) }
        }

        // 初始化pk时长
        initOutsidePkTime()

        // Does nothing until a room has been invited, which is the case whenever the button is
        // still greyed out.
        binding.pkAppointStartFive.setSingleClick {
            if (mPkInvitedList.size > 0) {
                invitePk(mPkInvitedList[0])
            }
        }

        binding.tvClearInput.setSingleClick {
            binding.searchInput.setText("")
        }

        // The dialog opens in the no-results state until the first search succeeds.
        hasSearch(false)

        // Focus is requested and the soft keyboard shown only once the dialog is displayed, so the
        // search field has a visible window to take input.
        setOnShowListener {
            binding.searchInput.requestFocus()
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(binding.searchInput, 0)
        }

    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomPkOutsideSearchBinding {
        // The binding is inflated with the dialog's own layoutInflater; the inflater parameter is
        // not used.
        return AudioRoomPkOutsideSearchBinding.inflate(layoutInflater)
    }

    /**
     * Rows bind straight from the isSelected flags, which the click handler above updates before
     * redrawing.
     */
    private class CylaRaPkSelectTimeAdapter(data: List<CylaRaPkOutsideSelectTime>) :
        BaseQuickAdapter<CylaRaPkOutsideSelectTime, BaseViewHolder>(
            R.layout.item_audio_room_pk_outside_select_time,
            data
        ) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: CylaRaPkOutsideSelectTime) {
            holder.getView<TextView>(Id.tv_time).let {
                // The label is the number of minutes followed by the 分钟 suffix.
                it.text = "${item.time}分钟"
                // A rounded background is rebuilt on every bind, with its color chosen by the
                // selection state, so recycled rows always match their item.
                it.background = DrawableCreator.Builder()
                    .setCornersRadius(DimensConstants.px_dp22)
                    .setSolidColor(
                        Color.parseColor(if (item.isSelected) "#DC5DEC" else "#F4F4F4")
                    )
                    .build()
                it.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        if (item.isSelected) {
                            R.color.WhiteColor
                        } else {
                            R.color.color_888888
                        }
                    )
                )
            }
        }
    }

}
