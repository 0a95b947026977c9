/*
 * Shows a row of gift category tabs above a container holding one gift page per tab, and passes a
 * picked gift to the registered hide listener. The tab titles and a title-to-gifts map come from
 * the arguments that newInstance sets. initViews builds the pages, then the tab bar, then shows
 * page 0. Tab titles and contentFragments stay parallel, so a tab index is also a page index. A
 * tab click moves the indicator and swaps pages, and each page's reset callback clears the
 * selection on the other pages.
 */
package com.alsania.guild

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.elbedex.ui.R
import com.alsania.fragment.BaseFragment
import com.alsania.utils.DebugLog
import com.alsania.view.GradientLinePageIndicator
import gift.bean.SJChatGiftBean
import java.io.Serializable
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil

class ShowGiftFragment : BaseFragment<ViewDataBinding>() {
    private var indicator: MagicIndicator? = null
    private var adapter: CommonNavigatorAdapter? = null
    /**
     * Set by createContentView and read by initViews, so that call must come first.
     */
    private lateinit var contentView: View

    /**
     * Must be set with setHideFragmentListener before any page reports a chosen gift, or invoking
     * it throws because the property is uninitialized.
     */
    private lateinit var hideFragmentListener: (SJChatGiftBean, Int) -> Unit

    //option header
    private val tabTitles = ArrayList<String>()

    //GiftContentFragment list
    private val contentFragments = mutableListOf<Fragment>()

    /**
     * Last index reported through a page's reset callback; starts at page 0.
     */
    private var lastFragmentIndex = 0

    /**
     * Ties the indicator's selected position to tab clicks, which only works once
     * attachMagicIndicator has run in initNavigator.
     */
    private val navigatorHelper = FragmentContainerHelper()

    override fun createContentView(): View {
        contentView = View.inflate(context, R.layout.fragment_show_gift, null)
        return contentView
    }

    /**
     * Order matters: the indicator must be found before initNavigator attaches to it, and the
     * titles must be final before the navigator reads them.
     */
    override fun initViews() {
        indicator = contentView.findViewById(R.id.gift_content_indicator)
        initContentFragments() // 初始化 GiftContentFragment
        initNavigator() // 初始化导航栏
        // Needs at least one page. If no title survives filtering, contentFragments is empty and
        // index 0 is out of bounds.
        switchFragment(0)
    }

    override fun onLazyLoad() {
    }

    private fun initContentFragments() {
        // Throws if the argument is absent, so the fragment must be created through newInstance.
        // Only the first 背包 entry is removed.
        val arrayList = arguments?.getStringArrayList("EXTRA_TAB_LIST") as ArrayList<String>
        if (arrayList.isNotEmpty()) {
            tabTitles.addAll(arrayList)
            val pos = tabTitles.indexOf("背包")
            if (pos >= 0) {
                tabTitles.removeAt(pos)
            }
        }
        val giftMap = arguments?.getSerializable(
            "EXTRA_GIFT_MAP"
        ) as MutableMap<String, ArrayList<SJChatGiftBean>>
        // Titles with no entry in the map get no page and are dropped from the titles.
        tabTitles.retainAll { giftMap[it] != null }
        // Example: titles [A, B, C] with a map holding only A and C leave titles [A, C] and pages
        // [A, C], so tab 1 shows C's gifts.
        for (key in tabTitles) {
            val gifts = giftMap[key]
            if (gifts != null) {
                // 创建新的 GiftContentFragment 实例
                val giftContentFragment = GiftContentFragment.newInstance(gifts)
                // 设置监听器
                giftContentFragment.setGiftChoiceListener { giftBean, index ->
                    hideFragmentListener.invoke(giftBean, index)
                }
                // it is the index the page reports. Other pages are cleared only when it differs
                // from lastFragmentIndex, so repeat reports from the same page leave the rest
                // untouched. The page at it is never cleared.
                giftContentFragment.setResetGiftListener {
                    for (i in contentFragments.indices) {
                        DebugLog.logError("ShowGiftFragment---index", "${it}")
                        DebugLog.logError("ShowGiftFragment---mLastFragmentIndex", "${lastFragmentIndex}")
                        if (it!=lastFragmentIndex &&i != it) {
                            // The cast holds because contentFragments contains only
                            // GiftContentFragment instances.
                            val fragment = contentFragments[i] as GiftContentFragment
                            fragment.clearSelection() // 取消其他页面的选中状态
                        }
                    }
                    // Recorded after the loop so the comparison above used the previous value.
                    lastFragmentIndex = it
                }

                contentFragments.add(giftContentFragment)
            }
        }
    }


    private fun initNavigator() {
        val navigator = CommonNavigator(context)
        navigator.isAdjustMode = false
        adapter = object : CommonNavigatorAdapter() {
            // Count and titles are read from tabTitles, so it must not change after the navigator
            // is attached.
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = GradientLinePageIndicator(context)
                indicator.mode = GradientLinePageIndicator.MODE_EXACTLY
                indicator.roundRadius = context.resources.getDimension(R.dimen.magic_indicator_height)
                indicator.yOffset = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.setColors(context.resources.getColor(R.color.indicator_bg))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.normalColor = context.resources.getColor(R.color.color_pop_show_gift_no_select)
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.selectedColor = context.resources.getColor(R.color.color_pop_show_gift_select)
                simplePagerTitleView.setOnClickListener {
                    // Moves the indicator first, then swaps the visible page. Both use the same
                    // index because titles and pages are parallel.
                    navigatorHelper.handlePageSelected(index)
                    switchFragment(index)
                }
                return simplePagerTitleView
            }
        }
        navigator.adapter = adapter
        navigator.leftPadding = 2
        navigator.rightPadding = 2
        navigator.isIndicatorOnTop = false
        indicator?.navigator = navigator
        navigatorHelper.attachMagicIndicator(indicator)
    }

    /**
     * Hides every added page except the target, then shows the target or adds it the first time.
     * Each page is therefore added to the container at most once, on its first selection.
     */
    private fun switchFragment(index: Int) {
        DebugLog.logError("ShowGiftFragment----switch", "${index}")
        val transaction = childFragmentManager.beginTransaction()

        // 隐藏其他 Fragment
        for (i in contentFragments.indices) {
            if (i != index) {
                val fragment = contentFragments[i]
                if (fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }

        // 显示目标 Fragment
        val targetFragment = contentFragments[index]
        if (targetFragment.isAdded) {
            transaction.show(targetFragment)
        } else {
            transaction.add(R.id.gift_content_container, targetFragment)
        }

        // Unlike commit, this does not throw if state was already saved, but the change may then
        // be lost.
        transaction.commitAllowingStateLoss()
        val contentFragment = targetFragment as GiftContentFragment
        // Passes the page the index it was shown at.
        contentFragment.updateIndex(index)
    }

    companion object {
        fun newInstance(
            tabList: ArrayList<String>,
            giftMap: MutableMap<String, ArrayList<SJChatGiftBean>>
        ): ShowGiftFragment {
            val fragment = ShowGiftFragment()
            val args = Bundle().apply {
                putStringArrayList("EXTRA_TAB_LIST", tabList)
                // The cast succeeds only if the given map is itself Serializable, such as HashMap
                // or LinkedHashMap; otherwise it throws ClassCastException.
                putSerializable("EXTRA_GIFT_MAP", giftMap as Serializable)
            }
            fragment.arguments = args
            return fragment
        }
    }

    fun setHideFragmentListener(listener: (SJChatGiftBean, Int) -> Unit) {
        hideFragmentListener = listener
    }
}
