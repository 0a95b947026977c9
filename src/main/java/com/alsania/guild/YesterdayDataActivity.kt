/*
 * Shows a guild's statistics for one day (curDay 0 in every request) in two ways: three summary
 * cards filled from the daily summary endpoint, and a paged, sortable anchor table split across
 * two side-by-side RecyclerViews that scroll together. Both adapters get the same anchorList. Its
 * first entry is a DailyAnchor that carries the current sort settings, and the fetched rows are
 * appended after it. Sort clicks from either adapter and page changes from dataPager all clear
 * that list, rebuild the first entry and call loadDailyData, which hands the list back to both
 * adapters and sets the page count. The loading popup is shown before each table request and
 * hidden when its response arrives.
 */
package com.alsania.guild

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogActionListener as GuildYesterdayDataBinding
import com.alsania.domain.AnchorData
import com.alsania.domain.DailyAnchor
import com.alsania.domain.Statistics
import com.alsania.domain.TemplateClickBean
import com.alsania.net.ApiEndpoints
import com.alsania.ui.BaseActivity
import com.alsania.ui.CardActivity
import com.alsania.ui.show.AudioShowLauncher
import com.alsania.utils.SpaceItemDecoration
import com.alsania.utils.StatusBarUtils
import com.alsania.view.LoadingProgressDialog
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

class YesterdayDataActivity : BaseActivity<ViewDataBinding>() {
    /**
     * Set in onCreate from the inflated layout; every view access below goes through it with safe
     * calls.
     */
    private var binding: GuildYesterdayDataBinding? = null
    /**
     * Holds dataContainer; the three bind*Card helpers look up their cards inside it, so it must
     * be set before the summary response arrives.
     */
    private var contentView: View? = null
    private var leftAdapter: DailyAnchorLeftAdapter? = null
    private var rightAdapter: DataRightAdapter? = null
    /**
     * Sent as the request page size, while loadDailyData divides totalCount by a literal 10, so
     * the two only agree while this stays 10.
     */
    private var pageSize = 10
    /**
     * One-based page number; only the pager listener changes it, so a new sort click reloads
     * whatever page is current.
     */
    private var pageIndex = 1
    /**
     * Replaced by each successful daily-data response and shown in the popup under dataImage.
     */
    private var desc = ""
    /**
     * Shared by both adapters. Index 0 is always the sort-settings entry added before a load, and
     * response rows follow it.
     */
    private val anchorList = ArrayList<DailyAnchor>()
    private var dataEndTime: String? = null// 截止到的时间
    private val loadingDialog: LoadingProgressDialog by lazy { LoadingProgressDialog(this) }
    /**
     * Last sort column clicked; while it is null, page changes fall back to the default diamond
     * ordering.
     */
    private var selectedTemplate: TemplateClickBean? = null
    /**
     * Sort-settings entry from the last click that matched a known column; the pager re-adds it to
     * the list on page changes.
     */
    private var selectedAnchor: DailyAnchor? = null

