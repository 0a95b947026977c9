/*
 * FragmentPagerAdapter base whose subclasses must report an int type for each page position
 * through getItemType.
 */
package com.alsania.cylara;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class RoomPagerAdapter extends FragmentPagerAdapter {
    protected RoomPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract int getItemType(int position);
}
