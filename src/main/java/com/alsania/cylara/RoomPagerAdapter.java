package com.alsania.cylara;

import androidx.fragment.app.FragmentPagerAdapter;

public abstract class RoomPagerAdapter extends FragmentPagerAdapter {
    protected RoomPagerAdapter() {
        super(null);
    }

    /**
     * Subclasses report a type for each page position.
     */
    public abstract int getItemType(int position);
}