    /**
     * The order matters: bindClickListeners sets contentView for the card helpers, and
     * setupRecyclerViews creates the adapters before either request can respond. The two loads
     * then run independently.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guild_yesterday_data)
        StatusBarUtils.setStatusBar(this, null)
        StatusBarUtils.setStatusBarLightMode(this)

        bindClickListeners()
        setupRecyclerViews()  // 添加 RecyclerView 初始化
        setPageListener()
        
        loadStatistics()
        resetAndLoad()
    }

    // --- Click Listeners ---
    fun bindClickListeners() {
        binding?.run {
            backImage.setOnClickListener { onBackPressed() }
        }
        // Cached here so the statistics callback can find the card views without going through
        // binding again.
        contentView = binding?.dataContainer
        binding?.dataImage?.setOnClickListener {
            // A new popup is built on every tap, so it shows whatever desc held at that moment.
            GuildToastPop(this, desc).apply {
                setOutSideDismiss(true)
                setBackgroundColor(0)
                // Gravity.END | Gravity.CENTER_VERTICAL
                setPopupGravity(8388629)
                showPopupWindow(binding?.dataImage)
            }
        }
    }

    // --- Adapters & Lists ---
    private fun setupRecyclerViews() {
        // 添加滚动监听
        binding?.leftList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only the list the user is dragging or flinging forwards its motion. scrollBy
                // leaves the other list idle, so its own listener does not echo the scroll back
                // and start a loop.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding?.rightList?.scrollBy(dx, dy)
                }
            }
        })
        binding?.rightList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding?.leftList?.scrollBy(dx, dy)
                }
            }
        })

        leftAdapter = DailyAnchorLeftAdapter()
        rightAdapter = DataRightAdapter()

        binding?.leftList?.addItemDecoration(
            SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f))
        )
        binding?.rightList?.addItemDecoration(
            SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f))
        )

        binding?.leftList?.adapter = leftAdapter
        binding?.rightList?.adapter = rightAdapter

        // Sorting from the left adapter. It stores the template, empties both lists at once so old
        // rows don't stay visible, builds the sort-settings entry and reloads the current page.
        leftAdapter?.setLeftRefreshListener { templateClickBean: TemplateClickBean ->
            selectedTemplate = templateClickBean
            anchorList.clear()
            notifyAdaptersCleared()
            // Only "grade" gets a settings entry. The clicked sort type goes into the level field
            // and the other two fields get 9999. For any other column nothing is added, and the
            // response rows then start at index 0.
            val dailyAnchor: DailyAnchor? = when (templateClickBean.clickColumns) {
                "grade" -> DailyAnchor(
                    columnsAnchorLevelSortType = templateClickBean.clickColumnsSortType,
                    columnsMaiShiSortType = 9999,
                    columnsMiJinSortType = 9999
                )
                else -> null
            }
            if (dailyAnchor != null) {
                anchorList.add(dailyAnchor)
                selectedAnchor = dailyAnchor
            }
            loadDailyData(
                pageIndex,
                templateClickBean.clickColumns,
                templateClickBean.clickColumnsSortType
            )
        }
        
        // Same steps as the left listener, but "workload" fills the MaiShi sort field and
        // "diamond" fills the MiJin field, with 9999 in the two unused fields.
        rightAdapter?.setRightRefreshListener { templateClickBean: TemplateClickBean ->
            selectedTemplate = templateClickBean
            anchorList.clear()
            notifyAdaptersCleared()
            val dailyAnchor: DailyAnchor? = when (templateClickBean.clickColumns) {
                "workload" -> DailyAnchor(
                    columnsAnchorLevelSortType = 9999,
                    columnsMaiShiSortType = templateClickBean.clickColumnsSortType,
                    columnsMiJinSortType = 9999
                )
                "diamond" -> DailyAnchor(
                    columnsAnchorLevelSortType = 9999,
                    columnsMaiShiSortType = 9999,
                    columnsMiJinSortType = templateClickBean.clickColumnsSortType
                )
                else -> null
            }
            if (dailyAnchor != null) {
                anchorList.add(dailyAnchor)
                selectedAnchor = dailyAnchor
            }
            loadDailyData(
                pageIndex,
                templateClickBean.clickColumns,
                templateClickBean.clickColumnsSortType
            )
        }

        // Reads the row straight from the adapter's data, which is the shared anchorList, so
        // position counts the sort-settings entry at index 0.
        leftAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val dailyAnchor = adapter.data[position] as DailyAnchor
            // A liveStatus of 1 opens that anchor's room by roomid; any other value opens
            // CardActivity with the anchor's uid under the "id" extra.
            if (dailyAnchor.liveStatus == 1) {
                AudioShowLauncher.enterRoomWithProtocol(this, dailyAnchor.roomid, "")
            } else {
                val intent = Intent(this, CardActivity::class.java)
                intent.putExtra("id", dailyAnchor.uid)
                startActivity(intent)
            }
        }
    }

    private fun setPageListener() {
        // With no sort chosen yet, the page reloads in the default order. Otherwise the saved
        // template and sort-settings entry are reused, so the chosen order carries across pages.
        binding?.dataPager?.setPageChangeListener { control: PageControl?, curPage: Int ->
            pageIndex = curPage
            if (selectedTemplate == null) {
                resetAndLoad()
            } else {
                anchorList.clear()
                notifyAdaptersCleared()
                anchorList.add(selectedAnchor!!)
                loadDailyData(
                    pageIndex,
                    selectedTemplate!!.clickColumns,
                    selectedTemplate!!.clickColumnsSortType
                )
            }
        }
    }

    private fun notifyAdaptersCleared() {
        leftAdapter?.notifyDataSetChanged()
        rightAdapter?.notifyDataSetChanged()
    }

    /**
     * Default load used at startup and by the pager before any sort click. It puts a DailyAnchor
     * with default values first and requests diamond ordering with sort type 1.
     */
    private fun resetAndLoad() {
        anchorList.clear()
        notifyAdaptersCleared()
        val dailyAnchor = DailyAnchor()
        anchorList.add(dailyAnchor)
        loadDailyData(pageIndex, "diamond", 1) // 设置默认值
    }

