package com.alsania.gift.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The gift panel's pager of categories (mf_show_gift_dialog); each page holds a GiftView whose
 * ChildViewPager pages through that category's gifts.
 */
public class GiftViewPager extends ViewPager {

    public GiftViewPager(@NonNull Context context) {
        super(context);
    }

    public GiftViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
