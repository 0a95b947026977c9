/*
 * Shows a bottom-sheet dialog that ranks one room's fan club members in two tabs, a weekly list
 * and an all-time list. Each tab has its own load-more list and its own paging offset. onCreate
 * builds the header, the ViewPager with its tab indicator and the buttons, then requests the first
 * page for both tabs at once. Each load method fetches one page from the rank endpoint, appends it
 * to its adapter and advances its offset. Every successful response also overwrites the shared
 * activityAnchor flag, which the row binder reads when it picks level badges.
 */
package com.alsania.fansclub.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.alsania.domain.fansclub.FansClubRankInfo
import com.alsania.domain.fansclub.FansInfo
import com.alsania.fansclub.view.FansClubLevelView
import com.alsania.resource.ResourceManager
import com.alsania.ui.CardActivity
import com.alsania.ui.avatarFrame.AvatarFrameView
import com.alsania.utils.Utils
import com.alsania.view.GradientLinePageIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.taltatec.request.ApiClient as HttpClient
import com.elbedex.ui.binding.FansClubRankBinding
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback
import com.renmezo.ImageLoader2

/**
 * 粉丝团排行弹窗
 */
class FansClubRankDialog(context: Context, private val roomId: Int, private val fansClubRankInfo: FansClubRankInfo) : Dialog(context, R.style.dialog_transparent) {
    private val binding = FansClubRankBinding.inflate(layoutInflater)
    /**
     * Tab titles for the weekly and the all-time ranking. Index 0 and index 1 must match the page
     * order chosen in instantiateItem.
     */
    private val titleList = arrayListOf("本周排行", "总排行")

    /**
     * Offset sent as "start" for the next weekly page. It stays 0 until a non-empty page arrives,
     * and the callbacks use 0 to mean the first page.
     */
    private var rankStart = 0
    /**
     * Offset for the next all-time page, with the same rules as rankStart.
     */
    private var totalStart = 0
    /**
     * Set by whichever rank response arrives last, from either tab. It is read in convert for the
     * rows of both adapters.
     */
    private var activityAnchor = false

