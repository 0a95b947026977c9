/*
 * Supplies exactly two pages: position 0 gets a new GarvoVioRankGrandSlamFragment, and every other
 * position gets a GarvoVioRankLightFragment.
 */
package com.alsania.pavilion.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alsania.pavilion.ui.GarvoVioRankGrandSlamFragment
import com.alsania.pavilion.ui.GarvoVioRankLightFragment

internal class GiftRankPagerAdapter(
    fm: FragmentManager
) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            GarvoVioRankGrandSlamFragment.newInstance()
        } else {
            GarvoVioRankLightFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
