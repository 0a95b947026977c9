/*
 * Shows an anchor's gift pavilion screen: a title, this week's lit-gift count and grand-slam rank,
 * a row of category tabs and a pager with one light page per category. newInstance packs the room
 * id, anchor and category model into arguments, and loadData later reads them back and builds the
 * title, tabs and click handlers. The stats request runs on every onResume and again when a
 * refresh event for the same anchor uid arrives. Tab clicks either select a regular category or
 * open a redirect dialog for the optional additional tab.
 */
package com.alsania.pavilion.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elbedex.ui.binding.FragmentGarvoVioBinding
import com.alsania.fragment.BaseLazyFragment
import com.alsania.net.ApiEndpoints
import com.alsania.pavilion.bean.Anchor
import com.alsania.pavilion.bean.AnchorsAndCategoryModel
import com.alsania.pavilion.bean.Category
import com.alsania.pavilion.bean.LightAndRankModel
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.ConfirmDialogUtils
import com.alsania.utils.DebugLog
import com.alsania.utils.DensityUtils
import com.alsania.utils.TextHighlightUtils
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import app.garvovio.model.GarvoVioRefreshEvent
import app.garvovio.ui.GarvoVioManager
import app.pavilion.adapter.CategoryAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GarvoVioFragment : BaseLazyFragment<ViewDataBinding>() {

    companion object {
        fun newInstance(
            roomId: Int,
            anchor: Anchor?,
            anchorsAndCategoryModel: AnchorsAndCategoryModel?
        ): GarvoVioFragment {
            return GarvoVioFragment().apply {
                val bundle = Bundle()
                bundle.putInt("intent_key_room_id", roomId)
                bundle.putParcelable("intent_key_anchor", anchor)
                bundle.putParcelable("intent_key_anchors_category", anchorsAndCategoryModel)
                arguments = bundle
            }
        }
    }

    /**
     * Inflated lazily on first access, which happens in createContentView, so every later binding
     * use reuses the same view tree.
     */
    private val binding by lazy {
        FragmentGarvoVioBinding.inflate(
            layoutInflater
        )
    }

    private var roomId: Int = 0
    private var anchor: Anchor? = null
    private var anchorsAndCategory: AnchorsAndCategoryModel? = null

    private var tabAdapter: CategoryAdapter? = null

    override fun onResume() {
        super.onResume()
        loadLightStats()
    }

    override fun createContentView(): ConstraintLayout {
        return binding.root
    }

    override fun initViews() {
    }

    override fun loadData() {
        DebugLog.logWarning("GarvoVio/", "onResumeLoad/GarvoVioFragment")
        // A missing bundle falls back to room id 0; anchor and category model stay null and are
        // null-checked before use in the title, tab and listener setup.
        roomId = arguments?.getInt("intent_key_room_id") ?: 0
        anchor = arguments?.getParcelable("intent_key_anchor")
        anchorsAndCategory = arguments?.getParcelable("intent_key_anchors_category")
        bindTitle()
        setupTabs()
        bindListeners()
    }

    private fun loadLightStats() {
        // The anchor uid fills the path placeholder, so each request fetches stats for exactly one
        // anchor.
        val url = String.format(
            "/v2/yexhibition/regular/light/stats/grandslam/%d",
            anchor!!.uid
        )
        val param = emptyMap<String, String>()
        val call = ApiClient.get(url, param)
        call.subscribe(object : ResponseObserver() {
            override fun onResponseFinish(errCode: Int, errContent: String, resp: BaseResponse) {
                // Only ApiEndpoints.defaultCode counts as success; a body that fails to map to
                // LightAndRankModel shows a "failed to get data" toast, and any other code shows
                // the server's error text.
                if (errCode == ApiEndpoints.defaultCode) {
                    resp.toObject(LightAndRankModel::class.java)?.let { it ->
                        showLightCount(it)
                        binding.tvGrandSlamRank.text = it.grandSlamRankStr
                    } ?: run {
                        Utils.showToast("获取数据失败")
                    }
                } else {
                    Utils.showToast(errContent)
                }
            }
        })
    }

    // 设置Tab
    @SuppressLint("NotifyDataSetChanged")
    private fun setupTabs() {
        // The null check on tabAdapter makes tab and pager setup run once per fragment instance;
        // it is skipped entirely without an anchor or with no categories.
        if (tabAdapter == null && anchorsAndCategory != null && !anchorsAndCategory?.categoryInfos.isNullOrEmpty() && anchor != null) {
            binding.viewPager.adapter = CategoryPagerAdapter(
                childFragmentManager,
                roomId,
                anchor!!,
                anchorsAndCategory?.categoryInfos!!
            )
            binding.viewPager.setNoFocus(true)
            val list = ArrayList<Category>()
            // Regular tabs keep the server order, use type 0 and start with only the first one
            // selected.
            anchorsAndCategory?.categoryInfos?.forEachIndexed { index, o ->
                list.add(Category(o.name, o.categoryId, index == 0, 0))
            }
            var isShowAdditionalCategory = false
            // The additional tab goes in front with id -1 and type 1 but has no page. With
            // categories A and B it yields tabs [extra, A, B] against pages [A, B], so tab
            // position 2 maps to page 1.
            if (anchorsAndCategory?.showAdditionalCategory == true) {
                val categoryName = anchorsAndCategory?.additionalCategoryName ?: ""
                list.add(0, Category(categoryName, -1, false, 1))
                isShowAdditionalCategory = true
            }
            // The additional tab has no page, so tab positions are shifted by one
            tabAdapter = CategoryAdapter(list) { _, current ->
                binding.viewPager.setCurrentItem(if(isShowAdditionalCategory) current - 1 else current, true)
            }

            // Clicks on tab items go to onTabItemClick, which takes care of selection highlighting
            // or the redirect dialog.
            tabAdapter!!.setOnItemClickListener { _, _, position ->
                onTabItemClick(tabAdapter!!, this@GarvoVioFragment, position)
            }

            binding.recyclerViewTab.adapter = tabAdapter
            // The scroll is posted so it runs on a later main-thread pass, after the adapter
            // assignment above has been handled.
            binding.recyclerViewTab.post { this.scrollTabsToStart(this@GarvoVioFragment) }
        }
    }

    // 绑定标题
    @SuppressLint("SetTextI18n")
    private fun bindTitle() {
        anchorsAndCategory?.let {
            anchor?.let { anchor ->
                val layoutParams = binding.tvName.layoutParams as ConstraintLayout.LayoutParams
                // The name sits lower (19dp instead of 10dp) when the anchor list is shown.
                layoutParams.topMargin =
                    DensityUtils.dipToPx(if (it.showAnchorList) 19f else 10f)
                binding.tvName.layoutParams = layoutParams
                val anchorName = Utils.truncate(anchor.nickName, 8)
                // The anchor's name is passed through Utils.truncate with a limit of 8, followed
                // by a suffix meaning "'s gift pavilion".
                binding.tvName.text = "${anchorName}的礼物展馆"
            }
        }
    }

    /**
     * Builds one GarvoVioLightFragment per category, in list order.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    private class CategoryPagerAdapter(
        fragmentManager: FragmentManager,
        private val roomId: Int,
        private val anchor: Anchor,
        private val list: MutableList<Category>
    ) :
        FragmentStatePagerAdapter(
            fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return GarvoVioLightFragment.newInstance(
                roomId,
                anchor,
                this.list[position]
            )
        }
    }

    private fun bindListeners() {
        binding.ivRule.setOnClickListener { v: View -> onRuleClick(this, v) }
        binding.ivQuestion.setOnClickListener { v: View -> onHelpClick(this, v) }
        anchorsAndCategory?.let {
            // The help icon is hidden whenever the anchor list is shown.
            binding.ivQuestion.visibility = if(it.showAnchorList) View.GONE else View.VISIBLE
        }
    }

    override fun onLazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGarvoVioRefreshEvent(event: GarvoVioRefreshEvent) {
        // Events for other anchors are ignored.
        if(anchor != null && event.uid == anchor!!.uid) {
            loadLightStats()
        }
    }

    private fun showLightCount(resp: LightAndRankModel) {
        val lightCount = resp.lightCount
        // The label reads "gifts lit this week". For example, lightCount 3 and totalCount 10 give
        // "… 3/10", with "3" passed for highlighting in #FEFF98.
        val tempText = "本周点亮礼物 $lightCount/${resp.totalCount}"
        val highlightText = TextHighlightUtils.highlightText(
            tempText, lightCount.toString(), "#FEFF98")
        // If highlighting returns null, the previous text stays.
        highlightText?.let {
            binding.tvLightCount.text = highlightText
        }
    }

    private fun onTabItemClick(
        tabAdapter: CategoryAdapter, garvoVioFragment: GarvoVioFragment, position: Int
    ) {
        val category = tabAdapter.data[position]
        // The type was set in setupTabs: 0 for regular categories and 1 for the additional tab.
        when (category.type) {
            // 普通Tab
            0 -> {
                // Clicking a tab that is already selected does nothing. Otherwise exactly one tab
                // ends up selected, the list redraws and the clicked tab is scrolled to the
                // center. The page change itself comes from the CategoryAdapter constructor
                // callback.
                if (category.select.not()) {
                    tabAdapter.data.forEach {
                        it.select = false
                    }
                    category.select = true
                    tabAdapter.notifyDataSetChanged()
                    TextHighlightUtils.scrollToCenter(garvoVioFragment.binding.recyclerViewTab, position)
                }
            }
            // 附加Tab
            1 -> {
                val additionalRedirectUrl = garvoVioFragment.anchorsAndCategory?.additionalRedirectUrl
                // Without a redirect URL, clicking the additional tab does nothing.
                if (additionalRedirectUrl.isNullOrEmpty()) return
                val tempStr = "?anchorUid=${garvoVioFragment.anchor?.uid}"
                val tempStr2 = "&anchorUid=${garvoVioFragment.anchor?.uid}"
                // The separator depends on whether the URL already has a query. "page?a=1" gets
                // "&anchorUid=42", while "page" gets "?anchorUid=42".
                val anchorUid = if (additionalRedirectUrl.contains("?")) tempStr2 else tempStr
                val activity = garvoVioFragment.requireActivity()
                // roomType is added only when the host is AudioShowActivity. Its value is 1 when
                // isCylaRa() is true and 0 otherwise. "&" is always correct here because anchorUid
                // has already started the query.
                val roomType =
                    if (activity is AudioShowActivity) {
                        if (activity.isCylaRa()) "&roomType=1" else "&roomType=0"
                    } else ""
                val url = "${additionalRedirectUrl}${anchorUid}${roomType}"
                DebugLog.logWarning("GarvoVio/additionalRedirectUrl", url)
                // The dialog receives the room id as a string and uses GarvoVioManager's shared
                // dialog width.
                ConfirmDialogUtils.showUrlDialog(
                    activity,
                    url,
                    garvoVioFragment.roomId.toString(),
                    GarvoVioManager.dialogWidth,
                )
            }
        }
    }

    private fun scrollTabsToStart(garvoVioFragment: GarvoVioFragment) {
        garvoVioFragment.binding.recyclerViewTab.scrollToPosition(0)
    }

    private fun onRuleClick(garvoVioFragment: GarvoVioFragment, view: View) {
        GarvoVioManager.showRankDialog(garvoVioFragment.requireActivity())
    }

    private fun onHelpClick(garvoVioFragment: GarvoVioFragment, view: View) {
        GarvoVioManager.openGiftExhibitionH5(garvoVioFragment.requireActivity(), 0)
    }
}