    /**
     * The two adapters are built the same way. A tap on a row's avatar, which is registered as a
     * child click in onCreateDefViewHolder, opens CardActivity for that member.
     */
    private val rankAdapter = FansClubRankAdapter().apply {
        setOnItemChildClickListener { adapter, view, position ->
            val fansInfo = adapter.getItem(position) as FansInfo
            val intent = Intent(context, CardActivity::class.java)
            // The member's uid is passed under the key "id".
            intent.putExtra("id", fansInfo.uid)
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent)
        }
    }
    private val totalAdapter = FansClubRankAdapter().apply {
        setOnItemChildClickListener { adapter, view, position ->
            val fansInfo = adapter.getItem(position) as FansInfo
            val intent = Intent(context, CardActivity::class.java)
            intent.putExtra("id", fansInfo.uid)
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent)
        }
    }

    /**
     * 本周粉丝榜列表的刷新器
     */
    private val rankRefreshLayout by lazy {
        // Created on first access. That happens either when the pager instantiates page 0 or when
        // a weekly load callback touches it first.
        SmartRefreshLayout(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Pull-to-refresh is off, so only pulling up at the bottom triggers loading, and each
            // pull requests the next page from rankStart.
            this.setEnableRefresh(false)
            this.setEnableLoadMore(true)
            setOnLoadMoreListener { loadRankData() }

            val contentRv = RecyclerView(context)
            contentRv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            contentRv.layoutManager = LinearLayoutManager(context)
            contentRv.adapter = rankAdapter
            // Binds the adapter to this list so the setEmptyView calls in the load callbacks have
            // a list to attach to.
            rankAdapter.bindToRecyclerView(contentRv)
            this.addView(contentRv)
        }
    }

    /**
     * 总排行列表的刷新器
     */
    private val totalRefershLayout by lazy {
        SmartRefreshLayout(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.setEnableRefresh(false)
            this.setEnableLoadMore(true)
            // Pulling up on the all-time list requests the next page from totalStart.
            setOnLoadMoreListener { loadTotalData() }

            val contentRv = RecyclerView(context)
            contentRv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            contentRv.layoutManager = LinearLayoutManager(context)
            contentRv.adapter = totalAdapter
            totalAdapter.bindToRecyclerView(contentRv)
            this.addView(contentRv)
        }
    }

    /**
     * Page size sent as "recordnum". It is also the step by which both offsets advance after each
     * non-empty page.
     */
    private val PAGE_NUM = 20

    /**
     * initView must run before initData, because the load callbacks touch the lazy layouts that
     * the pager shows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Full width, anchored to the bottom, 490 dp high.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(490F))
        }
        initView()
        initData()
        initListener()
    }

    override fun dismiss() {
        // 避免彩色昵称效果残留
        releaseRainbowNicknameEffects()
        // Releases the effects before super.dismiss, while the nickname views are still attached
        // under the root.
        super.dismiss()
    }

    /**
     * Walks the view tree depth-first from the root and releases every view whose id is
     * tv_nickname. It only reaches list rows that are attached under the root at that moment.
     */
    private fun releaseRainbowNicknameEffects(view: View = binding.root) {
        if (view.id == R.id.tv_nickname) {
            Utils.releaseRainbowNickname(view as? TextView)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                releaseRainbowNicknameEffects(view.getChildAt(i))
            }
        }
    }

    /**
     * Both requests start at the same time, and the order of their responses is not fixed.
     */
    private fun initData() {
        loadRankData()
        loadTotalData()
    }

    @SuppressLint("SetTextI18n")
    private fun initFansClubMsg() {
        // Counts up to 9999 are shown as they are. Larger counts are divided by 10000 and given
        // one decimal plus 万 (ten thousand); for example, 12345 becomes 1.2345, shown as "1.2万".
        binding.titleText.text = "粉丝团成员(${
            if (fansClubRankInfo.fansNum <= 9999) {
                fansClubRankInfo.fansNum
            } else {
                "${String.format("%.1f", (fansClubRankInfo.fansNum / 10000f))}万"
            }
        })"
    }

    private fun initListener() {
        binding.firstButton.setOnClickListener { dismiss() }
        binding.secondButton.setOnClickListener {
            val fansClubH5Dialog = FansClubH5Dialog(context)
            // Cancelling the H5 dialog also closes this dialog.
            fansClubH5Dialog.setOnCancelListener { dismiss() }
            fansClubH5Dialog.show()
        }
    }


    private fun initMagicIndicator() {
        val indicator = binding.tabIndicator
        val navigator = CommonNavigator(context)
        // Adjust mode spreads the two titles evenly across the indicator width.
        navigator.isAdjustMode = true
        navigator.setIndicatorOnTop(false)
        navigator.leftPadding = SizeUtils.dp2px(3F)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.normalColor = ColorUtils.string2Int("#999999")
                simplePagerTitleView.selectedColor = ColorUtils.string2Int("#333333")
                simplePagerTitleView.textSize = 17F
                // Tapping a title switches the pager. ViewPagerHelper then moves the indicator to
                // match.
                simplePagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = GradientLinePageIndicator(context)
                indicator.setLineHeight(SizeUtils.dp2px(3F).toFloat())
                indicator.mode = GradientLinePageIndicator.MODE_WRAP_CONTENT
                indicator.roundRadius = 5F
                return indicator
            }
        }
        indicator.navigator = navigator
        // Keeps the indicator in sync with the pager as it scrolls and as pages are selected.
        ViewPagerHelper.bind(binding.tabIndicator, binding.viewPager)
    }

    private fun initView() {
        // 初始化粉丝团信息
        initFansClubMsg()

        // 初始化ViewPager
        initViewPager()

        // 初始化指示器
        initMagicIndicator()
    }

    private fun initViewPager() {
        val viewPagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int = titleList.size

            // instantiateItem returns the page view itself, so an identity comparison is enough.
            override fun isViewFromObject(view: View, any: Any): Boolean {
                return view == any
            }

            // Position 1 gets the all-time list, and every other position gets the weekly list.
            // The lazy layouts are single instances, so instantiating a page again re-adds the
            // same view after destroyItem has removed it.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val charSequenceArray: View = when (position) {
                    1 -> totalRefershLayout
                    else -> rankRefreshLayout
                }
                container.addView(charSequenceArray)
                return charSequenceArray
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        binding.viewPager.adapter = viewPagerAdapter
    }

    /**
     * Fetches the weekly page (type 0) at offset rankStart.
     */
    private fun loadRankData() {
        HttpClient.get("/v2/yfans/rank", mapOf(
                "type" to 0,
                "roomId" to roomId,
                "start" to rankStart,
                "recordnum" to PAGE_NUM
        )).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(errorCode: Int, message: String, baseResp: BaseResponse) {
                if (errorCode == 0) {
                    val fansClubRankInfo = baseResp.getDataAs(FansClubRankInfo::class.java)
                    // Written before the rows are added, so the new rows are bound with this
                    // response's value.
                    activityAnchor = baseResp.getBoolean("activityFansAnchor")
                    val fansClubList = fansClubRankInfo.fansList ?: emptyList()
                    // If the first page comes back empty, the empty layout is shown and loading
                    // more is turned off. rankStart stays 0.
                    if (rankStart == 0 && fansClubList.isEmpty()) {
                        // 如果是第一页,并且列表为空,需设置空布局
                        rankAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                        rankRefreshLayout.setEnableLoadMore(false)
                    } else {
                        // A page shorter than PAGE_NUM is treated as the last page. For example, a
                        // start of 20 that returns 12 rows marks no more data.
                        if (fansClubList.size < PAGE_NUM) {
                            rankRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            rankRefreshLayout.finishLoadMore()
                        }
                        rankAdapter.addData(fansClubList)
                        // Advances by PAGE_NUM whatever the page's size. For example, the first
                        // full page moves the offset from 0 to 20, so the next pull requests start
                        // 20.
                        rankStart += PAGE_NUM
                    }
                } else {
                    // A failed first page is shown the same way as an empty one. A failed later
                    // page ends the load as failed and leaves the offset unchanged, so the next
                    // pull asks for the same page again.
                    if (rankStart == 0) {
                        // 如果是第一页,并且请求失败,需设置空布局
                        rankAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                        rankRefreshLayout.setEnableLoadMore(false)
                    } else {
                        rankRefreshLayout.finishLoadMore(false)
                    }
                }
            }
        })
    }

    /**
     * Fetches the all-time page (type 1) at offset totalStart. It follows the same empty, failure
     * and offset rules as loadRankData.
     */
    private fun loadTotalData() {
        HttpClient.get("/v2/yfans/rank", mapOf(
                "type" to 1,
                "roomId" to roomId,
                "start" to totalStart,
                "recordnum" to PAGE_NUM
        )).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(errorCode: Int, message: String, baseResp: BaseResponse) {
                if (errorCode == 0) {
                    val fansClubRankInfo = baseResp.getDataAs(FansClubRankInfo::class.java)
                    activityAnchor = baseResp.getBoolean("activityFansAnchor")
                    val fansClubList = fansClubRankInfo.fansList ?: emptyList()
                    if (totalStart == 0 && fansClubList.isEmpty()) {
                        // 如果是第一页,并且列表为空,需设置空布局
                        totalAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                        totalRefershLayout.setEnableLoadMore(false)
                    } else {
                        // Unlike the weekly tab, this list ends when the response's hasNext is
                        // anything other than 1, not when the page is shorter than PAGE_NUM.
                        if (fansClubRankInfo.hasNext != 1) {
                            totalRefershLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            totalRefershLayout.finishLoadMore()
                        }
                        totalAdapter.addData(fansClubList)
                        totalStart += PAGE_NUM
                    }
                } else {
                    if (totalStart == 0) {
                        // 如果是第一页,并且请求失败,需设置空布局
                        totalAdapter.setEmptyView(R.layout.layout_fans_club_empty)
                        totalRefershLayout.setEnableLoadMore(false)
                    } else {
                        totalRefershLayout.finishLoadMore(false)
                    }
                }
            }
        })
    }

    /**
     * Inner class, so binding can read the dialog's activityAnchor and the constructor's
     * fansClubRankInfo, which supplies fansName for every badge.
     */
    inner class FansClubRankAdapter :
            BaseQuickAdapter<FansInfo, BaseViewHolder>
            (R.layout.item_fans_club_member) {
        /**
         * Fetched once per adapter instance and reused for every row.
         */
        private val fansClubIconResources = ResourceManager.getFansClubIconResources()
        /**
         * Registers the avatar as a child click target, which routes taps to the listener set when
         * each adapter is created.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
            baseViewHolder.addOnClickListener(R.id.iv_avatar)
            return baseViewHolder
        }

        override fun convert(helper: BaseViewHolder, item: FansInfo) {
            // The rank shown is the row's layout position plus one, so the first row displays 1.
            helper.setText(R.id.tv_num, "${(helper.layoutPosition + 1)}")
            helper.setText(R.id.tv_nickname, Utils.truncateText(item.nickname, 6, false))
            // Rows without a colorful nickname have the effect turned off, because a reused holder
            // may still carry a previous row's effect.
            if (!TextUtils.isEmpty(item.colorfulNickname)) {
                Utils.setRainbowNickname(helper.getView(R.id.tv_nickname), true, ResourceManager.getConstantsString(item.colorfulNickname))
            } else {
                Utils.setRainbowNicknameEnabled(helper.getView(R.id.tv_nickname), false)
            }
            helper.setText(R.id.tv_fans_club_value, "${item.credit}")
            ImageLoader2.loadAvatar(item.avatar, helper.getView(R.id.iv_avatar))
            helper.getView<AvatarFrameView>(R.id.af_avatar_frame).setAvatarFrameData(item.avatarFrameIcon)
            // The level badge depends on the member's number and on the shared activityAnchor
            // flag. The badge view is hidden when no resource matches.
            val fansClubLevelResource = ResourceManager.getFansClubIconResourcesByLevel(fansClubIconResources, item.number, activityAnchor)
            helper.getView<FansClubLevelView>(R.id.ll_cur_fans_club).visibility = if (fansClubLevelResource == null) View.GONE else View.VISIBLE
            fansClubLevelResource?.let {
                helper.getView<FansClubLevelView>(R.id.ll_cur_fans_club).setFansClubBackground(it, fansClubRankInfo.fansName)
            }
        }

        /**
         * Releases the row's nickname effect when the holder is recycled, before the base class
         * handles it.
         */
        override fun onViewRecycled(holder: BaseViewHolder) {
            // 释放彩色昵称资源
            Utils.releaseRainbowNickname(holder.getView(R.id.tv_nickname))
            super.onViewRecycled(holder)
        }

    }
}
