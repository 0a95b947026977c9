/*
 * Shows a guild's figures for the day: four summary cards, an hourly line chart in a collapsible
 * panel, and a paged two-part anchor table whose columns can be sorted. Once the view is bound,
 * parseArguments wires the header, the expand panel and the page control, and initListeners builds
 * the two RecyclerViews. onLazyLoad and onReload then send three separate GET requests, and each
 * callback changes the UI only when returnCode is 0, except the table request, which also
 * refreshes the adapters on failure. The table rows live in the shared anchors list, which both
 * adapters receive and into which a DailyAnchor carrying sort settings is put before any page
 * rows. The current page, the last column click and its sort entry are kept in fields so that
 * paging repeats the same sort.
 */
package com.alsania.guild

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.elbedex.ui.R
import com.elbedex.ui.binding.TodayDataBinding
import com.alsania.domain.AnchorData
import com.alsania.domain.DailyAnchor
import com.alsania.domain.Entity
import com.alsania.domain.RealTimeMiJin
import com.alsania.domain.Statistics
import com.alsania.domain.TemplateClickBean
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

/**
 * Overrides the BaseLazyLoadFragment hooks parseArguments, initListeners, onLazyLoad and onReload.
 * Loading starts only from the lazy-load and reload hooks, never from onCreateView.
 */
class TodayDataFragment : BaseLazyLoadFragment() {
    /**
     * Set in onCreateView. Every view access goes through it with safe calls, so calls made before
     * it is set do nothing.
     */
    private var binding: TodayDataBinding?=null
    private var lineChart: LineChart? = null
    private var anchorAdapter: DailyAnchorLeftAdapter? = null
    private var templateAdapter: DataRightAdapter? = null
    /**
     * The header layout taken from the binding and assigned in initHeader. Card, expand-panel and
     * chart lookups search only inside it, so they find nothing until initHeader has run.
     */
    private var rootView: View? = null
    /**
     * The sort entry built by the last left or right column click. Page changes put it back at the
     * head of anchors.
     */
    private var selectedAnchor: DailyAnchor? = null
    /**
     * The last column click. While it is null, page changes fall back to the default diamond sort
     * through resetAndLoadAnchors.
     */
    private var clickTemplate: TemplateClickBean? = null

    /**
     * One list handed to both adapters, so index i in the left and right lists refers to the same
     * anchor. It is cleared and refilled on each load, never replaced.
     */
    private var anchors:MutableList<DailyAnchor> = ArrayList()
    private var pageSize = 10
    /**
     * The current page. It is changed by the page control and set back to 1 only by onReload, and
     * column clicks reload this page rather than page 1.
     */
    private var page = 1

