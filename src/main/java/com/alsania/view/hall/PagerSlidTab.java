/*
 * Turns the hall's tag list into TabModel entries, name and id in list order, before binding the
 * strip to the pager, and maps bottom-line visibility onto the line's alpha.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.BoardTagPerson;
import com.alsania.pavilion.bean.TabModel;
import com.alsania.pavilion.view.GarvoVioPagerSlidTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The live hall's tag strip: the pager tab strip fed with the hall's tags; the bottom line shows only when asked.
 */
public class PagerSlidTab extends GarvoVioPagerSlidTab {

    public PagerSlidTab(Context context) {
        super(context);
    }

    public PagerSlidTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWithViewPager(ViewPager pager, ArrayList<BoardTagPerson> tags) {
        List<TabModel> tabs = new ArrayList<>();
        // A null tag list throws here.
        for (BoardTagPerson tag : tags) {
            tabs.add(new TabModel(tag.getTag_name(), tag.getTag_id()));
        }
        setWithViewPager(pager, tabs);
    }

    public void setBottomLineColor(boolean visible, float alpha) {
        // Hiding draws the line at alpha 0 instead of removing it: visible with 0.4 gives 0.4, and
        // hidden always gives 0.
        setBottomLineColor(visible ? alpha : 0f);
    }
}
