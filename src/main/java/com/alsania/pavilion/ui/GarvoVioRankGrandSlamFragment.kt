/*
 * Hosts a two-tab pager of weekly rankings, with each tab backed by a GarvoVioRankWeekFragment:
 * position 0 is created with argument 0 and position 1 with argument 1. The tabs are wired in
 * onViewCreated, and the pager adapter must be set before setWithViewPager binds the tab strip to
 * it.
 */
package com.alsania.pavilion.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elbedex.ui.binding.FragmentGarvoVioRankGrandSlamBinding
import com.alsania.fragment.BaseFragment
import com.alsania.pavilion.bean.TabModel
import com.alsania.utils.DensityUtils

/**
 * 礼物馆-大满贯排行榜
 */
class GarvoVioRankGrandSlamFragment : BaseFragment<ViewDataBinding>() {

    private val binding by lazy {
        FragmentGarvoVioRankGrandSlamBinding.inflate(layoutInflater)
    }

    companion object {
        fun newInstance(): GarvoVioRankGrandSlamFragment {
            return GarvoVioRankGrandSlamFragment()
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    /**
     * The order matches the pager positions: the first label goes with newInstance(0) and the
     * second with newInstance(1).
     */
    private val tabs = arrayListOf(
        TabModel("本周榜单", 0),
        TabModel("上周榜单", 1)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    override fun initViews() {

    }

    private fun setupTabs() {
        binding.tabs.setTextSize(12, 13)
        binding.viewPager.adapter = TabPagerAdapter(childFragmentManager)
        binding.tabs.setDefaultTextPadding(DensityUtils.dipToPx(10.0f))
        binding.tabs.setWithViewPager(binding.viewPager, tabs)
    }

    /**
     * Pages live in childFragmentManager, and with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
     * visible page is resumed.
     */
    private class TabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            if (position == 0) {
                return GarvoVioRankWeekFragment.newInstance(0)
            }
            return GarvoVioRankWeekFragment.newInstance(1)
        }

        /**
         * Must stay equal to the size of tabs, or the tab strip and the pages fall out of step.
         */
        override fun getCount(): Int {
            return 2
        }
    }

    override fun onLazyLoad() {

    }

}
