/*
 * Shows four guild screens behind a tab strip and switches between them by hiding and showing
 * fragments in one container, with no pager. onCreate sets the layout and status bar, then calls
 * bindViews, initFragments and initNavigator in that order, and finally shows tab 0. Tab position
 * indexes both titles and fragments, so the two lists must stay in the same order. Tapping a title
 * moves the indicator through indicatorHelper and calls showFragment. A refresh button reloads the
 * visible fragment unless it is the last one, and it is hidden while the fourth tab is selected.
 */
package com.alsania.guild

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.elbedex.ui.R
import com.elbedex.ui.binding.TabIndicatorBinding
import com.alsania.fragment.BaseLazyLoadFragment
import com.alsania.ui.BaseActivity
import com.alsania.utils.StatusBarUtils
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class GuildOperateActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Null until onCreate sets the content view, so every use goes through a safe call.
     */
    private var binding: TabIndicatorBinding? = null
    private var magicIndicator: MagicIndicator? = null
    private var adapter: CommonNavigatorAdapter? = null

    /**
     * Title i belongs to fragments[i], so adding a tab means adding an entry to both lists.
     */
    private val titles = arrayListOf("今日数据", "经营分析", "主播数据", "主播任务")
    private val fragments = mutableListOf<Fragment>()

    /**
     * Moves the indicator line by tab index without a pager, once initNavigator has attached it to
     * magicIndicator.
     */
    private val indicatorHelper = FragmentContainerHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guild_assistant)

        //沉浸式状态
        StatusBarUtils.transparencyBar(this, null)
        StatusBarUtils.StatusBarLightMode(this)

        // This must run before initNavigator, which passes magicIndicator to setNavigator; if the
        // order were reversed the field would still be null and the safe call would skip setup.
        bindViews()

        initFragments()

        initNavigator()

        // 默认显示第一个Fragment
        showFragment(0)
    }

    fun bindViews() {
        magicIndicator = binding?.indicator

        binding?.returnBack?.setOnClickListener {
            onBackPressed()
        }

        // Hidden fragments are not visible, so in practice only the tab being shown reloads, and
        // never the task fragment at the end of the list.
        binding?.fanshen?.setOnClickListener {
            // 遍历刷新所有当前可见的Fragment 除了主播任务
            val currentFragments = supportFragmentManager.fragments
            currentFragments.forEach { fragment ->
                if (fragment.isVisible && fragment != fragments.last()) {
                    (fragment as BaseLazyLoadFragment).onReload()
                }
            }
        }
    }

    /**
     * One transaction hides every other fragment that is already added, then shows the target or
     * adds it on its first selection. For example, opening tab 2 for the first time adds it while
     * tab 0 is hidden. commitAllowingStateLoss lets the switch commit even after state has been
     * saved.
     */
    private fun showFragment(position: Int) {
        val ft = supportFragmentManager.beginTransaction()
        // 隐藏所有Fragment
        fragments.forEachIndexed { index, fragment ->
            if (index != position && fragment.isAdded) {
                ft.hide(fragment)
            }
        }

        // 显示或添加选中的Fragment
        val targetFragment = fragments[position]
        if (targetFragment.isAdded) {
            ft.show(targetFragment)
        } else {
            ft.add(R.id.guild_assistant_fragment_container, targetFragment)
        }

        ft.commitAllowingStateLoss()
    }

    private fun initFragments() {
        // After recreation the manager already holds the fragments added earlier, and reusing them
        // keeps a second instance of the same class out of the container; new instances are made
        // only when none is found.
        val restored = supportFragmentManager.fragments
        val fragment1 = restored.firstOrNull { it is TodayDataFragment } ?: TodayDataFragment()
        val fragment2 = restored.firstOrNull { it is BusinessAnalysisFragment } ?: BusinessAnalysisFragment()
        val fragment3 = restored.firstOrNull { it is AnchorDataFragment } ?: AnchorDataFragment()
        val fragment4 = restored.firstOrNull { it is AnchorTaskFragment } ?: AnchorTaskFragment()

        fragments.add(fragment1)
        fragments.add(fragment2)
        fragments.add(fragment3)
        fragments.add(fragment4)
    }

    private fun initNavigator() {
        val commonNavigator = CommonNavigator(this).apply {
            isAdjustMode = true
        }
        adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return SimplePagerTitleView(context).apply {
                    text = titles[index]
                    normalColor =  context.resources.getColor(R.color.color_guild_tab_no_select)
                    textSize = 17F
                    setPadding(0, 0, 0, 0) // four 17sp titles fit a narrow screen's quarters
                    selectedColor = context.resources.getColor(R.color.color_guild_tab_select)
                    setOnClickListener {
                        indicatorHelper.handlePageSelected(index)

                        //切换fragment
                        showFragment(index)

                        // Index 3 is the task tab, which the refresh never reloads, so the button
                        // is hidden there.
                        if (index == 3){
                            binding?.fanshen?.visibility = View.GONE
                        }else{
                            binding?.fanshen?.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius =
                        context.resources.getDimension(R.dimen.magic_indicator_height_1dp)
                    // dip2px turns dp into pixels, so the line is 15dp wide and sits 1dp from the
                    // bottom edge.
                    yOffset = UIUtil.dip2px(context, 1.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                    setColors(context.resources.getColor(R.color.indicator_bg))
                }
            }
        }
            .apply {
                commonNavigator.adapter = this
            }

        commonNavigator.leftPadding = 2
        commonNavigator.rightPadding = 2

        commonNavigator.isIndicatorOnTop = false

        magicIndicator?.setNavigator(commonNavigator)
        // Attaching the helper after setNavigator lets its later handlePageSelected calls reach
        // this navigator.
        indicatorHelper.attachMagicIndicator(magicIndicator)
    }
}
