/*
 * Shows two level pages, wealth and star, in a ViewPager with a tab strip above it. The two
 * WealthInfo objects come from intent extras and are passed to the pager adapter. The tab strip
 * reads its tab count and titles from levelTitles, and tapping a tab changes the page. Swipes
 * reach the strip through this activity's page-change callbacks, so the tabs and the pages stay in
 * step.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.domain.WealthInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.GradientLinePageIndicator;
import com.alsania.view.ScaleTransitionPagerTitleView;

import app.ui.adapter.WealthLevelPagerAdapter;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 用戶等級Activity
 */
public class UserLevelActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView backButton;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private CommonNavigatorAdapter navigatorAdapter;
    private WealthLevelPagerAdapter pagerAdapter;
    private ArrayList<String> levelTitles;
    private WealthInfo wealthInfo;
    /**
     * Both info objects are read from the intent in onCreate, before init builds the pager adapter
     * with them.
     */
    private WealthInfo starInfo;

    /**
     * Must run after levelTitles and the indicator view are set in init, since getCount and
     * setNavigator use them.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives zero tabs instead of failing.
                return levelTitles == null ? 0 : levelTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinePageIndicator indicator = new GradientLinePageIndicator(context);
                // In exact mode the underline is a fixed 25 dp wide, drawn 5 dp from the edge,
                // with rounded ends.
                indicator.setMode(GradientLinePageIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
                indicator.setYOffset(UIUtil.dip2px(context, 5.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 25.0));
                indicator.setColors(context.getResources().getColor(R.color.agreement_text_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(levelTitles.get(index));
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.tag_normal_color));
                simplePagerTitleView.setTextSize(18f);
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.logo_text_color));
                // Tapping a title switches the pager to the page with the same index, and the
                // page-change callbacks then move the underline.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        };
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        indicator.setNavigator(commonNavigator);
    }

    @Override
    public void init() {
        // The titles define how many pages the adapter and the tab strip each show: two here,
        // wealth first and star second.
        levelTitles = new ArrayList<>();
        levelTitles.add("财富等级");
        levelTitles.add("明星等级");
        backButton = (ImageView) findViewById(R.id.iv_user_level_back);
        indicator = (MagicIndicator) findViewById(R.id.user_level_indicator);
        viewPager = (ViewPager) findViewById(R.id.user_level_viewpager);
        backButton.setOnClickListener(this);
        pagerAdapter = new WealthLevelPagerAdapter(getSupportFragmentManager(),levelTitles,wealthInfo,starInfo);
        viewPager.setAdapter(pagerAdapter);
        initIndicator();
        // The listener is added after the indicator is set up, so forwarded scroll events reach a
        // strip that already has a navigator.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this, null);
        setContentView(R.layout.activity_user_level);
        StatusBarUtils.setStatusBarView(this, findViewById(R.id.status_bar), R.color.WhiteColor, true);
        // getExtras() must be present; both extras are read before init.
        wealthInfo = (WealthInfo) getIntent().getExtras().getSerializable("wealthInfo");
        starInfo = (WealthInfo)getIntent().getExtras().getSerializable("starInfo");
        init();
    }

    /**
     * Only the back button registers this listener; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_level_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Forwarding the scroll state, the offsets and the selected page lets the tab strip animate
     * along with swipes.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

}
