/*
 * Hosts two tabs over a ViewPager and picks one of two fragment sets based on the isFromMygift
 * extra. The default set holds a notice fragment and a pack fragment; the my-gifts set holds two
 * MyGiftsNoticeFragment pages that differ only by a boolean argument. Each fragment gets the
 * roomid and anchor_uid extras. onCreate reads the extras before init, because init chooses the
 * adapter from fromMyGifts. applyActionBarColor colors the tab indicator and builds a layered
 * color background, fading from the previous one on later calls.
 */
package com.alsania.ui.show;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.show.fragment.GiftsNoticeFragment;
import com.alsania.show.fragment.GiftsPackFragment;
import com.alsania.show.fragment.MyGiftsNoticeFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.SlidingTabToPager;

public class GiftPackActivity extends BaseActivity implements View.OnClickListener {
	private SlidingTabToPager tabs;
	private ViewPager pager;
	String[] feedTitles = new String[]{"动态","礼物包"};
	String[] myGiftsTitles = new String[]{"收礼","送礼"};
	private MyGiftsPagerAdapter myGiftsAdapter;
	private int statusColor = 0XFFAF41CF;
	private Drawable background = null;
	private GiftPackPagerAdapter packAdapter;
	private ImmersiveStatusBar statusBar;
	private boolean fromMyGifts = false;
	private TextView titleView;
	private int roomId;
	private int anchorUid;

	@SuppressLint("NewApi")
	private void applyActionBarColor(int color) {
		tabs.setIndicatorColor(color);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ColorDrawable colorDrawable = new ColorDrawable(color);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
			if (background == null) {
				// Below JELLY_BEAN_MR1 the drawable gets drawableCallback, so its animation frames
				// are scheduled through the handler.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					ld.setCallback(drawableCallback);
				}
			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] { background, ld });
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					td.setCallback(drawableCallback);
				}
				td.startTransition(200);

			}
			background = ld;

		}
		statusColor = color;
	}

	/**
	 * Maps drawable scheduling onto handler.postAtTime and handler.removeCallbacks; invalidation
	 * is ignored. handler is declared later, but it is only read when a callback fires, after
	 * construction has finished.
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

	private final Handler handler = new Handler();

	@Override
	public void init() {
		titleView = (TextView)findViewById(R.id.tv_title);
		Button btLeft = (Button) findViewById(R.id.bt_left);
		btLeft.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
		btLeft.setOnClickListener(this);
		tabs = (SlidingTabToPager) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
		// The 66 dp value becomes the tab indicator width, and the 4 dp value becomes the page
		// margin.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, getResources().getDisplayMetrics());
		int inicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4 , getResources().getDisplayMetrics());
		pager.setPageMargin(inicatorWidth);
		tabs.setCustomIndicatorWidth(pageMargin);
		tabs.setTabSelectTextSize(16);
		tabs.setTabUnSelectTextSize(14);
		tabs.setShouldExpand(true);
		// The first call uses the field's initial color, so background starts as a plain layer
		// with no fade.
		applyActionBarColor(statusColor);
		// Only the my-gifts mode sets a title here; the default mode leaves the layout's title
		// text unchanged.
		if (fromMyGifts){
			myGiftsAdapter = new MyGiftsPagerAdapter(getSupportFragmentManager());
			titleView.setText("我的礼单");
			pager.setAdapter(myGiftsAdapter);
		}else {
			packAdapter = new GiftPackPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(packAdapter);
		}
		// Must follow setAdapter so the tabs can read the page count and titles from the adapter.
		tabs.setViewPager(pager);
		tabs.setCurrentPosition(0);

	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_left:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_pack_layout);
		StatusBarUtils.setTranslucentStatus(this, null);
		roomId = getIntent().getIntExtra("roomid", 0);
		anchorUid = getIntent().getIntExtra("anchor_uid", 0);
		// Read before init(), which depends on this flag to choose the adapter and title.
		fromMyGifts = getIntent().getBooleanExtra("isFromMygift", false);
		init();
		// Runs after init so the status bar view has already been looked up.
		StatusBarUtils.setStatusBarColor(this, statusBar, R.color.navigationbar_bg, true);
	}

	public class GiftPackPagerAdapter extends FragmentPagerAdapter {
		public GiftPackPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The page is chosen by its title string rather than by its index, so the order of
			// feedTitles sets the page order. A title that matches neither branch returns null.
			String title = feedTitles[position];
			if (title != null && title.equals("动态")) {
				return GiftsNoticeFragment.newInstance(roomId, anchorUid);
			} else if (title != null && title.equals("礼物包")) {
				return GiftsPackFragment.newInstance(roomId, anchorUid);
			}
			return null;
		}

		@Override
		public int getCount() {
			return feedTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return feedTitles[position];
		}
	}

	public class MyGiftsPagerAdapter extends FragmentPagerAdapter{
		public MyGiftsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			String title = myGiftsTitles[position];
			if (title != null && title.equals("收礼")){
				// The two pages differ only by the third argument, false for the first title and
				// true for the second.
				return MyGiftsNoticeFragment.newInstance(roomId, anchorUid, false);
			}else if (title != null && title.equals("送礼")){
				return MyGiftsNoticeFragment.newInstance(roomId, anchorUid, true);
			}
			return null;
		}

		@Override
		public int getCount() {
			return myGiftsTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return myGiftsTitles[position];
		}
	}

}
