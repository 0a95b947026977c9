/*
 * Shows a guild's operation dashboard: a weekly summary of seven metric cards and a history table
 * split across two side-by-side lists that scroll together. On lazy load the fragment requests the
 * summary and the history. The summary callback fills each card through its own bind method. The
 * history callback appends rows to one shared list that both adapters display. The period (day or
 * month) lives in a companion field, so day/month clicks, header sort clicks and reloads all
 * reseed that list and request the history again, and view updates made while the binding is null
 * are skipped.
 */
package com.alsania.guild

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.FragmentBusinessAnalysisBinding
import com.alsania.domain.AnalysisData
import com.alsania.domain.HistoryData
import com.alsania.domain.OperationAnalysis
import com.alsania.fragment.BaseLazyLoadFragment
import com.alsania.net.ApiEndpoints
import com.alsania.utils.SpaceItemDecoration
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

/**
 * Listener and adapter wiring in parseArguments goes through the nullable binding with safe calls,
 * so it takes effect only if onCreateView has already set the binding.
 */
class BusinessAnalysisFragment : BaseLazyLoadFragment() {
    /**
     * Assigned once in onCreateView and only read through safe calls afterward, so every view
     * update silently does nothing while it is null.
     */
    private var binding: FragmentBusinessAnalysisBinding? = null
    /**
     * Left-hand adapter; besides showing rows, its refresh listener triggers sorted reloads. Both
     * adapters are handed the same analysisList instance.
     */
    private var templateAdapter: AnalysisDayLeftAdapter? = null
    private var analysisAdapter: AnalysisDataRightAdapter? = null
    /**
     * Rows shown by both lists. Every reload path clears it first and usually seeds one blank
     * OperationAnalysis, so rows from the response start at index 1.
     */
    private val analysisList: MutableList<OperationAnalysis> = mutableListOf()
    /**
     * Explanation text from the latest history response, shown by the tips popup; it stays empty
     * until a history response with data has arrived.
     */
    private var desc = ""

    /**
     * Being in the companion, periodType is shared by every instance of this fragment and visible
     * to other classes through getPeriodType().
     */
    companion object {
        //默认1 1是按自然日，0按自然月
        private var periodType = 1
        /**
         * Read inside loadHistory's callback, so the month-description visibility follows the
         * period in effect when the response arrives, not when it was requested.
         */
        fun getPeriodType() = periodType
    }

