package com.alsania.gift.view;

import androidx.viewpager.widget.PagerAdapter;

/** Base of the adapters a GiftViewPager shows (the gift panel's category pages and gift pages). */
public abstract class BaseGiftPagerAdapter extends PagerAdapter {
}
