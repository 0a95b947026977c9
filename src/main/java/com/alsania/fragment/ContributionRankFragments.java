/*
 * Shows a sliding tab strip over a ViewPager with up to four rank periods: day, week, month and
 * total. Each page is a ContributeSingleFragment built from the period key and the id and type
 * passed as arguments. newInstance packs the arguments, and onCreate turns the comma-separated
 * hiddenRank codes into a lookup map. initViews then builds the parallel key and title lists
 * without the hidden codes, and RankPagerAdapter reads those lists by position. changeColor sets
 * the indicator colour and layers a background drawable, using a Handler-backed callback on older
 * API levels.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.show.fragment.ContributeSingleFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.DensityUtils;
import com.alsania.view.PagerSlidingContributionStrip;

import java.util.ArrayList;
import java.util.HashMap;

public class ContributionRankFragments extends BaseFragment {
    private Context context;
    private BaseActivity activity;
    private PagerSlidingContributionStrip tabStrip;
	private ViewPager viewPager;
	private RankPagerAdapter pagerAdapter;

    private ArrayList<String> rankKeys = new ArrayList<>();
    private ArrayList<String> rankTitles = new ArrayList<>();
    private int fragmentId;
    private int rankType;
    private String hiddenRank;
    /**
     * Works as a set: only the keys are checked, and every value is null. It stays null when
     * hiddenRank is empty.
     */
    private HashMap<String, String> hiddenRanks;

    /**
     * Has no message cases; it exists to run drawable scheduling for drawableCallback. It returns
     * early once onDestroy has nulled the field.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if (handler == null) {
    			return;
    		}
    		switch (msg.what) {
			}
    	}
    };
	/**
	 * Sends drawable animation scheduling to the handler; invalidation is ignored.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	/**
	 * Keeps the last layered drawable so the next changeColor call can build a transition starting
	 * from it.
	 */
	private Drawable background = null;
	private int indicatorColor = Color.RED;

	public static ContributionRankFragments newInstance(int id, String hiddenRank, int type) {
		ContributionRankFragments fragment = new ContributionRankFragments();
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("hiddenRank", hiddenRank);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and expects the arguments set by newInstance and a
		// BaseActivity host.
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		Bundle bundle = getArguments();
		fragmentId = bundle.getInt("id");
		rankType = bundle.getInt("type");
		hiddenRank = bundle.getString("hiddenRank");
		// For example, "0,4" yields keys "0" and "4", which hides the day and total tabs.
		// Duplicate codes merge into one key. The pieces are not trimmed, so " 4" would not match
		// "4".
		if (!TextUtils.isEmpty(hiddenRank)) {
			String[] rankIds = hiddenRank.split(",");
			if (rankIds != null && rankIds.length > 0) {
				hiddenRanks = new HashMap<>();
				for (int i = 0; i < rankIds.length; i ++) {
					hiddenRanks.put(rankIds[i], null);
				}
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		tabStrip = (PagerSlidingContributionStrip) findView(R.id.tab);
		viewPager = (ViewPager) findView(R.id.pagers);
        indicatorColor = AppConfig.defaultColor;
        // Cleared so that running initViews again does not duplicate the tabs.
        rankKeys.clear();
        rankTitles.clear();
        // Codes map 0 to day, 1 to week, 2 to month and 4 to total; code 3 is never checked, so
        // listing it hides nothing.
        if (hiddenRanks == null || !hiddenRanks.containsKey("0")) {
        	rankKeys.add("day");
        	rankTitles.add("日榜");
		}
		if (hiddenRanks == null || !hiddenRanks.containsKey("1")) {
			rankKeys.add("week");
			rankTitles.add("周榜");
		}
		if (hiddenRanks == null || !hiddenRanks.containsKey("2")) {
			rankKeys.add("month");
			rankTitles.add("月榜");
		}
		if (hiddenRanks == null || !hiddenRanks.containsKey("4")) {
			rankKeys.add("total");
			rankTitles.add("总榜");
		}
		// Each tab gets an equal share of the screen width, for example 1080px over 3 visible tabs
		// gives 360px. If every tab is hidden, the width is not set, which avoids dividing by
		// zero.
		if (rankTitles != null && rankTitles.size() > 0) {
			tabStrip.setTabWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / rankTitles.size());
		}
		tabStrip.setTextSize(DensityUtils.dipToPx(14.0F));
		tabStrip.setIndicatorWidth(DensityUtils.dipToPx(60.0F));
		pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setViewPager(viewPager);
		// Must run after tabStrip is bound, because changeColor writes into it.
		changeColor(indicatorColor);
		tabStrip.setCurrentPosition(0);
	}

	@SuppressLint("NewApi")
	private void changeColor(int newColor) {
		tabStrip.setIndicatorColor(newColor);
		int version = Build.VERSION.SDK_INT;
		if (version >= 11) {
			ColorDrawable colorDrawable = new ColorDrawable(newColor);
			Drawable actionbar_bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { colorDrawable, actionbar_bottom });
			Drawable current = background;
			if (current == null) {
				if (version < 17) {
					layerDrawable.setCallback(drawableCallback);
				}
			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] { current, layerDrawable });
				if (version < 17) {
					td.setCallback(drawableCallback);
				}
				td.startTransition(200);
			}
			background = layerDrawable;
		}
		indicatorColor = newColor;
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.contribtion_notifications, null);
	}

	@Override
	public void onLazyLoad() {

	}


	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}

    /**
     * Reads rankKeys and rankTitles at call time, so their order and size define the pages, and
     * the two lists must stay the same length.
     */
    public class RankPagerAdapter extends FragmentPagerAdapter {
        public RankPagerAdapter(FragmentManager fm) {
			super(fm);
        }

        @Override
        public int getCount() {
            return rankTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            String rankKey = rankKeys.get(position);
            // A fresh page is built per position; FragmentPagerAdapter keeps the fragment once it
            // has been created.
            return ContributeSingleFragment.newInstance(rankKey, fragmentId, rankType);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return rankTitles.get(position);
        }
    }

}
