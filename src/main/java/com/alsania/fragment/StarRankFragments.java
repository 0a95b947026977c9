/*
 * Shows one ranking category as a row of tabs over a ViewPager, with one page for each sub-board.
 * newInstance packs the category, the sub-board list and the entry type into the arguments, and
 * onCreate reads them back. initViews binds the pager and tab strip only when the list has
 * entries. Each page is a UserRankListFragment built for its board's subcategory, and selecting a
 * page sends a click event carrying the category and that subcategory.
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
import com.alsania.ui.BaseActivity;
import com.alsania.view.RankingListSubTab;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;

public class StarRankFragments extends BaseFragment {

	private Context appContext;
	private BaseActivity activity;
	private ArrayList<RankingListSubBoard> subBoards;
	/**
	 * Stays -1 until onCreate copies the argument. The value is then passed unchanged to every
	 * page and to each tracking event.
	 */
	private int category = -1;
	private ViewPager pager;
	private RankingListSubTab tabs;
	private StarRankPagerAdapter pagerAdapter;
	private EnterType enterType = EnterType.RANK_TAB_BASE;

	public static StarRankFragments newInstance(int category,
			ArrayList<RankingListSubBoard> subBoards,EnterType enterType) {
		StarRankFragments fragment = new StarRankFragments();
		Bundle bundle = new Bundle();
		bundle.putInt("category", category);
		bundle.putSerializable("subBoards", subBoards);
		bundle.putSerializable("enterType", enterType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View createContentView() {
		// Uses appContext, so onCreate must already have run. The layout is inflated with no
		// parent.
		return LayoutInflater.from(appContext).inflate(
				R.layout.follow_notifications, null);
	}

	@Override
	public void onLazyLoad() {

	}

	@Override
	protected void initViews() {
		tabs = (RankingListSubTab) findView(R.id.tab);
		pager = (ViewPager) findView(R.id.pagers);
		// With a null or empty list no adapter is set, so the pager and tabs stay empty and no
		// page-change tracking is added.
		if(subBoards != null && subBoards.size() > 0){
			setupPager();
		}
	}
	
	private void setupPager(){
		pagerAdapter = new StarRankPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new RankPageChangeListener());
		tabs.setUpPager(pager);
	}

	/**
	 * 明星榜viewpager适配器
	 */
	public class StarRankPagerAdapter extends FragmentPagerAdapter {

		public StarRankPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the child FragmentManager holds no
			// fragment for the position yet. For example, position 1 builds a list for
			// subBoards.get(1)'s subcategory with the same category and entry type.
			return UserRankListFragment.newInstance(category, subBoards.get(position).getSubcategory(),enterType);
		}

		@Override
		public int getCount() {
			return subBoards.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return subBoards.get(position).getCategory_name();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		appContext = activity.getApplicationContext();
		Bundle args = getArguments();
		category = args.getInt("category");
		subBoards = (ArrayList<RankingListSubBoard>) args
				.getSerializable("subBoards");
		enterType = (EnterType) args.getSerializable("enterType");
		// Arguments are read before super.onCreate, so these fields are already filled when the
		// base class's onCreate runs. The cast assumes the host activity is a BaseActivity.
		super.onCreate(savedInstanceState);
	}

	private class RankPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageSelected(int position) {
			//事件追踪：切换子分榜
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setPage("Ranking");
			builder.setSection("RankingList");
			builder.setElement("ComboboxItem");
			builder.setAction(EventAction.Click);
			builder.addParam("rankTypeId", category);
			// position indexes subBoards directly, matching the adapter's page order.
			builder.addParam("subtype", subBoards.get(position).getSubcategory());
			tracker.track(builder.build());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
	}
}
