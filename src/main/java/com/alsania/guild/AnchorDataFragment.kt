/*
 * Shows guild anchor statistics in two tabs: live anchors over a chosen week or month period, and
 * anchors who stopped showing. Each tab is drawn as a left and right RecyclerView pair whose
 * scrolling is kept in step. parseArguments only wires views and listeners. onLazyLoad starts
 * loading by fetching the period lists, picking the first period and requesting the default live
 * page. Column taps, period picks, week/month taps, page changes and tab switches set pageNum,
 * rebuild statDataList or stopShowList and call requestStatData or requestStopData. Those requests
 * append response rows, set the page count and hand the list to both adapters of the tab. The
 * companion-held dataType and periodType decide which tab and period kind these shared handlers
 * act on.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.AnchorDataFragmentBindingBase
import com.noober.background.drawable.DrawableCreator
import com.alsania.domain.AnchorPeriodData
import com.alsania.domain.AnchorStatData
import com.alsania.domain.AnchorStatStopShow
import com.alsania.domain.AnchorStopData
import com.alsania.domain.Period
import com.alsania.domain.TemplateClickBean
import com.alsania.domain.TimePeriodBean
import com.alsania.fragment.BaseLazyLoadFragment
import com.alsania.net.ApiEndpoints
import com.alsania.ui.CardActivity
import com.alsania.ui.show.AudioShowLauncher
import com.alsania.utils.DebugLog
import com.alsania.utils.SpaceItemDecoration
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import razerdp.basepopup.BasePopupWindow

class AnchorDataFragment : BaseLazyLoadFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; every use goes through ?., so a network
     * callback arriving after the view is gone leaves the UI untouched.
     */
    private var binding: AnchorDataFragmentBindingBase? = null
    /**
     * Created in setupTimePeriodPop; it is lateinit, so onDestroyView checks isInitialized before
     * dismissing it.
     */
    private lateinit var pop: TimePeriodPop            // PopupWindow
    /**
     * The selected period whose dtStart and dtEnd go into every live request. It is lateinit and
     * is assigned only by requestTimePeriods, a popup pick or a week/month tap, so any live
     * request before one of these has run would fail on access.
     */
    private lateinit var period: Period
    
    private var anchorDataAdapter: AnchorStatLeftAdapter? = null
    private var anchorStopDataAdapter: PeriodDataRightAdapter? = null
    private var anchorStatAdapter: GuildLeftAdapter? = null
    private var anchorStatStopAdapter: StopDataRightAdapter? = null
    /**
     * Leading sort-type entry from the latest live column tap; the page listener puts it back at
     * the head of statDataList when loading another page. Both tab clicks reset it to null.
     */
    private var selectedStatData : AnchorStatData? = null
    /**
     * Same role as selectedStatData for the stopped-anchor tab and stopShowList.
     */
    private var selectedStopShow : AnchorStatStopShow? = null
    /**
     * Last column tap, holding the column name and its sort type; null makes the page listener
     * fall back to the default request of the current tab.
     */
    private var clickTemplate:TemplateClickBean? = null

    var viewCache2: MutableMap<Int, View> = LinkedHashMap()


    companion object {
        // Kept in the companion, so it is shared by every instance of this fragment and outlives
        // view recreation. setupTabs resets it to "week", and week/month taps change it.
        // updateCurrentLabel and requestTimePeriods read it.
        private var periodType = "week"
        // Selects the tab that onReload, updateCurrentLabel and the page listener act on;
        // "anchor_live_data" means the live tab, any other value the stopped tab.
        private var dataType = "anchor_live_data"

        // Read-only access to the companion periodType, used by requestTimePeriods when choosing
        // which period list to show.
        fun getPeriodType(): String {
            return periodType
        }

    }
    
    /**
     * pageNum changes when the page control reports a page, and returns to 1 on sort changes,
     * period changes and tab switches.
     */
    private var pageNum = 1
    /**
     * Sent as the pageSize parameter. The page-count formulas divide by a literal 10, which
     * matches this value only while it stays 10.
     */
    private var pageSize = 10

    /**
     * weekPeriods and monthPeriods hold the server lists from requestTimePeriods. shownPeriods is
     * a copy of whichever one matches periodType; it is given to the popup, and its first entry
     * becomes period.
     */
    private val weekPeriods = mutableListOf<Period>()
    private val monthPeriods = mutableListOf<Period>()
    private val shownPeriods = mutableListOf<Period>()
    /**
     * Backing list handed to both live adapters. After a reset it holds at most one AnchorStatData
     * carrying the column sort types, and each response then appends its rows after that entry.
     */
    private val statDataList = mutableListOf<AnchorStatData>()
    /**
     * Backing list for both stopped-tab adapters, filled the same way as statDataList but with
     * AnchorStatStopShow entries.
     */
    private val stopShowList = mutableListOf<AnchorStatStopShow>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, and the binding is built from that root. This is the only
        // place binding gains a value.
        val rootView = View.inflate(activity, R.layout.fragment_anchor_data, null)
        binding = AnchorDataFragmentBindingBase.bind(rootView)
        return rootView
    }


    fun clearViewCache() {
        viewCache2.clear()
    }
    
    /**
     * All setup runs here and sends no requests. setupTabs goes first because it resets dataType
     * and periodType to the live tab and "week", which the later handlers depend on.
     */
    override fun parseArguments(savedInstanceState: Bundle?) {
        setupTabs()
        setupDataRecyclerViews()
        setupStatRecyclerViews()
        setupPageControl()
        setupTimePeriodPop()
        setupPopupTrigger()
    }
    
    /**
     * Only the period lists are fetched here; the first live data request follows from their
     * response.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        // 加载时间周期数据
        requestTimePeriods()
    }
    
    /**
     * performClick runs the matching tab listener, which resets paging and selection and reloads.
     * For the live tab this means fetching the periods again.
     */
    override fun onReload() {
        // 重新加载数据
        if (dataType == "anchor_live_data") {
            binding?.tvLiveTab?.performClick()
        } else {
            binding?.tvStopTab?.performClick()
        }
    }
    
    private fun setupDataRecyclerViews() {
        // Each list copies scroll deltas to its partner only while it is itself being dragged or
        // settling. The partner moved by scrollBy stays idle, so its own listener does not echo
        // the movement back and loop.
        binding?.rvLiveLeft?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding?.rvLiveRight?.scrollBy(dx, dy)
                }
            }
        })
        binding?.rvLiveRight?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding?.rvLiveLeft?.scrollBy(dx, dy)
                }
            }
        } )

        anchorDataAdapter = AnchorStatLeftAdapter()
        anchorStopDataAdapter = PeriodDataRightAdapter()
        // The same 8dp bottom spacing on both lists keeps their rows vertically aligned.
        binding?.rvLiveLeft?.addItemDecoration(SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f)))
        binding?.rvLiveRight?.addItemDecoration(SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f)))

        binding?.rvLiveLeft?.adapter = anchorDataAdapter
        binding?.rvLiveRight?.adapter = anchorStopDataAdapter

        // 设置左侧适配器刷新监听器
        anchorDataAdapter?.setLeftRefreshListener { template ->
            clickTemplate = template
            // A column tap always restarts at page 1 with an emptied list, so the response
            // replaces the rows rather than adding to them.
            pageNum = 1
            statDataList.clear()
            // Only the grade column builds a leading entry here: its sort type goes into
            // columnsAnchorLevelSortType and every other column gets 9999. Any other column name
            // leaves the list empty and selectedStatData unchanged.
            val statData: AnchorStatData? = if (template.clickColumns == "grade") {
                AnchorStatData(
                    columnsAnchorLevelSortType = template.clickColumnsSortType,
                    columnsMaiShiSortType = 9999,
                    columnsMiJinSortType = 9999,
                    columnsUserDaySortType = 9999,
                    columnsGameUserNumSortType = 9999,
                    columnsGameDiamondSortType = 9999
                )
            } else null
            if (statData != null) {
                statDataList.add(statData)
                selectedStatData = statData
            }
            // The column name and its sort type become orderBy and orderType, and the dates come
            // from period, so period must already be set.
            requestStatData(period.dtStart, period.dtEnd, template.clickColumns, template.clickColumnsSortType)
        }

        // 设置右侧适配器刷新监听器
        anchorStopDataAdapter?.setRightRefreshListener { template ->
            clickTemplate = template
            pageNum = 1
            statDataList.clear()
            // Each right-hand column maps to one field: useDay to columnsUserDaySortType,
            // gameUserNum to columnsGameUserNumSortType, workload to columnsMaiShiSortType,
            // gameDiamond to columnsGameDiamondSortType and diamond to columnsMiJinSortType. For
            // example, tapping "useDay" with sort type 1 gives columnsUserDaySortType = 1 and 9999
            // for the rest.
            val statData: AnchorStatData? = when (template.clickColumns) {
                "useDay" -> AnchorStatData(
                    columnsAnchorLevelSortType = 9999,
                    columnsMaiShiSortType = 9999,
                    columnsMiJinSortType = 9999,
                    columnsUserDaySortType = template.clickColumnsSortType,
                    columnsGameUserNumSortType = 9999,
                    columnsGameDiamondSortType = 9999,
                )
                "gameUserNum" -> AnchorStatData(
                    columnsAnchorLevelSortType = 9999,
                    columnsMaiShiSortType = 9999,
                    columnsMiJinSortType = 9999,
                    columnsUserDaySortType = 9999,
                    columnsGameUserNumSortType = template.clickColumnsSortType,
                    columnsGameDiamondSortType = 9999,
                )
                "workload" -> AnchorStatData(
                    columnsAnchorLevelSortType = 9999,
                    columnsMaiShiSortType = template.clickColumnsSortType,
                    columnsMiJinSortType = 9999,
                    columnsUserDaySortType = 9999,
                    columnsGameUserNumSortType = 9999,
                    columnsGameDiamondSortType = 9999,
                )
                "gameDiamond" -> AnchorStatData(
                    columnsAnchorLevelSortType = 9999,
                    columnsMaiShiSortType = 9999,
                    columnsMiJinSortType = 9999,
                    columnsUserDaySortType = 9999,
                    columnsGameUserNumSortType = 9999,
                    columnsGameDiamondSortType = template.clickColumnsSortType,
                )
                "diamond" -> AnchorStatData(
                    columnsAnchorLevelSortType = 9999,
                    columnsMaiShiSortType = 9999,
                    columnsMiJinSortType = template.clickColumnsSortType,
                    columnsUserDaySortType = 9999,
                    columnsGameUserNumSortType = 9999,
                    columnsGameDiamondSortType = 9999,
                )
                else -> null
            }
            if (statData != null) {
                statDataList.add(statData)
                selectedStatData = statData
            }
            requestStatData(period.dtStart, period.dtEnd, template.clickColumns, template.clickColumnsSortType)
        }

        // 设置左侧适配器的子项点击监听器
        anchorDataAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val rowData = adapter.data[position] as AnchorStatData
            // A row with liveStatus 1 enters its room by roomid. Any other status opens
            // CardActivity with the row's uid under the "id" extra.
            if (rowData.liveStatus == 1) {
                AudioShowLauncher.enterRoomWithProtocol(context, rowData.roomid, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", rowData.uid)
                startActivity(intent)
            }
        }
    }
    
    /**
     * Mirrors setupDataRecyclerViews for the stopped-anchor lists: linked scrolling, spacing,
     * column-tap reloads and row taps.
     */
    private fun setupStatRecyclerViews() {
        binding?.rvStopLeft?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding?.rvStopRight?.scrollBy(dx, dy)
                }
            }
        })
        binding?.rvStopRight?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding?.rvStopLeft?.scrollBy(dx, dy)
                }
            }
        } )

        anchorStatAdapter = GuildLeftAdapter()
        anchorStatStopAdapter = StopDataRightAdapter()
        binding?.rvStopLeft?.addItemDecoration(SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f)))
        binding?.rvStopRight?.addItemDecoration(SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f)))

        binding?.rvStopLeft?.adapter = anchorStatAdapter
        binding?.rvStopRight?.adapter = anchorStatStopAdapter

        // 设置左侧适配器刷新监听器
        anchorStatAdapter?.setLeftRefreshListener { template ->
            clickTemplate = template
            pageNum = 1
            stopShowList.clear()
            // As on the live tab, only grade builds a leading entry, with its sort type in
            // columnsAnchorLevelSortType and 9999 in the three other fields.
            val statStopShow: AnchorStatStopShow? = if (template.clickColumns == "grade") {
                AnchorStatStopShow(
                    columnsAnchorLevelSortType = template.clickColumnsSortType,
                    columnsFirstShowSortType = 9999,
                    columnsLastShowSortType = 9999,
                    columnsOffShowDayNumSortType = 9999,
                )
            } else null
            if (statStopShow != null) {
                stopShowList.add(statStopShow)
                selectedStopShow = statStopShow
            }
            requestStopData(template.clickColumns, template.clickColumnsSortType)
        }

        // 设置右侧适配器刷新监听器
        anchorStatStopAdapter?.setRightRefreshListener { template ->
            clickTemplate = template
            pageNum = 1
            stopShowList.clear()
            // firstShowDateStr maps to columnsFirstShowSortType, lastShowDateStr to
            // columnsLastShowSortType and offShowDayNum to columnsOffShowDayNumSortType. Any other
            // column yields no leading entry.
            val statStopShow: AnchorStatStopShow? = when (template.clickColumns) {
                "firstShowDateStr" -> AnchorStatStopShow(
                    columnsAnchorLevelSortType = 9999,
                    columnsFirstShowSortType = template.clickColumnsSortType,
                    columnsLastShowSortType = 9999,
                    columnsOffShowDayNumSortType = 9999,
                )
                "lastShowDateStr" -> AnchorStatStopShow(
                    columnsAnchorLevelSortType = 9999,
                    columnsFirstShowSortType = 9999,
                    columnsLastShowSortType = template.clickColumnsSortType,
                    columnsOffShowDayNumSortType = 9999,
                )
                "offShowDayNum" -> AnchorStatStopShow(
                    columnsAnchorLevelSortType = 9999,
                    columnsFirstShowSortType = 9999,
                    columnsLastShowSortType = 9999,
                    columnsOffShowDayNumSortType = template.clickColumnsSortType,
                )
                else -> null
            }
            if (statStopShow != null) {
                stopShowList.add(statStopShow)
                selectedStopShow = statStopShow
            }
            requestStopData(template.clickColumns, template.clickColumnsSortType)
        }

        // 设置左侧适配器的子项点击监听器
        anchorStatAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.data[position] as AnchorStatStopShow
            // Same routing as on the live tab: liveStatus 1 enters the room, and anything else
            // opens CardActivity with the uid.
            if (item.liveStatus == 1) {
                AudioShowLauncher.enterRoomWithProtocol(context, item.roomid, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", item.uid)
                startActivity(intent)
            }
        }
    }

    /**
     * Reads dataType, periodType and period.current, so each caller sets periodType and period
     * before calling it. For example, on the live tab with "month" and a current period, the label
     * shows the month text. INVISIBLE keeps the label's space in the layout.
     */
    private fun updateCurrentLabel() {
        val isLiveData = (dataType == "anchor_live_data")
        if (isLiveData) {
            if (periodType=="week"){
                if (period.current) {
                    binding?.tvCurrentLabel?.visibility = View.VISIBLE
                    binding?.tvCurrentLabel?.text = "本周"
                } else binding?.tvCurrentLabel?.visibility = View.INVISIBLE
            }else{
                if (period.current) {
                    binding?.tvCurrentLabel?.visibility = View.VISIBLE
                    binding?.tvCurrentLabel?.text = "本月"
                } else binding?.tvCurrentLabel?.visibility = View.INVISIBLE
            }
        } else {
            // The stopped tab never shows the current-period label.
            binding?.tvCurrentLabel?.visibility = View.INVISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupTimePeriodPop() {
        // Built once per view, with outside taps dismissing it. Its period list comes later from
        // setPeriods, once requestTimePeriods or a week/month tap has filled shownPeriods.
        pop = TimePeriodPop(requireActivity()).apply {
            setWidth(SizeUtils.dp2px(164f))
            setOutSideDismiss(true)
            setBackgroundColor(0)

            setPopupGravity(80)
            // Runs when a period is picked: the chosen period replaces the field, paging restarts
            // and the range text is updated.
            setTimePeriodListener {
                this@AnchorDataFragment.period = it
                pageNum = 1
                binding?.tvPeriod?.text = "${it.startDateStr}-${it.endDateStr}"
                dismiss()
                // The label is refreshed before the default live request. clickTemplate is left as
                // it was, so a later page change goes back to the last tapped column order rather
                // than the default.
                updateCurrentLabel()

                // 日期变化后刷新数据
                requestDefaultStatData()
            }
            // Restores the down arrow however the popup closes, whether by a pick or an outside
            // tap.
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    binding?.ivArrow?.setImageResource(R.drawable.icon_purple_arrow_down)
                }
            })

        }
    }

    private fun setupPopupTrigger() {
        binding?.layoutPeriodSelect?.setOnClickListener {
            binding?.ivArrow?.setImageResource(R.drawable.icon_purple_arrow_up)

            // The arrow flips up before showing, and the dismiss listener flips it back; the popup
            // is anchored to the period selector.
            pop.showPopupWindow(binding?.layoutPeriodSelect)
        }
    }
    
    /**
     * The dialog is closed when the response arrives. A successful response then opens it again
     * through the requestStatData call that follows.
     */
    private fun requestTimePeriods() {
        // The loading dialog is shown before the request and closed in the callback whatever the
        // code.
        showLoadingDialog()
        val params = mapOf<String, Any>()
        
        ApiClient.get(ApiEndpoints.anchorPeriodListUrl, params)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, response: BaseResponse?) {
                    dismissLoadingDialog()
                    // Nothing changes unless the code is 0 and a response is present.
                    if (code == 0 && response != null) {
                        val timePeriodBean = response.getDataAs(TimePeriodBean::class.java) 
                        // The whole update depends on the week list alone being non-empty; the
                        // month list is copied without its own check.
                        if (timePeriodBean.weekPeriodList.isNotEmpty()) {
                            weekPeriods.clear()
                            weekPeriods.addAll(timePeriodBean.weekPeriodList)
                            
                            monthPeriods.clear()
                            monthPeriods.addAll(timePeriodBean.monthPeriodList)
                            
                            shownPeriods.clear()
                            // The list is chosen from the current periodType, so reloading the
                            // live tab after a month tap keeps showing month periods.
                            val currentPeriodType = getPeriodType()
                             if (currentPeriodType == "week") {
                                shownPeriods.addAll(weekPeriods)
                            } else {
                                shownPeriods.addAll(monthPeriods)
                            }
                            
                            // The first shown period becomes both the displayed range and period,
                            // and the popup gets the same list.
                            binding?.tvPeriod?.text = shownPeriods[0].startDateStr + "-" + shownPeriods[0].endDateStr
                            pop.setPeriods(shownPeriods)
                            period = shownPeriods[0]
                            updateCurrentLabel()
                            
                            // Runs only after period has been assigned just above, since the live
                            // request reads it.
                            requestDefaultStatData()
                        }
                    }
                }
            })
    }
    
    /**
     * Restarts the live list with a default-constructed AnchorStatData and orders by "diamond"
     * with type 1. pageNum and clickTemplate are left unchanged, so the caller decides which page
     * is fetched.
     */
    private fun requestDefaultStatData() {
        val statData = AnchorStatData()
        statDataList.clear()
        statDataList.add(statData)

        val startTime = period.dtStart
        requestStatData(startTime,period.dtEnd, "diamond", 1)
    }
    
    /**
     * Restarts the stopped list with a default AnchorStatStopShow and orders by "offShowDayNum"
     * with type 0, at the current pageNum.
     */
    private fun requestDefaultStopData() {
        val statStopShow = AnchorStatStopShow()
        stopShowList.clear()
        stopShowList.add(statStopShow)

        requestStopData("offShowDayNum",0)
    }

    /**
     * Sends only paging and ordering; no period dates are sent for stopped anchors.
     */
    private fun requestStopData(orderBy: String, orderType: Int) {
        showLoadingDialog()
        val params = mapOf<String, Any>(
            "pageSize" to pageSize,
            "page" to pageNum,
            "orderBy" to orderBy,
            "orderType" to orderType
        )

        ApiClient.get(ApiEndpoints.anchorStatStopShowUrl, params)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, response: BaseResponse?) {
                    dismissLoadingDialog()
                    // On a failing code the adapters still receive stopShowList as it stands,
                    // which holds at most the leading entry. A 0 code with no response changes
                    // nothing.
                    if (code != 0) {
                        anchorStatAdapter?.setNewData(stopShowList)
                        anchorStatStopAdapter?.setNewData(stopShowList)
                    }
                    if (code == 0 && response != null) {
                        val bean = response.getDataAs(AnchorStopData::class.java)
                        if (bean != null) {
                            // Ceiling division by 10: totalCount 23 gives 2 remainder 3, so 3
                            // pages; 20 gives exactly 2; 0 gives 0.
                            val pageCount = if (bean.totalCount%10 >0) bean.totalCount/10+1 else bean.totalCount/10
                            DebugLog.logError("ToadyDataFragment---pager",pageCount.toString())
                            binding?.pageControl?.setTotalPage(pageCount)
                            // The description of the stopped period is taken from the response.
                            binding?.tvStopPeriodDesc?.text = bean.stopShowPeriodDesc
                            val list = bean.anchorStatStopShowList
                            // An empty page shows tvEmpty and hides the stopped layout, but the
                            // adapters are still given the list below.
                            if (list.isNotEmpty()) {
                                stopShowList.addAll(list)
                                binding?.tvEmpty?.visibility = View.GONE
                                binding?.layoutStopData?.visibility = View.VISIBLE
                            } else {
                                binding?.tvEmpty?.visibility = View.VISIBLE
                                binding?.layoutStopData?.visibility = View.GONE
                            }
                            anchorStatAdapter?.setNewData(stopShowList)
                            anchorStatStopAdapter?.setNewData(stopShowList)
                        }
                    }
                }
            })
    }

    /**
     * Live request for one page over dtStart..dtEnd, ordered by orderBy and orderType. The
     * response rows are appended to whatever the caller left in statDataList.
     */
    private fun requestStatData(dtStart: Int, dtEnd: Int, orderBy: String, orderType: Int) {
        showLoadingDialog()
        val params = mapOf<String, Any>(
            "dtStart" to dtStart,
            "dtEnd" to dtEnd,
            "pageSize" to pageSize,
            "page" to pageNum,
            "orderBy" to orderBy,
            "orderType" to orderType
        )
        
        ApiClient.get(ApiEndpoints.anchorStatPeriodDataUrl, params)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, response: BaseResponse?) {
                    dismissLoadingDialog()
                    // On a failing code both live adapters get the list as it stands, holding at
                    // most its leading entry.
                    if (code != 0) {
                        anchorDataAdapter?.setNewData(statDataList)
                        anchorStopDataAdapter?.setNewData(statDataList)
                    }
                    if (code == 0 && response != null) {
                        val bean = response.getDataAs(AnchorPeriodData::class.java)
                        if (bean != null) {
                            // Same ceiling rule as the stopped tab: 23 rows give 3 pages and 10
                            // rows give 1.
                            val pageCount = if (bean.totalCount%10 >0) bean.totalCount/10+1 else bean.totalCount/10
                            DebugLog.logError("ToadyDataFragment---pager",pageCount.toString())
                            binding?.pageControl?.setTotalPage(pageCount)
                            val list = bean.anchorStatDataList
                            var hasData = list.isNotEmpty()
                            // An empty result hides the live layout and shows tvEmpty; rows are
                            // appended only when present.
                            if (hasData) {
                                statDataList.addAll(list)
                                binding?.tvEmpty?.visibility = View.GONE
                                binding?.layoutLiveData?.visibility = View.VISIBLE
                            } else {
                                binding?.tvEmpty?.visibility = View.VISIBLE
                                binding?.layoutLiveData?.visibility = View.GONE
                            }
                            anchorDataAdapter?.setNewData(statDataList)
                            anchorStopDataAdapter?.setNewData(statDataList)
                        }
                    }
                }
            })
    }

    
    /**
     * The reported page becomes pageNum, and the active tab's list is rebuilt for that page.
     */
    private fun setupPageControl() {
        binding?.pageControl?.setPageChangeListener { _, page ->
            pageNum = page
            if (dataType == "anchor_live_data") {
                // With no column tapped, the default request of the tab reloads at the new page.
                if (clickTemplate == null){
                    requestDefaultStatData()
                }else{
                    // The saved leading entry is put back first, so the column sort state carries
                    // over to every page of the same ordering.
                    statDataList.clear()
                    statDataList.add(selectedStatData!!)
                    requestStatData(period.dtStart,
                        period.dtEnd,
                        clickTemplate!!.clickColumns,
                        clickTemplate!!.clickColumnsSortType)
                }
            } else {
                if (clickTemplate == null){
                    requestDefaultStopData()
                }else{
                    stopShowList.clear()
                    stopShowList.add(selectedStopShow!!)
                    requestStopData(clickTemplate!!.clickColumns,
                        clickTemplate!!.clickColumnsSortType)

                }
            }
        }
    }
    private fun setupTabs() {
        // Both tabs share these two drawables; a click swaps them between the tabs together with
        // the text colours.
        val checkedBackground = DrawableCreator.Builder().apply {
            setCornersRadius(SizeUtils.dp2px(4f).toFloat())
            setStrokeColor(Color.parseColor("#AF6AFF"))
            setSolidColor(Color.parseColor("#FFFFFF"))
            setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        }.build()
        val unCheckedBackground = DrawableCreator.Builder().apply {
            setCornersRadius(SizeUtils.dp2px(4f).toFloat())
            setStrokeColor(Color.parseColor("#E6E6E6"))
            setSolidColor(Color.parseColor("#FFFFFF"))
            setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        }.build()

        // Resets the companion state, which would otherwise keep the values left by an earlier
        // instance of this fragment.
        dataType = "anchor_live_data"
        periodType = "week"
        binding?.tvLiveTab?.background = checkedBackground
        binding?.tvLiveTab?.setTextColor(Color.parseColor("#AF6AFF"))
        binding?.tvStopTab?.background = unCheckedBackground
        binding?.tvStopTab?.setTextColor(Color.parseColor("#E6E6E6"))
        
        binding?.tvStopPeriodDesc?.visibility = View.GONE
        binding?.layoutLiveFilter?.visibility = View.VISIBLE
        binding?.layoutLiveHeader?.visibility = View.VISIBLE
        binding?.layoutStopHeader?.visibility = View.GONE

        // 已停播主播
        binding?.tvStopTab?.setOnClickListener { TVLabel ->
            TVLabel.background = checkedBackground
            (TVLabel as TextView).setTextColor(Color.parseColor("#AF6AFF"))
            
            // The stopped tab shows the period description and its own header, and hides the live
            // filter, live header and current label.
            binding?.tvStopPeriodDesc?.visibility = View.VISIBLE
            binding?.layoutLiveFilter?.visibility = View.GONE
            binding?.layoutLiveHeader?.visibility = View.GONE
            binding?.layoutStopHeader?.visibility = View.VISIBLE
            binding?.tvCurrentLabel?.visibility = View.INVISIBLE
            
            binding?.tvLiveTab?.background = unCheckedBackground
            binding?.tvLiveTab?.setTextColor(Color.parseColor("#E6E6E6"))
            
            // Switching tabs resets paging, the column selection and both saved entries, so the
            // page listener falls back to the default stopped request.
            dataType = "anchor_stop_data"
            pageNum = 1
            binding?.layoutLiveData?.visibility = View.GONE

            clickTemplate = null
            selectedStopShow = null
            selectedStatData = null
            // Loads page 1 of the stopped tab in its default order.
            requestDefaultStopData()

        }
        
        // 直播主播
        binding?.tvLiveTab?.setOnClickListener { TVLabel ->
            TVLabel.background = checkedBackground
            (TVLabel as TextView).setTextColor(Color.parseColor("#AF6AFF"))
            // Restores the live filter and live header and hides the stopped-tab views.
            binding?.tvStopPeriodDesc?.visibility = View.GONE
            binding?.layoutLiveFilter?.visibility = View.VISIBLE
            binding?.layoutLiveHeader?.visibility = View.VISIBLE
            binding?.layoutStopHeader?.visibility = View.GONE
            
            binding?.tvStopTab?.background = unCheckedBackground
            binding?.tvStopTab?.setTextColor(Color.parseColor("#E6E6E6"))
            
            // The same resets as the stopped tab, applied before the periods are fetched again.
            dataType = "anchor_live_data"
            pageNum = 1
            binding?.layoutStopData?.visibility = View.GONE
            clickTemplate = null
            selectedStopShow = null
            selectedStatData = null


            // Refetching the periods chooses the first period again and then loads the default
            // live data. periodType is kept, so a month choice survives the switch.
            requestTimePeriods()
        }

        // 周
        binding?.layoutWeek?.setOnClickListener {
            // Ignored until requestTimePeriods has filled the list, which also keeps
            // shownPeriods[0] from being read on an empty list.
            if (weekPeriods.isEmpty()) return@setOnClickListener
            pageNum = 1
            binding?.ivWeekCheck?.setImageResource(R.drawable.icon_square_selected)
            binding?.ivMonthCheck?.setImageResource(R.drawable.icon_square_not_selected)
            
            // periodType must change before updateCurrentLabel, because the label text depends on
            // it.
            periodType = "week"  // 先设置periodType
            shownPeriods.clear()
            shownPeriods.addAll(weekPeriods)
            period = shownPeriods[0]
            updateCurrentLabel()  // 调用方法更新标签

            binding?.tvPeriod?.text = "${period.startDateStr}-${period.endDateStr}"
            // The popup gets the new list, and the first week becomes the selected period.
            pop.setPeriods(shownPeriods)
            requestDefaultStatData()
        }

        // 月
        binding?.layoutMonth?.setOnClickListener {
            // Same guard and steps as the week tap, using monthPeriods and "month".
            if (monthPeriods.isEmpty()) return@setOnClickListener
            pageNum = 1
            binding?.ivWeekCheck?.setImageResource(R.drawable.icon_square_not_selected)
            binding?.ivMonthCheck?.setImageResource(R.drawable.icon_square_selected)

            periodType = "month"  // 先设置periodType
            shownPeriods.clear()
            shownPeriods.addAll(monthPeriods)
            period = shownPeriods[0]
            updateCurrentLabel()  // 调用方法更新标签

            binding?.tvPeriod?.text = "${period.startDateStr}-${period.endDateStr}"
            pop.setPeriods(shownPeriods)
            requestDefaultStatData()
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // pop is lateinit, so it is dismissed only if setupTimePeriodPop has run.
        if (::pop.isInitialized) pop.dismiss()
        // Nulling the binding and the adapters turns later network callbacks into no-ops for the
        // UI. The data lists themselves are kept.
        binding = null
        anchorDataAdapter = null
        anchorStopDataAdapter = null
        anchorStatAdapter = null
        anchorStatStopAdapter = null
        // Empties viewCache2 along with the other view-bound state.
        clearViewCache()
    }
}
