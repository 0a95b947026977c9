/*
 * Shows a bottom sheet that lists fans club members in two tabs, weekly and total rankings, each
 * backed by a SmartRefreshLayout wrapping a RecyclerView that pages in data through load-more.
 * onCreate sizes the window, builds the title, pager and tab strip, requests the first page of
 * both rankings, and wires the buttons. Each request sends an offset and pageSize, appends the
 * returned rows, and advances the offset by pageSize. Both responses overwrite the shared
 * isActivityFansAnchor flag, which the adapter reads when it binds badges.
 */
package com.alsania.fansclub.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.elbedex.ui.binding.FansClubRankDialogBinding
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.alsania.domain.fansclub.FansClubRankInfo
import com.alsania.domain.fansclub.FansInfo
import com.alsania.fansclub.view.FansClubLevelView
import com.alsania.resource.ResourceManager
import com.alsania.ui.CardActivity
import com.alsania.ui.avatarFrame.AvatarFrameView
import com.alsania.utils.Utils
import com.alsania.view.GradientLinePageIndicator
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.renmezo.ImageLoader2
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class FansRankDialog(
    context: Context,
    private val roomId: Int,
    private val fansClubRankInfo: FansClubRankInfo,
) : Dialog(context, R.style.dialog_transparent) {

    private val binding = FansClubRankDialogBinding.inflate(layoutInflater)
    /**
     * The index order matters: position 0 is weekly and 1 is total, both in the pager's
     * instantiateItem and in the navigator titles.
     */
    private val tabTitles = arrayListOf(
        "本周排行",
        "总排行"
    )

    /** 判断粉丝团主播是否为组织活动主播 **/
    private var isActivityFansAnchor = false

    /**
     * These are offsets into the server lists, advancing 0, 20, 40… after each successful
     * non-empty page; a value of 0 means no page has loaded yet, and that selects the empty-view
     * handling.
     */
    private var weeklyStart = 0
    private var totalStart = 0
    private val pageSize = 20

    /**
     * The child click only fires for the avatar, which is registered in onCreateDefViewHolder; it
     * opens the card page for that member's uid.
     */
    private val weeklyAdapter = FansMemberAdapter().apply {
        setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as FansInfo
            //打开用户名片页
            val intent = Intent(context, CardActivity::class.java)
            intent.putExtra("id", item.uid)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * This behaves the same as the weekly adapter, opening the card page from an avatar tap in the
     * total list.
     */
    private val totalAdapter = FansMemberAdapter().apply {
        setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as FansInfo
            //打开用户名片页
            val intent = Intent(context, CardActivity::class.java)
            intent.putExtra("id", item.uid)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * The layout is created lazily on first access, either by the pager or by a response callback,
     * and the same instance is reused whenever the pager re-adds the page; pull-to-refresh is off,
     * so only load-more fetches more data.
     */
    private val weeklyRefreshLayout: SmartRefreshLayout by lazy {
        SmartRefreshLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setOnLoadMoreListener {
                requestWeeklyRank()
            }
            addView(RecyclerView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutManager = LinearLayoutManager(context)
                adapter = weeklyAdapter
                weeklyAdapter.bindToRecyclerView(this)
            })
        }
    }

    private fun requestWeeklyRank() {
        // Type 0 selects the weekly ranking.
        val params = mapOf("type" to 0, "roomId" to roomId, "start" to weeklyStart, "recordnum" to pageSize)
        ApiClient.get("/v2/yfans/rank", params)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                    if (code == 0) {
                        val rankInfo = baseResp.getDataAs(FansClubRankInfo::class.java)
                        isActivityFansAnchor = baseResp.getBoolean("activityFansAnchor")
                        val fansInfoList = rankInfo.fansList ?: emptyList()
                        // An empty first page shows the empty layout and stops load-more without
                        // advancing the offset; an empty later page falls through and ends paging.
                        if (weeklyStart == 0 && fansInfoList.isEmpty()) {
                            weeklyAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                            weeklyRefreshLayout.setEnableLoadMore(false)
                            return
                        }
                        val realSize = fansInfoList.size
                        // The list ends when a page comes back short; for example, 20 rows keep
                        // load-more open and move start to 20, while 7 rows mark no more data.
                        if (realSize < pageSize) {
                            weeklyRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            weeklyRefreshLayout.finishLoadMore()
                        }
                        weeklyAdapter.addData(fansInfoList)
                        weeklyStart += pageSize
                    } else {
                        // A failure on the first page shows the empty layout; a later failure
                        // marks the load as failed without moving the offset, so the next pull
                        // retries the same start.
                        if (weeklyStart == 0) {
                            weeklyAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                            weeklyRefreshLayout.setEnableLoadMore(false)
                        } else {
                            weeklyRefreshLayout.finishLoadMore(false)
                        }
                    }
                }
            })
    }

    private val totalRefreshLayout: SmartRefreshLayout by lazy {
        SmartRefreshLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setOnLoadMoreListener {
                requestTotalRank()
            }
            addView(RecyclerView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutManager = LinearLayoutManager(context)
                adapter = totalAdapter
                totalAdapter.bindToRecyclerView(this)
            })
        }
    }

    private fun requestTotalRank() {
        // Type 1 selects the total ranking.
        val params = mapOf("type" to 1, "roomId" to roomId, "start" to totalStart, "recordnum" to pageSize)
        ApiClient.get("/v2/yfans/rank", params)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                    if (code == 0) {
                        val rankInfo = baseResp.getDataAs(FansClubRankInfo::class.java)
                        isActivityFansAnchor = baseResp.getBoolean("activityFansAnchor")
                        val fansInfoList = rankInfo.fansList ?: emptyList()
                        if (totalStart == 0 && fansInfoList.isEmpty()) {
                            totalAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                            totalRefreshLayout.setEnableLoadMore(false)
                            return
                        }
                        // The total list relies on the server's hasNext flag instead of the page
                        // size, and any value other than 1 ends paging.
                        val hasNext = rankInfo.hasNext
                        if (hasNext != 1) {
                            totalRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            totalRefreshLayout.finishLoadMore()
                        }
                        totalAdapter.addData(fansInfoList)
                        totalStart += pageSize
                    } else {
                        if (totalStart == 0) {
                            totalAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                            totalRefreshLayout.setEnableLoadMore(false)
                        } else {
                            totalRefreshLayout.finishLoadMore(false)
                        }
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // Counts up to 9999 are shown as they are; larger counts are divided by 10000 to one
        // decimal and suffixed with 万, so 12345 becomes "1.2万". String.format uses the default
        // locale, so the decimal separator can vary.
        binding.title.text = "粉丝团成员(${if (fansClubRankInfo.fansNum <= 9999) {
            fansClubRankInfo.fansNum
        } else {
            "${String.format("%.1f", fansClubRankInfo.fansNum / 10000f)}万"
        }})"

        // The pager hands out the two cached layouts and uses each view as its own key object, so
        // isViewFromObject is a plain identity comparison.
        binding.viewPager.adapter = object : PagerAdapter() {

            override fun getCount(): Int = tabTitles.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Positions beyond 1 fall back to the weekly page, although getCount only ever
                // yields 0 and 1.
                val view = when (position) {
                    0 -> weeklyRefreshLayout
                    1 -> totalRefreshLayout
                    else -> weeklyRefreshLayout
                }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }

        // Adjust mode spreads the two titles across the full width, and the gradient line is drawn
        // below them.
        binding.indicator.navigator = CommonNavigator(context).apply {
            isAdjustMode = true
            setIndicatorOnTop(false)
            leftPadding = SizeUtils.dp2px(3f)
            adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int = tabTitles.size

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = GradientLinePageIndicator(context).apply {
                        lineHeight = SizeUtils.dp2px(3f).toFloat()
                        mode = GradientLinePageIndicator.MODE_WRAP_CONTENT
                        roundRadius = 5f
                    }

                    return indicator
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = SimplePagerTitleView(context).apply {
                        text = tabTitles[index]
                        setNormalColor(ColorUtils.string2Int("#999999"))
                        setSelectedColor(ColorUtils.string2Int("#333333"))
                        textSize = 17f
                        // Tapping a title switches the page, and ViewPagerHelper.bind keeps the
                        // indicator in step with swipes.
                        setOnClickListener {
                            binding.viewPager.currentItem = index
                        }
                    }

                    return titleView
                }
            }
        }
        ViewPagerHelper.bind(binding.indicator, binding.viewPager)
    }

    /**
     * The two requests are sent together and handled independently; their responses can arrive in
     * either order, and whichever comes last sets isActivityFansAnchor.
     */
    private fun requestAllRanks() {
        //1、请求本周排行榜
        requestWeeklyRank()

        //2、请求总排行榜
        requestTotalRank()
    }

    private fun bindClicks() {
        binding.leftButton.setOnClickListener {
            dismiss()
        }

        binding.rightButton.setOnClickListener {
            // Cancelling the web dialog also dismisses this dialog.
            val dialog = WebViewDialog(context)
            dialog.setOnCancelListener {
                dismiss()
            }
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Unlike the exit dialog, this sheet closes on outside taps and back.
        setCanceledOnTouchOutside(true);
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // The sheet spans the full width, is 490dp tall and is pinned to the bottom of the
            // screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(490f))
        }

        // The pager and indicator are set up before the asynchronous requests are sent, and clicks
        // are wired last.
        initViews()
        requestAllRanks()
        bindClicks()
    }

    /**
     * This is an inner class so that it can read the dialog's isActivityFansAnchor and the
     * fansName from the constructor-supplied fansClubRankInfo, not from the paged responses.
     */
    inner class FansMemberAdapter : BaseQuickAdapter<FansInfo, BaseViewHolder>(R.layout.item_fans_club_member) {

        /**
         * The icon resources are fetched once per adapter, and each row's badge is looked up from
         * them.
         */
        private val fansClubIconResources = ResourceManager.getFansClubIconResources()

        override fun convert(helper: BaseViewHolder, item: FansInfo) {
            // The rank shown is the row position plus one, so it follows the order in which the
            // server returned the rows.
            helper.setText(R.id.tv_num, (helper.layoutPosition + 1).toString())
            helper.setText(R.id.tv_nickname, Utils.truncate(item.nickname, 6, false))
            helper.setText(R.id.tv_fans_club_value, item.credit.toString())

            val avatarImageView = helper.getView(R.id.iv_avatar) as ImageView
            ImageLoader2.loadCroppedFromView(item.avatar, avatarImageView)

            val avatarFrameImageView = helper.getView(R.id.af_avatar_frame) as AvatarFrameView
            avatarFrameImageView.setAvatarFrameData(item.avatarFrameIcon)

            // The badge depends on the member's number and the anchor flag. The level view is
            // hidden when no matching resource is found.
            val fansClubIconResource = ResourceManager.getFansClubIconResourcesByLevel(fansClubIconResources, item.number, isActivityFansAnchor)
            val fansClubLevelView = helper.getView(R.id.ll_cur_fans_club) as FansClubLevelView
            if (fansClubIconResource != null) {
                fansClubLevelView.visibility = View.VISIBLE
                fansClubLevelView.setFansClubBackground(fansClubIconResource, fansClubRankInfo.fansName)
            } else {
                fansClubLevelView.visibility = View.GONE
            }
        }

        /**
         * Only the avatar is registered for child clicks, so the item-child listeners set on both
         * adapters respond only to avatar taps.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val viewHolder = super.onCreateDefViewHolder(parent, viewType)
            viewHolder.addOnClickListener(R.id.iv_avatar)
            return viewHolder
        }
    }

}
