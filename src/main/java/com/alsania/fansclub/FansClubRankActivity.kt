/*
 * Shows a fan club's members in two paged ranking lists, weekly and all-time, each in its own
 * pager tab. The club info arrives as a serializable extra put by Launcher.start and read in
 * initData, which sets the member-count title and builds the pager and tab strip before both first
 * pages are requested. Each list is a lazily built SmartRefreshLayout around a RecyclerView with
 * its own adapter; load-more calls the matching request method, which appends rows and advances
 * that list's offset. Both responses write one shared flag that the adapters read when picking a
 * level badge, and tapping an avatar opens that member's card.
 */
package com.alsania.fansclub

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.elbedex.ui.binding.FansClubRankBinding
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.alsania.domain.fansclub.FansClubIconResource
import com.alsania.domain.fansclub.FansClubRankInfo
import com.alsania.domain.fansclub.FansInfo
import com.alsania.fansclub.view.FansClubLevelView
import com.alsania.net.PortalConfig
import com.alsania.resource.ResourceManager
import com.alsania.ui.BaseActivity
import com.alsania.ui.CardActivity
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.ui.avatarFrame.AvatarFrameView
import com.alsania.utils.StatusBarUtils
import com.alsania.utils.Utils
import com.alsania.view.GradientLinePageIndicator
import com.renmezo.ImageLoader2
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class FansClubRankActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Inflated on first access, which is setContentView in onCreate; every later view lookup goes
     * through this same instance.
     */
    private val binding: FansClubRankBinding by lazy { FansClubRankBinding.inflate(layoutInflater) }

    /**
     * Set only in initData from the intent extra, then read by the title and by each row's badge;
     * the response handlers declare a local of the same name, so server data never replaces it.
     */
    private lateinit var fansClubRankInfo: FansClubRankInfo

    /**
     * Index 0 is the weekly list and index 1 the total list, matching instantiateItem; the list
     * size drives both the pager count and the tab count.
     */
    private val tabTitles = arrayListOf("本周排行", "总排行")
    /**
     * Start index sent with the next weekly request; after each appended page it grows by
     * pageSize, giving 0, 20, 40 and so on.
     */
    private var weekRankOffset = 0
    private var totalRankOffset = 0
    /**
     * Both request handlers overwrite this, so whichever response arrives last wins; rows bound
     * before any response see the initial false.
     */
    private var activityFansAnchor = false

    /**
     * Child clicks come only from the avatar view, which the adapter registers when it creates
     * each holder.
     */
    private val weekAdapter = FansMemberAdapter().apply {
        setOnItemChildClickListener { adapter, view, position ->
            openWeekFanCard(adapter, view, position)
        }
    }

    private val totalAdapter = FansMemberAdapter().apply {
        setOnItemChildClickListener { adapter, view, position ->
            openTotalFanCard(adapter, view, position)
        }
    }

    /**
     * Built on first access, either when the pager first asks for page 0 or when a weekly response
     * touches it; pull-to-refresh is off and load-more fetches the next page at the current
     * offset.
     */
    private val weekLayout: SmartRefreshLayout by lazy {
        SmartRefreshLayout(this).let {
            it.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setEnableRefresh(false)
            it.setEnableLoadMore(true)
            it.setOnLoadMoreListener {
               requestWeekRank()
            }
            val rv = RecyclerView(it.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutManager = LinearLayoutManager(it.context)
                adapter = weekAdapter
                weekAdapter.bindToRecyclerView(this)
            }
            it.addView(rv)
            it
        }
    }

    /**
     * Built like weekLayout, but pages through requestTotalRank into totalAdapter.
     */
    private val totalLayout: SmartRefreshLayout by lazy {
        SmartRefreshLayout(this).let {
            it.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setEnableRefresh(false)
            it.setEnableLoadMore(true)
            it.setOnLoadMoreListener {
                requestTotalRank()
            }
            val rv = RecyclerView(it.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutManager = LinearLayoutManager(it.context)
                adapter = totalAdapter
                totalAdapter.bindToRecyclerView(this)

            }
            it.addView(rv)
            it
        }
    }
    /**
     * Sent as the page length and used as the offset step; the total list also compares each
     * page's length against it to detect the end.
     */
    private val pageSize = 20

    /**
     * Both requests run independently, so their responses may arrive in either order.
     */
    private fun loadAllRanks(){
        requestWeekRank()
        requestTotalRank()
    }

    @SuppressLint("SetTextI18n")
    private fun updateFansCountTitle() {
        // Counts up to 9999 show as is; larger ones are divided by 10000 to one decimal with a 万
        // suffix, e.g. 12345 becomes "1.2万".
        binding.titleText.text = "粉丝团成员(" + if (fansClubRankInfo.fansNum <= 9999) {
            fansClubRankInfo.fansNum
        } else {
            "${String.format("%.1f", fansClubRankInfo.fansNum / 10000f)}万"
        } + ")"
    }

    /**
     * initData must run after setContentView because it fills bound views, and before loadAllRanks
     * because the responses render into the layouts and adapters it wires up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarUtils.setupStatusBar(this,null)
        StatusBarUtils.applyStatusBarStyle(this)
        initData()
        loadAllRanks()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.firstButton.setOnClickListener {
            closeActivity()
        }

        binding.secondButton.setOnClickListener {
            openRuler()
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Opens the rules page in HtmlDisplayActivity; the URL is PortalConfig.webUrl with a fixed
     * path appended, and the other extras are read by that activity.
     */
    private fun openRuler() {
        val intent = Intent(this, HtmlDisplayActivity::class.java)
        intent.putExtra("noTitleBar", true)
        intent.putExtra("noStatusBar", false)
        intent.putExtra("url", PortalConfig.webUrl + "/fans/ruler") //粉丝团规则
        intent.putExtra("type", 2)
        startActivity(intent)
    }

    /**
     * Adjust mode spreads the titles across the width, and the gradient line sits below them sized
     * to the title text.
     */
    private fun setupMagicIndicator() {
        val magicIndicator = binding.tabIndicator
        val commonNavigator = CommonNavigator(this).apply {
            isAdjustMode = true
            setIndicatorOnTop(false)
            leftPadding = SizeUtils.dp2px(3f)
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return tabTitles.size
                }

                override fun getIndicator(context: Context?): IPagerIndicator? {
                    val indicator = GradientLinePageIndicator(context)
                    indicator.apply {
                        lineHeight = SizeUtils.dp2px(3f).toFloat()
                        mode = GradientLinePageIndicator.MODE_WRAP_CONTENT
                        roundRadius = 5f
                    }
                    return indicator
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                    val title = SimplePagerTitleView(context)
                    title.text = tabTitles[index]
                    title.normalColor = ColorUtils.string2Int("#999999")
                    title.selectedColor = ColorUtils.string2Int("#333333")
                    title.textSize = 17f
                    // Tapping a title switches the page; ViewPagerHelper.bind below keeps the
                    // indicator in step with swipes as well.
                    title.setOnClickListener { binding.viewPager.currentItem = index }
                    return title
                }
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(binding.tabIndicator, binding.viewPager)
    }

    private fun initData() {
        val bundle = intent.extras
        val rank = bundle?.getSerializable("FansClubRank")
        // The extra is cast straight to FansClubRankInfo; Launcher.start is what puts it under
        // this key.
        if (rank != null) {
            fansClubRankInfo = rank as FansClubRankInfo
        } else {
            finish()
        }

        updateFansCountTitle()
        setupViewPager()
        setupMagicIndicator()
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getCount(): Int {
                return tabTitles.size
            }

            // Each position always returns the same lazily built layout instance, so destroyItem
            // must detach it first, since Android refuses to add a view that still has a parent.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                 val listView = if (position == 1) totalLayout else weekLayout
                container.addView(listView)
                return listView
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }
    }

    /**
     * type 0 asks for the weekly ranking, starting at weekRankOffset with pageSize records.
     */
    private fun requestWeekRank(){
        ApiClient.get(
            "/v2/yfans/rank",
            mapOf("type" to 0 /*0示周榜*/, "start" to weekRankOffset, "recordnum" to pageSize)
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == 0) {
                    val fansClubRankInfo = baseResp.getDataAs(FansClubRankInfo::class.java)
                    activityFansAnchor = baseResp.getBoolean("activityFansAnchor")

                    val fansList = fansClubRankInfo.fansList ?: emptyList()
                    // Only an empty first page turns load-more off and shows the empty layout; an
                    // empty later page falls through and simply adds nothing.
                    if (weekRankOffset == 0 && fansList.isEmpty()) {
                        // the list (lazy) binds the adapter as it is built: build it before the empty view needs it
                        weekLayout.setEnableLoadMore(false)
                        weekAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                    } else {
                        // The weekly list ends on the server's hasNext flag: any value other than
                        // 1 stops further load-more.
                        if (fansClubRankInfo.hasNext != 1){
                            weekLayout.finishLoadMoreWithNoMoreData()
                        }else{
                            weekLayout.finishLoadMore()
                        }
                        weekAdapter.addData(fansList)
                        // The offset grows by pageSize, not by the number of rows received.
                        weekRankOffset += pageSize
                    }

                } else {
                    // A failed first page shows the same empty layout as an empty result.
                    if (weekRankOffset == 0){
                        // the list (lazy) binds the adapter as it is built: build it before the empty view needs it
                        weekLayout.setEnableLoadMore(false)
                        weekAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                    }else{
                        // A failed later page is reported as a failed load, and the offset is
                        // unchanged, so the next load-more retries the same start.
                        weekLayout.finishLoadMore(false)
                    }

                }
            }
        })
    }

    /**
     * type 1 asks for the total ranking, paged like the weekly request but with its own offset.
     */
    private fun requestTotalRank(){
        ApiClient.get(
            "/v2/yfans/rank",
            mapOf("type" to 1 /*1示总榜*/, "start" to totalRankOffset, "recordnum" to pageSize)
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == 0) {
                    val fansClubRankInfo = baseResp.getDataAs(FansClubRankInfo::class.java)
                    activityFansAnchor = baseResp.getBoolean("activityFansAnchor")

                    val fansList = fansClubRankInfo.fansList ?: emptyList()
                    if (totalRankOffset == 0 && fansList.isEmpty()) {
                        // the list (lazy) binds the adapter as it is built: build it before the empty view needs it
                        totalLayout.setEnableLoadMore(false)
                        totalAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                    } else {
                        // The total list ends on page length: 13 rows of 20 stops at once, while
                        // exactly 20 keeps load-more on, so the next call gets 0 rows and stops
                        // then.
                        if (fansList.size < pageSize){
                            totalLayout.finishLoadMoreWithNoMoreData()
                        }else{
                            totalLayout.finishLoadMore()
                        }
                        totalAdapter.addData(fansList)
                        totalRankOffset += pageSize
                    }

                } else {
                    if (totalRankOffset == 0){
                        // the list (lazy) binds the adapter as it is built: build it before the empty view needs it
                        totalLayout.setEnableLoadMore(false)
                        totalAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                    }else{
                        totalLayout.finishLoadMore(false)
                    }
                }
            }
        })
    }
    /**
     * The row's FansInfo uid is passed as the "id" extra to CardActivity.
     */
    private fun openWeekFanCard(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val fansInfo = adapter.getItem(position) as FansInfo
        val intent = Intent(this, CardActivity::class.java)
        intent.putExtra("id", fansInfo.uid)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Same as openWeekFanCard, reading from the total list's adapter.
     */
    private fun openTotalFanCard(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val fansInfo = adapter.getItem(position) as FansInfo
        val intent = Intent(this, CardActivity::class.java)
        intent.putExtra("id", fansInfo.uid)
        ActivityUtils.startActivity(intent)
    }



    /**
     * An inner class, so each row can read activityFansAnchor and the activity's fansClubRankInfo
     * at bind time.
     */
    private inner class FansMemberAdapter : BaseQuickAdapter<FansInfo, BaseViewHolder>(R.layout.item_fans_club_member) {
        // 缓存数据
        private val iconResources: List<FansClubIconResource> = ResourceManager.getFansClubIconResources()

        override fun convert(helper: BaseViewHolder, item: FansInfo) {
            // The rank number is the row's layout position plus one, so it follows the order in
            // which the server's pages were appended.
            helper.setText(R.id.tv_num, (helper.layoutPosition + 1).toString())
            helper.setText(R.id.tv_nickname, Utils.truncate(item.nickname, 6, false))
            helper.setText(R.id.tv_fans_club_value, item.credit.toString())
            ImageLoader2.loadImage(item.avatar, helper.getView(R.id.iv_avatar))
            val avatarFrame = helper.getView<AvatarFrameView>(R.id.af_avatar_frame)
            avatarFrame.setAvatarFrameData(item.avatarFrameIcon)
            // The badge is looked up from the member's number and the shared flag; no match hides
            // the level view for this row.
            val removeResource =
                ResourceManager.getFansClubIconResourcesByLevel(iconResources,item.number, activityFansAnchor)
            helper.getView<FansClubLevelView>(R.id.ll_cur_fans_club).visibility = if (removeResource == null) View.GONE else View.VISIBLE
            removeResource?.let {
                val ivCurFansClub = helper.getView<FansClubLevelView>(R.id.ll_cur_fans_club)
                // The club name comes from the intent's info, not from any response.
                ivCurFansClub.setFansClubBackground(
                    it,
                    fansClubRankInfo.fansName
                )
            }

        }

        /**
         * Registering the avatar here is what makes avatar taps reach the item-child click
         * listeners set on both adapters.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            return super.onCreateDefViewHolder(parent, viewType).apply {
                addOnClickListener(R.id.iv_avatar)
            }
        }
    }

    companion object Launcher {
        /**
         * The extra key must match the one initData reads; ActivityUtils starts the activity from
         * its current top activity.
         */
        fun start(fansClubRankInfo: FansClubRankInfo) {
            val bundle = Bundle()
            bundle.putSerializable("FansClubRank", fansClubRankInfo)
            ActivityUtils.startActivity(bundle, FansClubRankActivity::class.java)
        }
    }

}