    /**
     * The loading popup is shown first and hidden in every response. The result is appended to
     * anchorList, which the caller must already have cleared and seeded, and the same list is then
     * given to both adapters.
     */
    private fun loadDailyData(pageIndex: Int, column: String?, sortType: Int) {
        showLoading()
        val hashMap = HashMap<String, Any?>()
        hashMap["curDay"] = 0
        hashMap["pageSize"] = pageSize
        hashMap["page"] = pageIndex
        hashMap["orderBy"] = column
        hashMap["orderType"] = sortType
        ApiClient.get(
            ApiEndpoints.dailyAnchorUrl,
            hashMap
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(status: Int, message: String?, result: BaseResponse?) {
                hideLoadingDialog()
                // When status is nonzero or the result is null, only the loading popup is hidden.
                // The lists stay as the caller cleared them, with just the seeded entry, and the
                // pager and no-data text are left unchanged.
                if (status == 0 && result != null) {
                    val anchorData = result.getDataAs(AnchorData::class.java)
                    // Rounds up to whole pages: a totalCount of 23 gives 23 / 10 = 2 plus 1 for
                    // the remainder 3, so 3 pages; a totalCount of 20 gives exactly 2.
                    var totalPages = anchorData.totalCount / 10
                    if (anchorData.totalCount % 10 > 0) {
                        totalPages += 1
                    }
                    binding?.dataPager?.setTotalPage(totalPages)
                    desc = anchorData.desc
                    val dailyAnchorDataList = anchorData.dailyAnchorDataList
                    // An empty page shows the no-data text and hides the shadow view, but the
                    // adapters are still refreshed below with the list that holds only the seeded
                    // entry.
                    if (dailyAnchorDataList.isNotEmpty()) {
                        anchorList.addAll(dailyAnchorDataList)
                        binding?.noDataText?.visibility = View.GONE
                        binding?.shadow?.visibility = View.VISIBLE
                    } else {
                        binding?.noDataText?.visibility = View.VISIBLE
                        binding?.shadow?.visibility = View.GONE
                    }
                    // Both adapters get the same list instance, so both sides stay row-aligned,
                    // which the synced scrolling depends on.
                    leftAdapter?.setNewData(anchorList)
                    rightAdapter?.setNewData(anchorList)
                }
            }
        })
    }

    // --- Network ---
    private fun loadStatistics() {
        // Runs once from onCreate. On success it sets the cut-off time label and fills all three
        // cards from a single Statistics object; on failure the cards keep their layout defaults.
        val hashMap = hashMapOf<String, Any>("curDay" to 0)
        ApiClient.get(ApiEndpoints.dailySummaryUrl, hashMap)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(status: Int, message: String?, result: BaseResponse?) {
                    if (status == 0 && result != null) {
                        val statistics = result.getDataAs(Statistics::class.java)
                        statistics?.let {
                            dataEndTime = statistics.dataEndTime
                            binding?.timeline?.text = "截止到$dataEndTime"
                            bindDiamondCard(statistics)
                            bindLiveCard(statistics)
                            bindFreshCard(statistics)
                        }

                    }
                }
            })
    }

    // --- UI Binding Helpers ---
    private fun bindDiamondCard(statistics: Statistics) {
        // Each card is a layout with the same child ids, so the card is found first and the child
        // lookups are scoped to it.
        val diamondCard = contentView?.findViewById<View>(R.id.form_card_yesterday_data1)
        diamondCard?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text = "收获蜜金"
        val diamondFormat = FormatUtils.formatCount(statistics.diamond.toString())
        // Long formatted values get a smaller font: an 8-character result from formatCount gets
        // 19sp, while 7 or fewer get 23sp.
        if (diamondFormat.length > 7) {
            diamondCard?.findViewById<TextView>(R.id.form_card_item_number)?.textSize = 19f
        } else {
            diamondCard?.findViewById<TextView>(R.id.form_card_item_number)?.textSize = 23f
        }
        diamondCard?.findViewById<TextView>(R.id.form_card_item_number)?.text = diamondFormat
        diamondCard?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较昨日"

        // Each comparison row takes its icon and text color from a boolean flag: true means the
        // increase drawable and color, false means the decline ones. The text itself comes from
        // the matching Str field.
        if (statistics.diaIncDaily) {
            diamondCard?.findViewById<ImageView?>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            diamondCard?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_increase))
        } else {
            diamondCard?.findViewById<ImageView?>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            diamondCard?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_decline))
        }
        diamondCard?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            statistics.diaIncDailyStr
        diamondCard?.findViewById<TextView>(R.id.form_card_item_number_second_percent_title)?.text =
            "较上周同期"

        if (statistics.diaIncWeekly) {
            diamondCard?.findViewById<ImageView?>(R.id.form_card_item_number_second_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            diamondCard?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_increase))
        } else {
            diamondCard?.findViewById<ImageView?>(R.id.form_card_item_number_second_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            diamondCard?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_decline))
        }
        diamondCard?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_data)?.text =
            statistics.diaIncWeeklyStr
    }

    /**
     * Same card pattern as the diamond card, but the count is shown without formatting or font
     * resizing, and the comparison texts are the raw numbers converted to strings.
     */
    private fun bindLiveCard(statistics: Statistics) {
        val liveCard = contentView?.findViewById<View>(R.id.form_card_yesterday_data2)

        liveCard?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text = "开播人数"
        liveCard?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            statistics.liveNum.toString()

        liveCard?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较昨日"
        if (statistics.liveIncDaily) {
            liveCard?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            liveCard?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_increase))
        } else {
            liveCard?.findViewById<ImageView?>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            liveCard?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_decline))
        }
        liveCard?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            statistics.liveIncDailyNum.toString()

        liveCard?.findViewById<TextView>(R.id.form_card_item_number_second_percent_title)?.text =
            "较上周同期"
        if (statistics.liveIncWeekly) {
            liveCard?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            liveCard?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_increase))
        } else {
            liveCard?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            liveCard?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_decline))
        }
        liveCard?.findViewById<TextView>(R.id.form_card_item_number_second_percent_data)?.text =
            statistics.liveIncWeeklyNum.toString()
    }

    /**
     * Same pattern as the live card, driven by the freshAnchor fields.
     */
    private fun bindFreshCard(statistics: Statistics) {
        val freshCard = contentView?.findViewById<View>(R.id.form_card_yesterday_data3)

        freshCard?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text = "新增主播"
        freshCard?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            statistics.freshAnchor.toString()

        freshCard?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较昨日"
        if (statistics.freshAnchorIncDaily) {
            freshCard?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            freshCard?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_increase))
        } else {
            freshCard?.findViewById<ImageView?>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            freshCard?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_decline))
        }
        freshCard?.findViewById<TextView?>(R.id.form_card_item_number_first_percent_data)?.text =
            statistics.freshAnchorIncDailyNum.toString()

        freshCard?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_title)?.text =
            "较上周同期"
        if (statistics.freshAnchorIncWeekly) {
            freshCard?.findViewById<ImageView>(R.id.form_card_item_number_second_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            freshCard?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_increase))
        } else {
            freshCard?.findViewById<ImageView?>(R.id.form_card_item_number_second_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            freshCard?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_data)
                ?.setTextColor(resources.getColor(R.color.color_guild_decline))
        }
        freshCard?.findViewById<TextView?>(R.id.form_card_item_number_second_percent_data)?.text =
            statistics.freshAnchorIncWeeklyNum.toString()
    }

    // --- Loading Dialog ---
    protected fun hideLoadingDialog() {
        // Posted to the UI thread so it can be called from a response callback, and it dismisses
        // only when the popup is showing.
        runOnUiThread {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * The showing check keeps a second load, such as a quick sort click followed by a page change,
     * from opening the popup twice.
     */
    protected fun showLoading(title: String = "") {
        runOnUiThread {
            if (!loadingDialog.isShowing()) {
                loadingDialog.showPopupWindow()
            }
        }
    }
}
