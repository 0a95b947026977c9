/*
 * Hosts a tabbed pager of PK ranking lists, with one page per sub-board passed in through the
 * arguments. newInstance packs the category, sub-boards and enter type into the bundle, and
 * onCreate unpacks them. initViews builds the pager only when there is at least one sub-board.
 * Each page is a PkRankListFragment created with the shared category and enter type plus that
 * sub-board's subcategory.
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
import com.alsania.show.fragment.PkRankListFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.view.RankingListSubTab;

import java.util.ArrayList;

public class PkRankFragments extends BaseFragment {
    private BaseActivity activity;
    private RankingListSubTab tabs;
    private ViewPager viewPager;
    private PkRankPagerAdapter pagerAdapter;
    private ArrayList<RankingListSubBoard> boards;
    private int category = -1;
    private EnterType enterType;
    private Context context;

    /**
     * Reads back the three values that newInstance stored in the arguments bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        boards = (ArrayList<RankingListSubBoard>) bundle.getSerializable("subBoards");
        enterType = (EnterType) bundle.getSerializable("enterType");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Uses the child fragment manager because the pages are nested inside this fragment, then
     * binds the tab strip to the pager.
     */
    private void setupPager() {
        pagerAdapter = new PkRankPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabs.setUpPager(viewPager);
    }

    public static PkRankFragments newInstance(int category, ArrayList<RankingListSubBoard> subBoards, EnterType enterType) {
        PkRankFragments fragments = new PkRankFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        bundle.putSerializable("subBoards", subBoards);
        bundle.putSerializable("enterType", enterType);
        fragments.setArguments(bundle);
        return fragments;
    }

    @Override
    protected void initViews() {
        tabs = (RankingListSubTab) findView(R.id.tab);
        viewPager = (ViewPager) findView(R.id.pagers);
        // With no sub-boards, the pager never gets an adapter and stays empty.
        if (boards != null && boards.size() > 0) {
            setupPager();
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.follow_notifications, null);
    }

    public class PkRankPagerAdapter extends FragmentPagerAdapter {

        public PkRankPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab title is the sub-board's category name.
            return boards.get(position).getCategory_name();
        }

        @Override
        public Fragment getItem(int position) {
            // All pages share the category and enter type and differ only by the sub-board's
            // subcategory.
            return PkRankListFragment.newInstance(category, boards.get(position).getSubcategory(), enterType);
        }

        @Override
        public int getCount() {
            // One page per sub-board, in list order.
            return boards.size();
        }
    }
}