    /**
     * Sends the summary request with no parameters. Only errno 0 with a parseable body updates the
     * seven cards and the two week captions; any failure leaves what is on screen unchanged.
     */
    private fun requestWeeklySummary() {
        ApiClient.get(
            ApiEndpoints.operationSummaryUrl,
            emptyMap()
        )
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(errno: Int, errmsg: String?, response: BaseResponse?) {
                    if (errno == 0) {
                        response?.getDataAs(AnalysisData::class.java)?.let { data ->
                            bindDiamond(data)
                            bindLiveNum(data)
                            bindValidAnchor(data)
                            bindNewAnchor(data)
                            bindAvgOpenDuration(data)
                            bindNewFollowing(data)
                            bindValidAnchorDiamond(data)
                            // SpanUtils applies each style setter to the segment appended just
                            // before it, so only "本周" is purple here, and only "上周" in the next
                            // caption.
                            SpanUtils.with(binding?.tvCurrentWeek).append("本周").setForegroundColor(Color.parseColor("#AF6AFF"))
                                .append("周期:").append(data.curWeekStr)
                                .create()
                            SpanUtils.with(binding?.tvLastWeek).append("环比").append("上周")
                                .setForegroundColor(Color.parseColor("#AF6AFF"))
                                .append(":").append(data.lastWeekStr)
                                .create()
                        }
                    }
                }
            })
    }

    /**
     * Shows the loading dialog, requests history for the given period type and order value, then
     * appends the returned rows to analysisList and hands that list to both adapters. Rows are
     * only added here, so callers must clear and seed the list first or rows pile up.
     */
    private fun loadHistory(type: Int = 1, pageIndex: Int = 1) {
        showLoadingDialog()
        ApiClient.get(
            ApiEndpoints.operationHistoryUrl, mapOf(
                "periodType" to type,//周期类型，0-自然月/1-自然日
                "orderType" to pageIndex//排序类型
            )
        )
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(errno: Int, errmsg: String?, response: BaseResponse?) {
                    // Dismissed before the errno check so the dialog closes on failure as well as
                    // on success.
                    dismissLoadingDialog()
                    if (errno == 0) {
                        val data = response?.getDataAs(HistoryData::class.java)
                        data?.let {
                            // Kept for the tips popup opened from ivTips.
                            desc = it.desc
                            if (getPeriodType() == 1) {
                                // INVISIBLE rather than GONE keeps the description's space, so the
                                // layout does not shift when switching between day and month.
                                binding?.tvMonthDesc?.visibility = View.INVISIBLE
                            } else {
                                binding?.tvMonthDesc?.visibility = View.VISIBLE
                                binding?.tvMonthDesc?.text = it.monthDesc
                            }
                            val list = it.operationAnalysisList
                            // A null or empty list shows the empty label and hides the table. The
                            // seeded placeholder row, if any, stays in analysisList and is still
                            // passed to the adapters.
                            if (!list.isNullOrEmpty()) {
                                analysisList.addAll(list)
                                binding?.tvEmpty?.visibility = View.GONE
                                binding?.layoutContent?.visibility = View.VISIBLE
                            } else {
                                binding?.tvEmpty?.visibility = View.VISIBLE
                                binding?.layoutContent?.visibility = View.GONE
                            }
                            // Both adapters get the same list reference, which keeps left and
                            // right rows index-aligned for the synced scrolling.
                            templateAdapter?.setNewData(analysisList)
                            analysisAdapter?.setNewData(analysisList)
                        }
                    }
                }
            })

    }

    /**
     * Starts a fresh history load with a single blank seed row. The default arguments request
     * period type 1 and order type 1 whatever periodType currently holds.
     */
    private fun resetAndLoad() {
        val analysis = OperationAnalysis()
        analysisList.clear()
        analysisList.add(analysis)
        loadHistory()
    }

    private fun initClickListeners() {
        // The popup text is whatever desc holds at click time, i.e. the text from the most recent
        // history response.
        binding?.ivTips?.setOnClickListener { view ->
            val guildToastPop = GuildToastPop(activity, desc)
            guildToastPop.setOutSideDismiss(true)
            // 0 is a fully transparent ARGB color, so only the popup's own content is drawn.
            guildToastPop.setBackgroundColor(0)
            guildToastPop.setPopupGravity(8388629) // Gravity.END or Gravity.CENTER_VERTICAL
            guildToastPop.showPopupWindow(binding?.ivTips)
        }

        // Each call resets the shared period to day before any click happens.
        periodType = 1
        // The day and month handlers differ only in which icon is checked and the period value
        // stored. Both reseed the list with one blank row and reload with the default order type
        // 1, dropping any column sort.
        binding?.llDay?.setOnClickListener { view ->
            binding?.ivDayCheck?.setImageResource(R.drawable.icon_square_selected)
            binding?.ivMonthCheck?.setImageResource(R.drawable.icon_square_not_selected)
            periodType = 1
            val analysis = OperationAnalysis()
            analysisList.clear()
            analysisList.add(analysis)
            loadHistory(periodType)
        }
        binding?.llMonth?.setOnClickListener { view ->
            binding?.ivDayCheck?.setImageResource(R.drawable.icon_square_not_selected)
            binding?.ivMonthCheck?.setImageResource(R.drawable.icon_square_selected)
            periodType = 0
            val analysis = OperationAnalysis()
            analysisList.clear()
            analysisList.add(analysis)
            loadHistory(periodType)
        }
    }

    /**
     * Pairs the two lists so they move as one table and attaches both adapters and the column-sort
     * refresh.
     */
    private fun initRecyclerViews() {
        binding?.rvLeft?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a list that is being dragged or flinging forwards its delta. The list moved
                // by scrollBy stays idle, so its own listener does not echo the scroll back and
                // the two cannot loop.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding?.rvRight?.scrollBy(dx, dy)
                }
            }
        })

        // Mirror of the left listener, so either list can lead the scroll.
        binding?.rvRight?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding?.rvLeft?.scrollBy(dx, dy)
                }
            }
        })

        templateAdapter = AnalysisDayLeftAdapter()
        analysisAdapter = AnalysisDataRightAdapter()
        // Both lists get the same 8dp bottom spacing so their rows stay the same distance apart
        // and line up side by side.
        binding?.rvLeft?.addItemDecoration(SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f)))
        binding?.rvRight?.addItemDecoration(SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(8f)))
        binding?.rvLeft?.adapter = templateAdapter
        binding?.rvRight?.adapter = analysisAdapter
        // 设置刷新监听器
        templateAdapter?.setLeftRefreshListener { data ->
            analysisList.clear()
            // Only a click on the "cycle" column seeds a row, carrying that column's sort type.
            // For any other column the list starts empty, so response rows begin at index 0
            // instead of 1.
            val analysis = if (data.clickColumns == "cycle") {
                OperationAnalysis(columnsCycleSortType = data.clickColumnsSortType)
            } else {
                null
            }

            analysis?.let { analysisList.add(it) }
            // The clicked column's sort type is sent as orderType, together with the period
            // currently selected.
            loadHistory(periodType, data.clickColumnsSortType)
        }
    }

    /**
     * Each bind method fills one card template the same way: title, main value, the "较上周" label,
     * an increase or decline icon and text color chosen by a boolean flag, and finally the change
     * text. This bottom-row card shows averageValidWorkload formatted as a duration.
     */
    private fun bindAvgOpenDuration(data: AnalysisData) {
        val avgOpenDuration = binding?.llCardsBottom?.findViewById<View>(R.id.analysis_card_data5)
        avgOpenDuration?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text =
            "有效人均开播时长"
        avgOpenDuration?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            FormatUtils.formatDuration(data.averageValidWorkload)
        avgOpenDuration?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较上周"
        if (data.averageValidWorkloadIncWeekly) {
            avgOpenDuration?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            // With no activity attached, color is null and the text color is left as it was, while
            // the icon and texts are still updated.
            val color = activity?.resources?.getColor(R.color.color_guild_increase)
            color?.let {
                avgOpenDuration?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        } else {
            avgOpenDuration?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            val color = activity?.resources?.getColor(R.color.color_guild_decline)
            color?.let {
                avgOpenDuration?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        }
        avgOpenDuration?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            data.averageValidWorkloadIncWeeklyStr
    }

    /**
     * Bottom-row card for new anchors; the main value is the raw integer from toString, with no
     * count formatting.
     */
    private fun bindNewAnchor(data: AnalysisData) {
        val newAnchor = binding?.llCardsBottom?.findViewById<View>(R.id.analysis_card_data4)
        newAnchor?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text =
            "新增主播"
        newAnchor?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            data.freshAnchor.toString()
        newAnchor?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较上周"
        if (data.freshAnchorIncWeekly) {
            newAnchor?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            val color = activity?.resources?.getColor(R.color.color_guild_increase)
            color?.let {
                newAnchor?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        } else {
            newAnchor?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            val color = activity?.resources?.getColor(R.color.color_guild_decline)
            color?.let {
                newAnchor?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        }
        newAnchor?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            data.freshAnchorIncWeeklyStr
    }

    /**
     * Top-row card for the diamond total. It is the only card whose font size depends on the
     * value's length.
     */
    private fun bindDiamond(data: AnalysisData) {
        val diamond1 = binding?.llCardsTop?.findViewById<View>(R.id.analysis_card_data1)
        diamond1?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text =
            "收获蜜金"
        val formatCount = FormatUtils.formatCount(data.diamond.toString())
        // Long formatted values get a smaller font so they fit the card. A formatted string of 8
        // characters gets 19sp, and one of 7 or fewer gets 23sp (setTextSize(float) is in sp).
        if (formatCount.length > 7) {
            diamond1?.findViewById<TextView>(R.id.form_card_item_number)?.setTextSize(19f)
        } else {
            diamond1?.findViewById<TextView>(R.id.form_card_item_number)?.setTextSize(23f)
        }
        diamond1?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            formatCount
        diamond1?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较上周"
        if (data.diaIncWeeklyInc) {
            diamond1?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            val color = activity?.resources?.getColor(R.color.color_guild_increase)
            color?.let {
                diamond1?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        } else {
            diamond1?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            val color = activity?.resources?.getColor(R.color.color_guild_decline)
            color?.let {
                diamond1?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        }
        diamond1?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            data.diaIncWeeklyStr
    }

    /**
     * Top-row card for the valid-anchor diamond flow. It uses the same count formatting as
     * bindDiamond but no size adjustment, so long values keep the layout's font size.
     */
    private fun bindValidAnchorDiamond(data: AnalysisData) {
        val diamond2 = binding?.llCardsTop?.findViewById<View>(R.id.analysis_card_data7)
        diamond2?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text =
            "有效主播流水"
        val formatCount = FormatUtils.formatCount(data.validAnchorDiamond.toString())
        diamond2?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            formatCount
        diamond2?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较上周"
        if (data.validAnchorDiamondIncWeekly) {
            diamond2?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            val color = activity?.resources?.getColor(R.color.color_guild_increase)
            color?.let {
                diamond2?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        } else {
            diamond2?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            val color = activity?.resources?.getColor(R.color.color_guild_decline)
            color?.let {
                diamond2?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        }
        diamond2?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            data.validAnchorDiamondIncWeeklyStr
    }

    /**
     * Bottom-row card for new follows; the value is shown as a raw integer, colored by
     * newFollowingWeeklyInc.
     */
    private fun bindNewFollowing(data: AnalysisData) {
        val newFollowing = binding?.llCardsBottom?.findViewById<View>(R.id.analysis_card_data6)
        newFollowing?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text =
            "新增关注"
        newFollowing?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            data.newFollowing.toString()
        newFollowing?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较上周"
        if (data.newFollowingWeeklyInc) {
            newFollowing?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            val color = activity?.resources?.getColor(R.color.color_guild_increase)
            color?.let {
                newFollowing?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        } else {
            newFollowing?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            val color = activity?.resources?.getColor(R.color.color_guild_decline)
            color?.let {
                newFollowing?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        }
        newFollowing?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            data.newFollowingIncWeeklyStr
    }

    /**
     * Top-row card counting valid anchors, shown as a raw integer with its weekly change.
     */
    private fun bindValidAnchor(data: AnalysisData) {
        val validAnchor = binding?.llCardsTop?.findViewById<View>(R.id.analysis_card_data3)
        validAnchor?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text =
            "有效主播"
        validAnchor?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            data.validAnchor.toString()
        validAnchor?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较上周"
        if (data.validAnchorIncWeekly) {
            validAnchor?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            val color = activity?.resources?.getColor(R.color.color_guild_increase)
            color?.let {
                validAnchor?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        } else {
            validAnchor?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            val color = activity?.resources?.getColor(R.color.color_guild_decline)
            color?.let {
                validAnchor?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        }
        validAnchor?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            data.validAnchorIncWeeklyStr
    }

    /**
     * Top-row card counting anchors who went live, shown as a raw integer with its weekly change.
     */
    private fun bindLiveNum(data: AnalysisData) {
        val liveNum = binding?.llCardsTop?.findViewById<View>(R.id.analysis_card_data2)
        liveNum?.findViewById<TextView>(R.id.form_card_item_title_tv)?.text =
            "开播人数"
        liveNum?.findViewById<TextView>(R.id.form_card_item_number)?.text =
            data.liveNum.toString()
        liveNum?.findViewById<TextView>(R.id.form_card_item_number_first_percent_title)?.text =
            "较上周"
        if (data.liveIncWeekly) {
            liveNum?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_increase)
            val color = activity?.resources?.getColor(R.color.color_guild_increase)
            color?.let {
                liveNum?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        } else {
            liveNum?.findViewById<ImageView>(R.id.form_card_item_number_first_percent_image)
                ?.setImageResource(R.drawable.icon_guild_decline)
            val color = activity?.resources?.getColor(R.color.color_guild_decline)
            color?.let {
                liveNum?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)
                    ?.setTextColor(it)
            }
        }
        liveNum?.findViewById<TextView>(R.id.form_card_item_number_first_percent_data)?.text =
            data.liveIncWeeklyStr
    }

    /**
     * Uses the argument hook only to wire listeners and adapters; the bundle itself is not read.
     */
    override fun parseArguments(arguments: Bundle?) {
        initClickListeners()
        initRecyclerViews()
    }

    /**
     * First visible load: the summary plus a history reload that uses day-mode parameters and
     * order type 1.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        requestWeeklySummary()
        resetAndLoad()
    }

    /**
     * Refreshes the summary, then replays the click on the current period's tab. That resets the
     * check icons, reseeds the list and reloads history with order type 1.
     */
    override fun onReload() {
        requestWeeklySummary()
        if (periodType == 1) {
            binding?.llDay?.performClick()
        } else {
            binding?.llMonth?.performClick()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the layout params declared on the layout's root are not
        // applied. The binding is bound to this same root so its fields point into the returned
        // view.
        val rootView = View.inflate(activity, R.layout.fragment_business_analysis, null)
        binding = FragmentBusinessAnalysisBinding.bind(rootView)
        return rootView
    }


}
