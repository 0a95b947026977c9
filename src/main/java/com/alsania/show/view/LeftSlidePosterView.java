/*
 * Shows a looping poster banner in a view pager with one radio-button dot per poster, switched
 * automatically by MyViewPager's timer. setData rebuilds the dots and the page images from a
 * SlidePosterBean list, or hides the view and stops the timer when the list is empty. Each page is
 * a rounded image tagged with its poster's action and wired to the listener from
 * setOnPosterClickListener, so that listener must be set before setData. onPageSelected maps the
 * pager position back to a dot by modulo.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.SlidePosterBean;
import com.alsania.utils.DensityUtils;
import com.alsania.view.MyViewPager;
import com.renmezo.ImageLoader2;

import app.ui.adapter.BannerPagerAdapter;

import java.util.ArrayList;

public class LeftSlidePosterView extends RelativeLayout {
    private MyViewPager viewPager;
    private BannerPagerAdapter pagerAdapter;
    private RadioGroup indicatorGroup;
    private RadioGroup.LayoutParams indicatorLayoutParams;
    private ViewGroup.LayoutParams pageLayoutParams;
    private int imageSize, pageMargin;
    private ArrayList<View> pageViews;
    private View.OnClickListener pageClickListener;
    private Context context;

    public LeftSlidePosterView(Context context) {
        this(context, null);
    }

    public LeftSlidePosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlidePosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // imageSize is passed to ImageLoader2.loadRounded for each poster; pageMargin is both the
        // gap between pages and the width and height of each indicator dot.
        this.imageSize = DensityUtils.dipToPx(10f);
        this.pageMargin = DensityUtils.dipToPx(5f);
        this.indicatorLayoutParams = new RadioGroup.LayoutParams(pageMargin, pageMargin);
        this.pageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageLoader.getInstance(context);
        pageViews = new ArrayList<View>();
        inflate(getContext(), R.layout.left_slide_poster_pager, this);
        initViews();
    }

    private void addPageViews(ArrayList<SlidePosterBean> posterData) {
        for (int i = 0; i < posterData.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(pageLayoutParams);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.loadRounded(context, posterData.get(i).getImage(), imageSize, image);
            if (pageClickListener != null) {
                image.setOnClickListener(pageClickListener);
            }
            // The poster's action travels in the view tag so the shared click listener can tell
            // which page was tapped.
            image.setTag(posterData.get(i).getAction());
            pageViews.add(image);
        }
    }

    private void initViews() {
        indicatorGroup = (RadioGroup) findViewById(R.id.radioGroup);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setPageMargin(pageMargin);
        pagerAdapter = new BannerPagerAdapter(context, pageViews);
        viewPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps dots in step when pages are duplicated or the position is
                // large, e.g. position 3000 with 3 dots selects dot 0.
                if (indicatorGroup.getChildAt(position % indicatorGroup.getChildCount()) != null) {
                    ((RadioButton) indicatorGroup.getChildAt(position % indicatorGroup.getChildCount())).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    public boolean setData(ArrayList<SlidePosterBean> posterData) {
        if (posterData == null || posterData.size() == 0) {
            viewPager.stopAutoFlowTimer();
            setVisibility(View.GONE);
            return true;
        }
        setVisibility(View.VISIBLE);
        indicatorGroup.removeAllViews();
        // Every dot shares one layout params object, so this right margin applies to all of them.
        indicatorLayoutParams.rightMargin = DensityUtils.dipToPx(6f);
        int count = posterData.size();
        for (int i = 0; i < count; i++) {
            RadioButton btn = new RadioButton(context);
            btn.setButtonDrawable(new BitmapDrawable());
            btn.setBackgroundResource(R.drawable.ridao_state_hall);
            btn.setLayoutParams(indicatorLayoutParams);
            indicatorGroup.addView(btn);
        }
        pageViews.clear();
        addPageViews(posterData);
        // With two or three posters the pages are added twice, e.g. 3 posters give 6 pages but
        // still 3 dots.
        if (pageViews.size() == 2 || pageViews.size() == 3) {
            addPageViews(posterData);
        }
        ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
        pagerAdapter.notifyDataSetChanged();
        // Starts at pageViews.size() * 500, e.g. 6 pages give position 3000, which leaves room to
        // swipe backwards and maps to the first dot.
        viewPager.setCurrentItem(pageViews.size() * 500, false);
        // 5000 is handed to setTime before the auto-flow timer is started.
        viewPager.setTime(5000);
        viewPager.startAutoFlowTimer();
        return false;
    }

    public void setOnPosterClickListener(View.OnClickListener l) {
        this.pageClickListener = l;
    }
}
