/*
 * Serves a ViewPager2 from a list of sub-fragments built in advance: the page count is the list
 * size, and each position returns the fragment already held at that index.
 */
package com.alsania.ui.room;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

//禁言、踢出、拉黑
public class RoomManagePagerAdapter extends FragmentStateAdapter {
    private List<RoomManageSubFragment> fragments;

    public RoomManagePagerAdapter(List<RoomManageSubFragment> fragments, @NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The order of the caller's list sets the page order.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