    /**
     * Explanation text from the last successful anchor load, shown by the description popup in
     * initHeader.
     */
    private var desc = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = View.inflate(getActivity(), R.layout.fragment_today_data,null)
        // initHeader reads binding.headerLayout, so it finds nothing if it runs before this
        // assignment.
        binding= TodayDataBinding.bind(view)
        return view
    }





    /**
     * 绑定钻石收入数据
     */
    private fun bindDiamondCard(stats: Statistics) {
        // Each card includes the same item layout, so lookups are made inside this card's
        // container to reach its own copies of the shared ids.
        val card = rootView?.findViewById<android.view.View>(R.id.form_card_today_data1)
        card?.findViewById<TextView?>(R.id.form_card_item_title_tv)?.text = "收获蜜金"
        val formatted = FormatUtils.formatCount(stats.diamond.toString())
     val numberTv =   card?.findViewById<TextView>(R.id.form_card_item_number)
        // Long formatted values get the smaller size so they fit. A result of 8 characters is set
        // at 19, one of 7 or fewer at 23.
        if (formatted.length > 7) {
            numberTv?.textSize = 19f
        }else{
            numberTv?.textSize = 23f
        }
        numberTv?.text = formatted
        card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text = "较昨日"
        // The boolean alone picks the icon and colour. The text beside them is diaIncDailyStr
        // exactly as received, with no sign added here.
        if (stats.diaIncDaily) {
            card?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)?.setImageResource(R.drawable.icon_guild_increase)
            // The colour is applied only while an activity is attached, but the icon is set either
            // way.
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.setTextColor(res.getColor(R.color.color_guild_increase))
            }
        } else {
            card?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)?.setImageResource(R.drawable.icon_guild_decline)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.setTextColor(res.getColor(R.color.color_guild_decline))
            }
        }
        card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text = stats.diaIncDailyStr
        card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_title)?.text = "较上周同期"
        // The weekly comparison follows the same rule, using diaIncWeekly for the direction and
        // diaIncWeeklyStr for the text.
        if (stats.diaIncWeekly) {
            card?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)?.setImageResource(R.drawable.icon_guild_increase)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.setTextColor(res.getColor(R.color.color_guild_increase))
            }
        } else {
            card?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)?.setImageResource(R.drawable.icon_guild_decline)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.setTextColor(res.getColor(R.color.color_guild_decline))
            }
        }
        card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.text = stats.diaIncWeeklyStr
    }

    /**
     * 绑定开播人数数据
     */
    private fun bindLiveCard(stats: Statistics) {
        // Uses the same card layout as the diamond card, but the count is written with toString
        // and a fixed text size.
        val card = rootView?.findViewById<android.view.View>(R.id.form_card_today_data2)
        card?.findViewById<TextView?>(R.id.form_card_item_title_tv)?.text = "开播人数"
        card?.findViewById<TextView>(R.id.form_card_item_number)?.text = stats.liveNum.toString()
        card?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_title)?.text = "较昨日"
        // A true flag gives the increase icon and colour, false gives the decline ones, even when
        // the change is zero.
        if (stats.liveIncDaily) {
            card?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)?.setImageResource(R.drawable.icon_guild_increase)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.setTextColor(res.getColor(R.color.color_guild_increase))
            }
        } else {
            card?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)?.setImageResource(R.drawable.icon_guild_decline)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.setTextColor(res.getColor(R.color.color_guild_decline))
            }
        }
        // The daily and weekly changes arrive as numbers and are shown with toString, unlike the
        // preformatted strings on the diamond card.
        card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text = stats.liveIncDailyNum.toString()
        card?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_title)?.text = "较上周同期"
        if (stats.liveIncWeekly) {
            card?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)?.setImageResource(R.drawable.icon_guild_increase)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.setTextColor(res.getColor(R.color.color_guild_increase))
            }
        } else {
            card?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)?.setImageResource(R.drawable.icon_guild_decline)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.setTextColor(res.getColor(R.color.color_guild_decline))
            }
        }
        card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.text = stats.liveIncWeeklyNum.toString()
    }

    /**
     * 绑定当前在播数据
     */
    private fun bindOnShowCard(stats: Statistics) {
        // Same pattern as the live card, filled from the onShow fields.
        val card = rootView?.findViewById<android.view.View>(R.id.form_card_today_data3)
        card?.findViewById<TextView?>(R.id.form_card_item_title_tv)?.text = "当前在播"
        card?.findViewById<TextView>(R.id.form_card_item_number)?.text = stats.onShowNum.toString()
        card?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_title)?.text = "较昨日"
        if (stats.onShowIncDaily) {
            card?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)?.setImageResource(R.drawable.icon_guild_increase)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.setTextColor(res.getColor(R.color.color_guild_increase))
            }
        } else {
            card?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)?.setImageResource(R.drawable.icon_guild_decline)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.setTextColor(res.getColor(R.color.color_guild_decline))
            }
        }
        card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text = stats.onShowIncDailyNum.toString()
        card?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_title)?.text = "较上周同期"
        if (stats.onShowIncWeekly) {
            card?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)?.setImageResource(R.drawable.icon_guild_increase)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.setTextColor(res.getColor(R.color.color_guild_increase))
            }
        } else {
            card?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)?.setImageResource(R.drawable.icon_guild_decline)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.setTextColor(res.getColor(R.color.color_guild_decline))
            }
        }
        card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.text = stats.onShowIncWeeklyNum.toString()
    }

    /**
     * 绑定新增主播数据
     */
    private fun bindFreshAnchorCard(stats: Statistics) {
        // Same pattern again, filled from the freshAnchor fields.
        val card = rootView?.findViewById<android.view.View>(R.id.form_card_today_data4)
        card?.findViewById<TextView?>(R.id.form_card_item_title_tv)?.text = "新增主播"
        card?.findViewById<TextView>(R.id.form_card_item_number)?.text = stats.freshAnchor.toString()
        card?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_title)?.text = "较昨日"
        if (stats.freshAnchorIncDaily) {
            card?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)?.setImageResource(R.drawable.icon_guild_increase)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.setTextColor(res.getColor(R.color.color_guild_increase))
            }
        } else {
            card?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)?.setImageResource(R.drawable.icon_guild_decline)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.setTextColor(res.getColor(R.color.color_guild_decline))
            }
        }
        card?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text = stats.freshAnchorIncDailyNum.toString()
        card?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_title)?.text = "较上周同期"
        if (stats.freshAnchorIncWeekly) {
            card?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)?.setImageResource(R.drawable.icon_guild_increase)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.setTextColor(res.getColor(R.color.color_guild_increase))
            }
        } else {
            card?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)?.setImageResource(R.drawable.icon_guild_decline)
            activity?.resources?.let { res ->
                card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.setTextColor(res.getColor(R.color.color_guild_decline))
            }
        }
        card?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.text = stats.freshAnchorIncWeeklyNum.toString()
    }

    /**
     * curDay is 1 both here and in the anchor request. A non-zero returnCode or missing data
     * leaves the cards showing their previous values.
     */
    private fun loadStatistics() {
        ApiClient.get(
            ApiEndpoints.dailySummaryUrl,
            mapOf("curDay" to 1)
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(returnCode: Int, msg: String, response: BaseResponse?) {
                if (returnCode == 0) {
                    response?.let { resp ->
                        val stats = resp.getDataAs(Statistics::class.java)
                        stats?.let {
                            // All four cards are filled from one Statistics object, so they always
                            // reflect the same response.
                            bindDiamondCard(it)
                            bindLiveCard(it)
                            bindOnShowCard(it)
                            bindFreshAnchorCard(it)
                        }
                    }
                }
            }
        })
    }

    /**
     * A non-zero returnCode leaves the chart unchanged, while an empty entities list empties its
     * line through updateChart.
     */
    private fun loadRealTimeChart() {
        ApiClient.get(
            ApiEndpoints.realtimeDiamondUrl,
            emptyMap()
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(returnCode: Int, msg: String, response: BaseResponse?) {
                if (returnCode == 0) {
                    response?.let { resp ->
                        val data = resp.getDataAs(RealTimeMiJin::class.java)
                        data?.let {
                            updateChart(it.entities)
                        }
                    }
                }
            }
        })
    }

    /**
     * Starts the default diamond sort with sortType 1 for the current page. The default
     * DailyAnchor fills position 0 of both adapters before any rows arrive. page is not changed
     * here, so callers that need page 1 must set it first, as onReload does.
     */
    private fun resetAndLoadAnchors() {
        anchors.clear()
        val firstAnchor = DailyAnchor()
        anchors.add(firstAnchor)
        loadAnchorPage(page,"diamond",1)
    }

    /**
     * The page parameter shadows the field, and callers pass the field. Callers must clear anchors
     * and add any sort entry first, because results are appended to whatever anchors already
     * holds.
     */
    private fun loadAnchorPage(page: Int,columns: String,sortType: Int) {
        // Dismissed at the start of the callback whatever the returnCode.
        showLoadingDialog()
        ApiClient.get(
            ApiEndpoints.dailyAnchorUrl,
            mapOf(
                "curDay" to 1,
                "pageSize" to pageSize,
                "page" to page,
                "orderBy" to columns,
                "orderType" to sortType,
            )
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(returnCode: Int, msg: String, response: BaseResponse?) {
                // The dialog is dismissed before returnCode is checked, so it also closes on
                // failure. On failure anchors has already been cleared, so the adapters are given
                // the cleared list again.
                dismissLoadingDialog()
                if (returnCode != 0) {
                    anchorAdapter?.setNewData(anchors)
                    templateAdapter?.setNewData(anchors)
                }
                if (returnCode == 0) {
                    response?.let { resp ->
                        val data = resp.getDataAs(AnchorData::class.java)
                        // The page total is totalCount divided by 10, rounded up. For example, 25
                        // leaves remainder 5, giving 2 + 1 = 3 pages, while 20 gives exactly 2.
                        data?.let { anchorData ->

                            val totalPages = if(anchorData.totalCount % 10 >0 ){anchorData.totalCount/10+1}else{anchorData.totalCount/10}
                            DebugLog.logError("ToadyDataFragment---pager",totalPages.toString())
                            // The total is reset on each successful load, so the page control
                            // follows the latest totalCount.
                            binding?.pageControl?.setTotalPage(totalPages)
                            // Stored even when the page is empty, so the popup text follows the
                            // latest response.
                            desc = anchorData.desc
                            val count = anchorData.dailyAnchorDataList.size
                            // Visibility depends only on this page's rows, not on the sort entry
                            // already in anchors. An empty page hides the table even though
                            // anchors still holds that entry.
                            if (count>0){
                                anchors.addAll(anchorData.dailyAnchorDataList)
                                binding?.emptyView?.visibility = View.GONE
                                binding?.tableLayout?.visibility = View.VISIBLE
                            }else{

                                binding?.emptyView?.visibility = View.VISIBLE
                                binding?.tableLayout?.visibility = View.GONE
                            }
                            // Both adapters get the same list instance each time, which keeps
                            // their rows aligned.
                            anchorAdapter?.setNewData(anchors)
                            templateAdapter?.setNewData(anchors)
                        }
                    }
                }
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
        // Recycler setup happens here, since initViews adds nothing to the base.
        initRecyclerViews()
    }

    override fun initViews() {
        super.initViews()
    }

    override fun parseArguments(savedInstanceState: Bundle?) {
        // Used as the setup hook. The header goes first because it assigns rootView, which
        // initExpandView reads.
        initHeader()
        initExpandView()
        initPageControl()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The three requests have independent callbacks, so the cards, chart and table may fill in
        // any order.
        loadStatistics()
        loadRealTimeChart()
        resetAndLoadAnchors()

    }
    override fun onReload() {
        loadStatistics()
        loadRealTimeChart()
        // Unlike onLazyLoad, this returns to page 1. clickTemplate stays set, so this reload uses
        // the default sort, but the next page change goes back to the last column sort.
        page = 1
        resetAndLoadAnchors()
    }

    private fun initExpandView() {
        // Must run after initHeader, since all three views are looked up inside rootView.
        val expandView = rootView?.findViewById<ExpandView>(R.id.today_data_expandView)
        val expandLayout = rootView?.findViewById<View>(R.id.expand_ll)
        val expandIcon = rootView?.findViewById<ImageView>(R.id.expand_icon)

        expandView?.setContentView()
        expandLayout?.setClickable(true)

        //已展开时先收起
        if (expandView != null && expandView.isExpand()) {
            expandView?.collapse()
        }

        // Toggles the panel, showing the up arrow after collapsing and the down arrow after
        // expanding. The icon is not set during setup, so its first image comes from the layout.
        expandLayout?.setOnClickListener {
            if (expandView != null && expandView.isExpand()) {
                expandView?.collapse()
                expandIcon?.setImageResource(R.drawable.guild_chart_up_arrow)
            } else {
                expandView?.expand()
                expandIcon?.setImageResource(R.drawable.guild_chart_down_arrow)
            }
        }

        // The chart sits inside the expand panel, so lineChart stays null when the panel is
        // missing.
        lineChart = expandView?.findViewById(R.id.today_data_chart)
    }

    private fun initPageControl() {
        // Keeps the active sort across pages. With no column click yet it reloads the default
        // sort; otherwise it rebuilds anchors from the saved sort entry and reloads with the saved
        // column and sort type.
        binding?.pageControl?.setPageChangeListener { _, newPage ->
            page = newPage
            if (clickTemplate == null) {
                resetAndLoadAnchors()
            } else {
                anchors.clear()
                // selectedAnchor is set only by clicks on the grade, workload or diamond columns.
                anchors.add(selectedAnchor!!)
                loadAnchorPage(page, clickTemplate!!.clickColumns, clickTemplate!!.clickColumnsSortType)
            }
        }
    }

    private fun initHeader() {
        rootView = binding?.headerLayout
        rootView?.findViewById<LinearLayout>(R.id.form_card_bottom_enter_ll)?.setOnClickListener {
            // Opens YesterdayDataActivity with no extras.
            ActivityUtils.startActivity(YesterdayDataActivity::class.java)
        }

        rootView?.findViewById<ImageView>(R.id.today_data_des)?.let { descView ->
            descView.setOnClickListener {
                // The popup shows desc as last stored by loadAnchorPage at the moment of the
                // click, not a value captured during setup.
                val toastPop: BasePopupWindow = GuildToastPop(activity, desc)
                toastPop.setOutSideDismiss(true)
                // Background colour 0 is fully transparent. A touch outside closes the popup, and
                // it is placed at the end side of the icon, centred vertically.
                toastPop.setBackgroundColor(0)
                toastPop.setPopupGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                toastPop.showPopupWindow(descView)
            }
        }
    }

    /**
     * Builds the two side-by-side lists as one table over the same anchors, with each adapter
     * owning its own sortable columns.
     */
    private fun initRecyclerViews() {
        // 左右两个列表同步滚动
        binding?.leftRecyclerView?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Forwards a scroll only while this list is being dragged or flung. scrollBy
                    // on the other list leaves that list's state idle, so its listener does not
                    // send the scroll back and no loop starts.
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        binding?.rightRecyclerView?.scrollBy(dx, dy)
                    }
                }
            }
        )

        binding?.rightRecyclerView?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        binding?.leftRecyclerView?.scrollBy(dx, dy)
                    }
                }
            }
        )

        anchorAdapter = DailyAnchorLeftAdapter()
        templateAdapter = DataRightAdapter()

        // Both lists get the same 8dp bottom spacing, so their rows stay evenly spaced and
        // scrolling stays aligned.
        binding?.leftRecyclerView?.addItemDecoration(
            SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f))
        )
        binding?.rightRecyclerView?.addItemDecoration(
            SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f))
        )

        val leftRecyclerView = binding?.leftRecyclerView
        val rightRecyclerView = binding?.rightRecyclerView
        leftRecyclerView?.adapter = anchorAdapter
        rightRecyclerView?.adapter = templateAdapter

        // A left column click stores the click and clears anchors. Only for grade does it add a
        // sort entry with the level sort set and the other two sort fields at 9999; any other
        // column leaves selectedAnchor from an earlier click. It then reloads the current page,
        // not page 1.
        anchorAdapter?.setLeftRefreshListener { click ->
            clickTemplate = click
            anchors.clear()
            val selectedAnchorData = when (click.clickColumns) {
                "grade" -> DailyAnchor(columnsAnchorLevelSortType = click.clickColumnsSortType, columnsMaiShiSortType = 9999, columnsMiJinSortType = 9999)
                else -> null
            }
            if (selectedAnchorData != null) {
                anchors.add(selectedAnchorData)
                selectedAnchor = selectedAnchorData
            }
            loadAnchorPage(page, click.clickColumns, click.clickColumnsSortType)
        }

        // The right-side counterpart for workload and diamond. Each of these sets its own sort
        // field and puts 9999 in the other two.
        templateAdapter?.setRightRefreshListener { click ->
            clickTemplate = click
            anchors.clear()
            val selectedAnchorData = when (click.clickColumns) {
                "workload" -> DailyAnchor(columnsAnchorLevelSortType = 9999, columnsMaiShiSortType = click.clickColumnsSortType, columnsMiJinSortType = 9999)
                "diamond" -> DailyAnchor(columnsAnchorLevelSortType = 9999, columnsMaiShiSortType = 9999, columnsMiJinSortType = click.clickColumnsSortType)
                else -> null
            }
            if (selectedAnchorData != null) {
                anchors.add(selectedAnchorData)
                selectedAnchor = selectedAnchorData
            }
            loadAnchorPage(page, click.clickColumns, click.clickColumnsSortType)
        }

        // position indexes the shared anchors list, including entry 0.
        anchorAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val fresh = adapter.data[position] as DailyAnchor
            // liveStatus 1 enters the room by roomid with an empty protocol string. Any other
            // value opens CardActivity with the uid under the "id" extra.
            if (fresh.liveStatus == 1) {
                AudioShowLauncher.enterRoomWithProtocol(context, fresh.roomid, "")
            } else {
                val intent = Intent(activity, CardActivity::class.java)
                intent.putExtra("id", fresh.uid)
                startActivity(intent)
            }
        }
    }

    /**
     * Maps each entity to a point with hour as x and diamond as y, in list order, with no sorting
     * here.
     */
    private fun updateChart(list: List<Entity>) {
        val values = ArrayList<Entry>()
        if (list.isNotEmpty()) {
            for (e in list) {
                values.add(Entry(e.hour.toFloat(), e.diamond.toFloat()))
            }
        }
        val data = lineChart?.data
        // Once the chart has a data set, only the values of its first set are replaced and the
        // chart is redrawn, so an empty list leaves an empty line. Before that, LineChartHelper
        // builds the chart from these values.
        if (data != null && data.dataSetCount > 0) {
            (data.getDataSetByIndex(0) as LineDataSet).setValues(values)
            data.notifyDataChanged()
            lineChart?.notifyDataSetChanged()
            lineChart?.invalidate()
        } else {
            LineChartHelper.setupChart(context, lineChart, null, values)
        }
    }

}
