/*
 * Hosts a ViewPager of ranking sub-boards, one AnchorListFragment page for each entry of the
 * subBoards list passed to newInstance, with a RankingListSubTab as its tab strip. onCreate reads
 * category, subBoards and enterType back from the arguments bundle. initViews builds the pager
 * only when that list is non-empty. Each page selection sends a click event to EventTracker with
 * the category and the selected sub-board's subcategory.
 */
package com.alsania.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.RankingListSubBoard;
import com.alsania.show.fragment.AnchorListFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.view.RankingListSubTab;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;

public class AnchorRankFragments extends BaseFragment {

    private Context appContext;
    private BaseActivity activity;
    private int category=-1;
    private RankingListSubTab tabStrip;
    private ViewPager viewPager;
    private ArrayList<RankingListSubBoard> subBoards;
    private SubBoardPagerAdapter pagerAdapter;
    private EnterType enterType = EnterType.RANK_TAB_BASE;

    /**
     * The values are stored in the arguments Bundle so the framework restores them when it
     * recreates the fragment; onCreate reads them back under the same keys.
     */
    public static AnchorRankFragments newInstance(int category, ArrayList<RankingListSubBoard> subBoards, EnterType enterType) {
        AnchorRankFragments fragments = new AnchorRankFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        bundle.putSerializable("subBoards", subBoards);
        bundle.putSerializable("enterType", enterType);
        fragments.setArguments(bundle);
        return fragments;
    }

    private void setupPager() {
        // The pages are child fragments, so this fragment's own child manager holds them.
        pagerAdapter = new SubBoardPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new SubBoardPageListener());
        tabStrip.setUpPager(viewPager);
    }

    @Override
    protected void initViews() {
        tabStrip = (RankingListSubTab) findView(R.id.tab);
        viewPager = (ViewPager) findView(R.id.pagers);
        // With a null or empty list the pager gets no adapter, because getCount, getItem and
        // getPageTitle all index into subBoards.
        if (subBoards != null && subBoards.size() > 0) {
            setupPager();
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(appContext).inflate(R.layout.follow_notifications, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        appContext = activity.getApplicationContext();
        Bundle bundle = getArguments();
        // Expects the Bundle built by newInstance; getInt yields 0 when the key is missing, which
        // replaces the -1 field default.
        category = bundle.getInt("category");
        subBoards = (ArrayList<RankingListSubBoard>) bundle.getSerializable("subBoards");
        enterType = (EnterType) bundle.getSerializable("enterType");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * The page count, titles and contents all come from subBoards, so each page position matches
     * an index in that list.
     */
    public class SubBoardPagerAdapter extends FragmentPagerAdapter {

        public SubBoardPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return subBoards.size();
        }

        @Override
        public Fragment getItem(int position) {
            return AnchorListFragment.newInstance(category, subBoards.get(position).getSubcategory(),enterType);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subBoards.get(position).getCategory_name();
        }

    }

    private class SubBoardPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setPage("Ranking");
            builder.setSection("RankingList");
            builder.setElement("ComboboxItem");
            builder.setAction(EventAction.Click);
            builder.addParam("rankTypeId", category);
            // Logs the selected sub-board's subcategory together with the category as rankTypeId.
            builder.addParam("subtype", subBoards.get(position).getSubcategory());
            tracker.track(builder.build());
        }

    }
}
