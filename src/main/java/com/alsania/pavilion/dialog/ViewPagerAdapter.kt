/*
 * Supplies the two ranking pages of a ViewPager, and only the visible page is resumed.
 */
package com.alsania.pavilion.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alsania.pavilion.ui.GarvoVioRankGrandSlamFragment
import com.alsania.pavilion.ui.GarvoVioRankLightFragment

/**
 * 给ViewPager提供Fragment
 */
internal class ViewPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
    /**
     * Position 0 gives the grand slam ranking and any other position gives the light ranking; a
     * new instance is built each time the pager asks for one.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) GarvoVioRankGrandSlamFragment.newInstance() else GarvoVioRankLightFragment.newInstance()
    }

    /**
     * Fixed at 2 to match the two branches of getItem.
     */
    override fun getCount(): Int {
        return 2
    }
}
