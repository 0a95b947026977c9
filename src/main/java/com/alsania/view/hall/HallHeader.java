/*
 * A carousel header that shows poster images in an auto-scrolling pager, with a row of indicator
 * dots underneath. setUpDates drives the sequence: it stores the posters and extra params, resets
 * the pager and dots, builds one page per poster, sets the adapter at a far-forward position, adds
 * the dots, then attaches the page listener and starts scrolling. Tapping a poster logs a click
 * event and opens the poster's URL as an intent that carries the extra params. With two or three
 * posters the pages are built twice, and the dot count is halved so it still matches the real
 * posters.
 */
package com.alsania.view.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HallHeader extends RelativeLayout implements View.OnClickListener {

    /**
     * 渲染底部指示器的容器
     */
    private LinearLayout dotsContainer;
    private ScrollViewPager viewPager;

    /**
     * Page views in adapter order; with two or three posters, each poster appears twice.
     */
    private ArrayList<View> posterViews = new ArrayList<View>();

    /**
     * Holds the caller's list by reference once setUpDates is called; pages are built from it once
     * per call.
     */
    private CopyOnWriteArrayList<CategoryPoster> posters = new CopyOnWriteArrayList<>();

    /**
     * Corner radius passed to the rounded image loader.
     */
    private int cornerRadius;

    /**
     * Added to poster-click intents under the key contextMap when it is non-empty.
     */
    private HashMap<String,String> extraParams;

    private int screenWidth;

    /**
     * Pixel sizes computed once in the constructor from the screen width.
     */
    private int contentWidth;
    private int posterHeight;
    private int containerHeight;

    public HallHeader(Context context) {
        this(context, null);
    }

    public HallHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HallHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.new_hall_header, this);
        viewPager = (ScrollViewPager) findViewById(R.id.vp_title_poster);
        // 20dp gap between pages, converted to pixels with the display metrics.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        viewPager.setChangePagerSpeed(500);
        viewPager.setLoopSpeed(5000);
        // Page transitions use a scroller with a decelerating interpolator.
        viewPager.setViewPagerScroller(new PagerScroller(context,new DecelerateInterpolator()));
        dotsContainer = (LinearLayout) findViewById(R.id.ll_dots);
        screenWidth = Utils.getScreenWidth();
        // The pager is the screen width minus 14dp on each side, the poster keeps an 88:365 height
        // to width ratio, and the container adds 6dp. e.g. a 1080px screen with 14dp as 42px and
        // 6dp as 18px gives width 996, poster height 240 after integer division, and container
        // height 258.
        contentWidth = screenWidth-DensityUtils.dipToPx(14)*2;
        posterHeight = contentWidth*88/365;
        containerHeight = posterHeight + DensityUtils.dipToPx(6);
        // The pager's params are cast to FrameLayout.LayoutParams, so the inflated layout must
        // place the pager inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = contentWidth;
        params.height = posterHeight;
        params.leftMargin = DensityUtils.dipToPx(5);
        params.rightMargin = DensityUtils.dipToPx(5);
        params.bottomMargin = DensityUtils.dipToPx(4);
        viewPager.setLayoutParams(params);
        cornerRadius = 24;
    }


    /**
     * 制造海报布局
     */
    private void buildPosterViews() {
        if (posters == null) {
            return;
        }
        // Appends to posterViews rather than replacing, so a second call adds each poster again;
        // setupPager relies on this.
        for (int i = 0; i < posters.size(); i++) {

            View view = View.inflate(getContext() , R.layout.layout_category_title_poster, null);

            ImageView poster = (ImageView) view.findViewById(R.id.iv_title_poster_bg);

            // Loads the image with rounded corners and shows a placeholder drawable while loading.
            ImageLoader2.loadRoundedImage(getContext(), posters.get(i).getImageUrl(), cornerRadius, R.drawable.viewpager_image, 0, poster);

            TextView textView = (TextView) view.findViewById(R.id.iv_time_text);
            // The time label is hidden when the poster has no time text.
            if(TextUtils.isEmpty(posters.get(i).getTimeText())){
                textView.setVisibility(GONE);
            }else{
                textView.setVisibility(VISIBLE);
                textView.setText(posters.get(i).getTimeText());
            }
            view.setOnClickListener(this);
            // The tag carries the poster so onClick can tell which one was tapped.
            view.setTag(posters.get(i));
            posterViews.add(view);
        }
    }

    /**
     * 添加底部指示器圆点
     */
    private void addDots(boolean isDifferentLoop) {
        // No dots are added for one page or none.
        if (posterViews.size() <= 1) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dipToPxWithContext(getContext(), 5), DensityUtils.dipToPxWithContext(getContext(), 5));
        params.rightMargin = DensityUtils.dipToPxWithContext(getContext(), 3);
        params.leftMargin = DensityUtils.dipToPxWithContext(getContext(), 3);
        int size;
        if(isDifferentLoop) {
            // When the pages were doubled, the dots count the real posters, e.g. 6 pages from 3
            // posters give 3 dots.
            size = posterViews.size()/2;
        } else {
            size = posterViews.size();
        }
        // After this loop, the first dot is shown as selected.
        for (int i = 0; i < size; i++) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(R.drawable.home_poster_normal);
            img.setLayoutParams(params);
            dotsContainer.addView(img);
        }
        ((ImageView) dotsContainer.getChildAt(0)).setImageResource(R.drawable.home_poster_select);
    }

    private void setupPager() {
        buildPosterViews();
        boolean isDifferentLoop = false; //2或3张时海报重复一份，指示器只显示一半

        // Because buildPosterViews appends, this doubles the list, e.g. 2 posters become 4 pages.
        if(posterViews.size() == 2 || posterViews.size() == 3) {
            buildPosterViews();
            isDifferentLoop = true;
        }

        // With no pages, the header collapses to zero height and the dots are hidden.
        if ( posterViews.size() == 0) {
            getLayoutParams().height = 0;
            dotsContainer.setVisibility(GONE);
            return;
        }

        PosterPagerAdapter posterAdapter = new PosterPagerAdapter(posterViews);
        viewPager.setAdapter(posterAdapter);
        // The start index is size*500, a multiple of the page count, so position % dot count there
        // is 0, which matches the first dot selected by addDots; e.g. 3 pages start at 1500.
        viewPager.setCurrentItem(posterViews.size() * 500, true);
        addDots(isDifferentLoop);
    }


    /**
     * 选中指定位置的圆点
     *
     */
    private void selectDot(int position) {
        // Marks the dot at position as selected and sets all the others to normal.
        for (int i = 0; i < dotsContainer.getChildCount(); i++) {
            ((ImageView) dotsContainer.getChildAt(i)).setImageResource(
                    (i == position) ? R.drawable.home_poster_select : R.drawable.home_poster_normal);
        }
    }

    private void startAutoScroll() {
        // The dot-tracking listener is attached before automatic scrolling starts.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.startScroll();
    }
    /**
     * 重置ViewPager
     */
    private void resetPager() {
        // Detaches the adapter and removes old pages and dots before rebuilding, because
        // buildPosterViews and addDots both append.
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        dotsContainer.removeAllViews();
        posterViews.clear();
        // Height goes back to containerHeight when posters exist and to 0 otherwise; setupPager
        // sets it to 0 again if no pages were built.
        if(posters!=null&&posters.size()>0){
            getLayoutParams().height = containerHeight;
            dotsContainer.setVisibility(VISIBLE);
            viewPager.setVisibility(VISIBLE);
        } else {
            getLayoutParams().height = 0;
            dotsContainer.setVisibility(GONE);
            viewPager.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {

        // Rapid repeat taps are ignored.
        if (Utils.isFastDoubleClick()) return;

        if (getContext() instanceof Activity) {
            // When the login dialog launcher returns true, handling of the tap ends here.
            if (LoginListDialogActivity.startActivity((Activity) getContext(), true)) {
                return;
            }
        }

        Intent intent = null;
        // The tag was set to the poster in buildPosterViews.
        CategoryPoster poster = (CategoryPoster) v.getTag();
        // An exception in tracking, URL parsing or adding extras is printed and caught; navigation
        // then happens only if an intent had already been assigned.
        try {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setModule("Banner");
            builder.setPage("Home");
            builder.setElement("Poster");
            builder.setAction(EventAction.Click);
            builder.putParam("url",poster.getUrl());
            tracker.track(builder.build());
            intent = DeepLinkHelper.parseUrlToIntentWithShare(poster.getUrl(),getContext(),true);
            // extraParams is added only when it is non-empty.
            if(extraParams!=null&&extraParams.size()>0){
                intent.putExtra("contextMap", extraParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Launching needs an Activity context; with any other context the tap does nothing more.
        if (intent != null && getContext() instanceof Activity) {
            DeepLinkHelper.startActivity((Activity) getContext(), intent);
        }

    }


    /**
     * Order matters: resetPager clears the appended pages and dots before setupPager rebuilds
     * them, and scrolling starts only after the adapter and dots exist.
     */
    public void setUpDates(CopyOnWriteArrayList<CategoryPoster> posters , HashMap<String,String> param) {

        this.posters = posters;

        this.extraParams = param;

        resetPager();

        setupPager();

        startAutoScroll();

    }


    public void startPosterScroll(){
        viewPager.startScrollImmediately();
    }

    public void stopPosterScroll(){
        viewPager.stopScroll();
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (posters.size() == 0) {
                return;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // With no dots (one poster or none) there is nothing to update, and this check also
            // prevents a modulo by zero.
            if (dotsContainer.getChildCount() == 0) {
                return;
            }
            // Page indices wrap onto dots by modulo, e.g. 3 posters doubled to 6 pages have 3
            // dots, and page 1504 selects dot 1.
            if(dotsContainer.getChildAt(position%dotsContainer.getChildCount())!=null){
                selectDot(position%dotsContainer.getChildCount());
            }

        }
    }

}
