/*
 * Hosts the add-account login screen as a two-page pager, with a verification-code login page and
 * a password login page, and a tab strip above it that follows the pager. Page order comes from
 * the titles list, and it must match the fragments list, because the pager adapter reads the count
 * from one and the pages from the other. Each pager movement is passed to the tab strip, and the
 * selected page index is recorded so a returning area-chooser result can be sent to the page on
 * screen. The exit icon closes the screen.
 */
package com.alsania.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.fragments.AddAccountPasswordFragment;
import com.alsania.ui.fragments.AddAccountVerFragment;
import com.alsania.utils.AppConfig;
import com.alsania.view.GradientLinePageIndicator;
import com.alsania.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * @ClassName AddAccountPhoneActivity
 * @Description 添加帐号，验证码登录与密码登录界面
 */
public class AddAccountPhoneActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private MagicIndicator indicator;
	private CommonNavigatorAdapter navigatorAdapter;
	private int indicatorColor = 0xFFFF0000;
	/**
	 * Tab titles in page order. Both the tab strip and the pager adapter read their counts from
	 * this list.
	 */
	private ArrayList<String> titles=new ArrayList<String>();
	private Drawable background = null;
	private ViewPager viewPager;
	private AddAccountPagerAdapter pagerAdapter;
	/**
	 * Pages in the same order as titles. Index 0 is the code-login page and index 1 is the
	 * password page.
	 */
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Index of the selected page. It stays 0 until the first onPageSelected and is used to route
	 * activity results.
	 */
	private int currentPage;
	private ImageView exitButton;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_account_phone);
		init();
	}
	
	@Override
	public void init() {
		// Titles are added before the tab strip and the adapter are built, so both see two pages
		// from the start.
		titles.add("验证码登录");
		titles.add("密码登录");
		exitButton=(ImageView) findViewById(R.id.iv_exit);
		exitButton.setOnClickListener(this);
		indicator = (MagicIndicator) findViewById(R.id.phone_reg_indicator);
		viewPager=(ViewPager) findViewById(R.id.viewpager);
		initIndicator();
		indicatorColor=AppConfig.defaultColor;
		pagerAdapter=new AddAccountPagerAdapter(getSupportFragmentManager(), titles);
		// The adapter's getItem reads the fragments list, so both fragments must be in it before
		// the pager asks for a page. That list is filled at the end of this method.
		viewPager.setAdapter(pagerAdapter);
		// Converting 0 dip gives 0 px, so pages sit side by side with no gap.
		int pagerMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, this.getResources().getDisplayMetrics());
		viewPager.setPageMargin(pagerMargin);
		setActionBarColor(indicatorColor);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(this);
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". After a
		// recreation the FragmentManager restores fragments under these tags. Reusing them keeps
		// this list pointing at the instances actually shown, so forwarded results reach a live
		// page instead of a detached copy.
		Fragment restoredVer=getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
		Fragment restoredPassword=getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
		AddAccountVerFragment verFragment=restoredVer instanceof AddAccountVerFragment ? (AddAccountVerFragment) restoredVer : new AddAccountVerFragment();
		AddAccountPasswordFragment passwordFragment=restoredPassword instanceof AddAccountPasswordFragment ? (AddAccountPasswordFragment) restoredPassword : new AddAccountPasswordFragment();
		fragments.add(verFragment);
		fragments.add(passwordFragment);
	}

	/**
	 * Builds a layer of the given color over the action-bar bottom drawable. When an earlier layer
	 * exists it cross-fades from it over 200 ms. The new layer is stored in background so the next
	 * call fades from it, and the color is stored in indicatorColor. Below API 17 the drawable
	 * callback is attached so the fade animation can be scheduled.
	 */
	@SuppressLint("NewApi")
	private void setActionBarColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ColorDrawable colorDrawable = new ColorDrawable(color);
			Drawable bottomDrawable = getResources().getDrawable(
					R.drawable.actionbar_bottom);

			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable,
					bottomDrawable });

			// First call: nothing to fade from, so no transition is built.
			if (background == null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				} else {
					ld.setCallback(drawableCallback);
				}
			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						background, ld });
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				} else {
					td.setCallback(drawableCallback);
				}
				td.startTransition(200);
			}

			background = ld;
		}

		indicatorColor = color;
	}
	// 初始化帅选器
		private void initIndicator() {
			CommonNavigator commonNavigator = new CommonNavigator(this);
			// The adapter reads titles on each call, so getCount follows whatever the list holds
			// when the navigator asks. A null list gives zero tabs.
			navigatorAdapter = new CommonNavigatorAdapter() {

				@Override
				public int getCount() {
					return titles == null ? 0 : titles.size();
				}

				@Override
				public IPagerTitleView getTitleView(Context context, final int position) {
					SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
					simplePagerTitleView.setText(titles.get(position));
					simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.tag_normal_color));
					simplePagerTitleView.setTextSize(20);
					simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.logo_text_color));
					simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// A tab click only moves the pager. The indicator is then updated
							// through this activity's page-change callbacks.
							viewPager.setCurrentItem(position);
						}
					});

					return simplePagerTitleView;
				}

				@Override
				public IPagerIndicator getIndicator(Context context) {
					GradientLinePageIndicator indicator = new GradientLinePageIndicator(context);
					indicator.setMode(GradientLinePageIndicator.MODE_EXACTLY);
					indicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
					// Offset and line width are given in dp and converted, giving a 25 dp wide
					// line raised 2 dp.
					indicator.setYOffset(UIUtil.dip2px(context, 2));
					indicator.setLineWidth(UIUtil.dip2px(context, 25));
					indicator.setColors(context.getResources().getColor(R.color.agreement_text_color));
					return indicator;
				}
			};
			commonNavigator.setAdapter(navigatorAdapter);
			commonNavigator.setLeftPadding(2);
			commonNavigator.setRightPadding(2);
			commonNavigator.setIndicatorOnTop(false);
			indicator.setNavigator(commonNavigator);

		}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only area-chooser results are forwarded, and only when currentPage is a valid index. For
		// example, if page 1 is selected, the password fragment receives the result.
		if(requestCode==ApiEndpoints.requestCode111&&fragments!=null&&fragments.size()>currentPage){
			fragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void refresh(Object... params) {
		
	}

	/**
	 * Routes a drawable's scheduled frames through this activity's handler. postAtTime treats when
	 * as uptime milliseconds, and unscheduling removes the same runnable. Invalidation is ignored.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {

		@Override
		@SuppressLint("NewApi")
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_exit:
			finish();
			break;
		}
	}
	
	/**
	 * Pager adapter whose page count and titles come from the given titles list, while the pages
	 * themselves come from the outer fragments list. Both lists must therefore have the same
	 * length.
	 */
	public class AddAccountPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<String> titles=new ArrayList<String>();
		public AddAccountPagerAdapter(FragmentManager fm,ArrayList<String> titles) {
			super(fm);
			this.titles=titles;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Forwarding scroll progress lets the tab strip animate in step with a drag.
		indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		
	}

	@Override
	public void onPageSelected(int position) {
		// Recorded before updating the indicator so onActivityResult knows which page to notify.
		currentPage = position;
		indicator.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		indicator.onPageScrollStateChanged(state);
	}

}
