/*
 * Supplies the MagicIndicator navigator with one title view for each entry in the title list and a
 * single gradient line indicator. Clicking a title moves the ViewPager to that index, and swipes
 * reach the indicator through the host fragment's page listener.
 */
package com.alsania.fragment;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.view.GradientLinePageIndicator;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

class TabAdapter extends CommonNavigatorAdapter {
    final ArrayList list;
    final ViewPager pager;

    TabAdapter(ContributionDialogFragment fragment, ArrayList ar, ViewPager vp) {
        super();
        list = ar;  //标题集合
        pager = vp; //viewPager
    }

    @Override
    public int getCount() {
        // A null title list gives zero tabs rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // The line has a fixed 15dp width, sits 5dp up from the bottom and takes its corner radius
        // from the indicator-height dimension.
        GradientLinePageIndicator indicator = new GradientLinePageIndicator(context);
        indicator.setMode(GradientLinePageIndicator.MODE_EXACTLY);
        indicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
        indicator.setYOffset(UIUtil.dip2px(context, 5.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 15.0));
        indicator.setColors(context.getResources().getColor(R.color.agreement_text_color));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // The list is a raw type, so each entry is cast here; it must hold CharSequence values
        // such as Strings.
        titleView.setText((CharSequence) list.get(index));
        titleView.setNormalColor(context.getResources().getColor(R.color.dialog_select_normal_color));
        titleView.setTextSize(13);
        titleView.setSelectedColor(context.getResources().getColor(R.color.login_list_text_color_black));
        titleView.setOnClickListener(new TitleClickListener(index));
        return titleView;
    }

    /**
     * Captures the tab index for each title so a tap selects the matching page.
     */
    class TitleClickListener implements View.OnClickListener {
        final int index;

        TitleClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(index);
        }
    }
}
