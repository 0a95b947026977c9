package com.alsania.cylara.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alsania.cylara.bean.CylaRaMicGiftBean
import com.alsania.cylara.bean.CylaRaMicInfo
import com.alsania.cylara.bean.CylaRaMicInfos
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.pk.MicActionDialog
import com.alsania.cylara.pk.CylaRaNoticeDialog
import com.alsania.cylara.pk.MicApplyDialog
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences

/**
 * The seats of a voice room: the host seat (seat 0) above two rows of four, the room's coin total,
 * the room notice (CylaRaNoticeDialog; managers may edit it), the team PK bar and the cross-room PK bar. CylaRaMicManager feeds it seat, role and PK messages;
 * a tap on a free seat opens the seat actions (MicActionDialog) for a manager or, for a viewer, the
 * mic apply list (MicApplyDialog); on one's own seat the seat actions, on another's his card. Roles 10 (anchor), 11 (主持) and 12 (场控) manage the seats.
 */
class CylaRaMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val seatViews = ArrayList<CylaRaMicItemView>()
    private val seatInfos = arrayOfNulls<CylaRaMicInfo>(SEATS)
    private val totalText = TextView(context)
    private val applyText = TextView(context)
    private val noticeText = TextView(context)
    private val teamPkView = CylaRaTeamPkProgressView(context)
    private val outsidePkView = CylaRaTeamPkOutsideProgressView(context)
    private var activity: AudioShowActivity? = null
    private var myRole = 0
    private var living = true
    private var pkStarted = false
    private var outsidePkOpen = false

    /** Uid of the host seat (seat 0) as text; null while it is empty. */
    var zhuChiUid: String? = null
        private set

    init {
        orientation = VERTICAL
        teamPkView.visibility = GONE
        outsidePkView.visibility = GONE
        addView(teamPkView)
        addView(outsidePkView)
        val top = LinearLayout(context)
        top.gravity = Gravity.CENTER_VERTICAL
        totalText.setTextColor(Color.WHITE)
        applyText.text = "申请列表"
        applyText.setTextColor(Color.parseColor("#C773FF"))
        applyText.visibility = GONE
        applyText.setOnClickListener {
            activity?.let { MicApplyDialog(it, it.getRoomId(), isManager(), true, true).show() }
        }
        noticeText.text = "公告"
        noticeText.setTextColor(Color.WHITE)
        noticeText.setOnClickListener {
            activity?.let { CylaRaNoticeDialog(it, it.roomInfo.notice ?: "", it.getRoomId(), isManager()).show() }
        }
        val pad = (8 * resources.displayMetrics.density).toInt()
        top.setPadding(pad, pad, pad, pad)
        noticeText.setPadding(pad, 0, pad, 0)
        top.addView(totalText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        top.addView(noticeText)
        top.addView(applyText)
        addView(top)
        var row: LinearLayout? = null
        for (i in 0 until SEATS) {
            // seat 0 on its own row, then rows of four
            if (i == 0 || i % 4 == 1) {
                row = LinearLayout(context)
                row.gravity = Gravity.CENTER
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            val seat = CylaRaMicItemView(context)
            val num = i
            seat.setOnClickListener { onSeatClick(num) }
            seatViews.add(seat)
            row!!.addView(seat, LayoutParams(0, LayoutParams.WRAP_CONTENT, if (i == 0) 0.25f else 1f))
        }
        setTotalMoney(0)
    }

    fun setActivity(activity: AudioShowActivity) {
        this.activity = activity
        seatViews.forEach { it.setActivity(activity) }
    }

    fun setMyRole(role: Int) {
        myRole = role
        applyText.visibility = if (isManager()) VISIBLE else GONE
    }

    private fun isManager() = myRole == 10 || myRole == 11 || myRole == 12

    private fun myUid() = AppPreferences.getLoginInfo().userId

    fun setData(infos: CylaRaMicInfos) {
        for (i in 0 until SEATS) seatInfos[i] = null
        zhuChiUid = null
        infos.seatList.forEach { setDataSingle(it) }
        for (i in 0 until SEATS) if (seatInfos[i] == null) seatViews[i].setMicData(null)
        setTotalMoney(infos.totalValue.toLong())
    }

    fun setDataSingle(info: CylaRaMicInfo) {
        if (info.seatNum !in 0 until SEATS) return
        seatInfos[info.seatNum] = info
        seatViews[info.seatNum].setMicData(info)
        if (info.seatNum == 0) zhuChiUid = if (info.userId > 0) info.userId.toString() else null
    }

    fun setTotalMoney(total: Long) {
        totalText.text = "总贡献 $total"
    }

    /** Whether the hat game runs (its rule page opens from a seat's hat). */
    var hatRuleOn = false
        private set

    fun changeHatRuleStatus(on: Boolean) {
        hatRuleOn = on
    }

    fun changeLiveStatus(isOpen: Boolean) {
        living = isOpen
    }

    /** Seats held by users, for the gift panel (host first). */
    fun getMicList(): MutableList<CylaRaMicGiftBean> {
        val infos = CylaRaMicInfos(seatList = seatInfos.filterNotNull())
        return CylaRaMicGiftBean.fromMicInfoBean(infos)
    }

    /** The regular seat (1..8) that uid holds, or -1 (also for the host seat). */
    @JvmOverloads
    fun getMicSeatNum(uid: Int = myUid()): Int {
        for (i in 1 until SEATS) if (seatInfos[i]?.userId == uid) return i
        return -1
    }

    fun isOnAnchorMic(): Boolean = seatInfos[0]?.userId == myUid()

    fun isOnMic(): Boolean = isOnAnchorMic() || getMicSeatNum() != -1

    fun isStartPK(): Boolean = pkStarted || outsidePkOpen

    fun outsidePkIsOpen(): Boolean = outsidePkOpen

    private fun onSeatClick(seatNum: Int) {
        val act = activity ?: return
        val info = seatInfos[seatNum]
        val userId = if (info != null && info.userId > 0) info.userId else -1
        when {
            userId == -1 && !isManager() && seatNum > 0 && living -> MicApplyDialog(act, act.getRoomId(), false, true, true, seatNum).show()
            userId == -1 && isManager() -> MicActionDialog(act, -1, act.getRoomId(), seatNum, seatNum == 0, true).show()
            userId == myUid() -> MicActionDialog(act, userId, act.getRoomId(), seatNum, true).show()
            // another's seat: his card, where a manager's 管理 mutes him or moves him down (RoomRoleDialog)
            userId > 0 -> act.refreshRoomMode(userId)
        }
    }

    // ---- team PK inside the room ----

    fun startPk(remainingTime: Int, scores: List<Int>) {
        pkStarted = true
        teamPkView.visibility = VISIBLE
        teamPkView.startPkTimer(remainingTime)
        showScores(scores)
    }

    @JvmOverloads
    fun startPkPublish(remainingTime: Int, scores: List<Int>? = null) {
        pkStarted = true
        teamPkView.visibility = VISIBLE
        teamPkView.startPublishTimer(remainingTime)
        scores?.let { showScores(it) }
    }

    fun showPkStartAnimation(show: Boolean) {
        teamPkView.visibility = VISIBLE
    }

    fun showPkResult(scores: List<Int>) {
        showScores(scores)
    }

    private fun showScores(scores: List<Int>) {
        if (scores.size >= 2) teamPkView.updatePkScore(scores[0], scores[1])
    }

    fun endPk() {
        pkStarted = false
        teamPkView.onPkFinished()
        teamPkView.visibility = GONE
    }

    // ---- PK with another room ----

    fun startOutsidePk(infos: List<PkRoomDetail?>?, seconds: Int) {
        outsidePkOpen = true
        outsidePkView.visibility = VISIBLE
        seatViews.forEach { it.outsidePKSwitch(true) }
        outsidePkView.setCanClick(isManager()) // the room's managers open its PK from the timer
        outsidePkView.startPkTimer(seconds * 1000) // the timer counts milliseconds
        updateOutsidePkBar(infos)
    }

    fun startOutsidePkPerform(infos: List<PkRoomDetail?>?, fromStart: Boolean) {
        outsidePkOpen = true
        outsidePkView.visibility = VISIBLE
        outsidePkView.stopTimer()
        updateOutsidePkBar(infos)
    }

    fun updateOutsidePkBar(infos: List<PkRoomDetail?>?) {
        val list = infos?.filterNotNull() ?: return
        if (list.size >= 2) outsidePkView.updatePkScore(list[0].pkValue, list[1].pkValue)
    }

    fun setOutsidePkInfo(infos: List<PkRoomDetail?>?) {
        updateOutsidePkBar(infos)
    }

    fun endOutsidePk() {
        outsidePkOpen = false
        outsidePkView.onPkFinished()
        outsidePkView.visibility = GONE
        seatViews.forEach { it.outsidePKSwitch(false) }
    }

    companion object {
        const val SEATS = 9
    }
}
