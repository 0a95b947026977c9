/*
 * Shows the store screen: a balance line and four tabbed pages for vehicles, VIP, props and
 * guards. onCreate builds the four tab titles and loads the saved login info, and initViews finds
 * the views and sends request 200025 with the user id. The reply reaches onDataResult through the
 * handler. onDataResult shows the balance, stores the four lists and creates one page fragment per
 * list; only then does it set the pager adapter, tab strip, indicator colour and start page. The
 * handler is nulled in onDestroy, so replies that arrive later are ignored.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.VIPDetial;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.StorePropBean;
import com.alsania.show.bean.StoreVehicleBean;
import com.alsania.ui.fragments.StoreFragment;
import com.alsania.ui.fragments.VehicleFragment;
import com.alsania.ui.fragments.VipFragment;
import com.alsania.ui.fragments.WardFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.AppConfig;
import com.alsania.view.PagerSlidingAnchorRankStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *商店
 */
public class StoreShowFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {
	/**
	 * The page to show once store data has loaded. It is read from the arguments in onCreate and
	 * is 0 if absent.
	 */
	private int currentItem;
	//提示信息，自定义
	private TextView notificationNumView;
	//左边按钮，返回时使用
	private Button navLeftButton;
	/**
	 * Filled with the money value from a successful store reply.
	 */
	public TextView moneyView;
	private ViewPager viewPager;
	private StorePagerAdapter pagerAdapter;
	private PagerSlidingAnchorRankStrip tabStrip;
	
	private ArrayList<String> titles = new ArrayList<String>();
	/**
	 * initViews replaces this value with AppConfig.defaultColor, and applyIndicatorColor keeps it
	 * equal to the last colour applied.
	 */
	private int indicatorColor = 0xFFFF0000;
	private BaseActivity activity;
	/**
	 * Filled in onDataResult; the pager adapter takes its pages from here by position.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The last layered drawable built by applyIndicatorColor. It is null until the first call,
	 * which is why the first call skips the transition.
	 */
	private Drawable background = null;
    private List<PropInfo> props = new ArrayList<PropInfo>();
	private List<StoreVehicleBean> vehicleBeans = new ArrayList<StoreVehicleBean>();
	private List<StorePropBean> wardBeans = new ArrayList<StorePropBean>();
	private List<VIPDetial> vipList = new ArrayList<VIPDetial>();
	private Context appContext;
	private LoginResultInfo loginInfo;
	/**
	 * Sets the strip's indicator colour. On API 11 and later it also builds a two-layer drawable.
	 * From the second call on, a TransitionDrawable crossfades from the previous drawable over 200
	 * ms. Below API 17 the drawables get drawableCallback, so their animation steps are scheduled
	 * on the handler.
	 */
	@SuppressLint("NewApi")
	private void applyIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);

		if (Build.VERSION.SDK_INT >= 11) {
			ColorDrawable colorDrawable = new ColorDrawable(color);
			ColorDrawable bottomDrawable = new ColorDrawable(
					R.drawable.actionbar_bottom);
			LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
					colorDrawable, bottomDrawable });
			if (background == null) {
				if (Build.VERSION.SDK_INT < 17) {
					layerDrawable.setCallback(drawableCallback);
				}

			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						background, layerDrawable });
				if (Build.VERSION.SDK_INT < 17) {
					td.setCallback(drawableCallback);
				}
				td.startTransition(200);

			}
			// Kept so the next call fades from this drawable.
			background = layerDrawable;
		}

		indicatorColor = color;
	}

	private void requestStoreData(){
		// The request carries only the user id. loginInfo is loaded in onCreate, so this must run
		// after it.
		HashMap<Object,Object> map=new HashMap<Object, Object>();
		map.put("uid", loginInfo.getUserId());
		RequestTask task=new RequestTask(200025, map);
		// The reply is posted to handler, which passes it on to onDataResult.
		activity.addTask(task, appContext, handler);
	}

	public static StoreShowFragment newInstance(int currentItem) {
		StoreShowFragment fragment = new StoreShowFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("currentItem", currentItem);
		fragment.setArguments(bundle);
		return fragment;  
	}

	@Override
	protected void initViews() {
		notificationNumView = (TextView) findView(R.id.tv_notification_num);
		navLeftButton = (Button) findView(R.id.btn_nav_left);
		moneyView = (TextView) findView(R.id.textView_store_my_money);
		TextView titleView = (TextView) findView(R.id.tv_nav_title);
		titleView.setText(getResources().getString(R.string.store_title_right));
		navLeftButton.setOnClickListener(navClickListener);
		tabStrip = (PagerSlidingAnchorRankStrip) findView(R.id.tab);
		viewPager = (ViewPager) findView(R.id.viewpager);
		// Replaces the field's red default before the first applyIndicatorColor call in
		// onDataResult.
		indicatorColor = AppConfig.defaultColor;
		tabStrip.setTextColor(getResources().getColor(R.color.ccapl_gray_font));

		// Pages are not built here; they wait for the reply to this request.
		requestStoreData();
	}
	
	@Override
	protected View createContentView() {
		return LayoutInflater.from(appContext).inflate(R.layout.store_content,
				null);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// handler here is the fragment's field, which onDestroy sets to null, so a reply that
			// arrives after destruction is dropped.
			if (handler == null) {
				return;
			}
			int action = msg.what;

			// onDataResult receives what as params[0] and obj as params[1]. arg1 is passed along
			// but not read.
			onDataResult(action, msg.obj, msg.arg1);

		}
	};

	@Override
	public void onLazyLoad() {
		// Shows the shared unread total, and hides the badge when no total is set.
		String totalNum = NotificationNumber.getShareNotificationNum()
				.getTotalNum();
		if (totalNum == null) {
			notificationNumView.setVisibility(View.GONE);
		} else {
			notificationNumView.setText(totalNum);
			notificationNumView.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener navClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_nav_left) {
				activity.finish();
			}
		}
	};

	public void onDataResult(Object... params) {
		// If params[1] is null, nothing happens at all, not even a toast or page building.
		int action = (Integer) params[0];
		HashMap<String, Object> map = (HashMap<String, Object>) params[1];

		if (map != null) {
			final Integer statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			final String message = (String) map.get(ApiEndpoints.messageKey);
			if (action == 200025) {
				// statusCode is unboxed here, so the reply map must contain the status key.
				if(statusCode == 0) {
					// For example, a money value of 1500 shows as the text 1500.
					final int myMoney = (Integer) map.get("money");
					moneyView.setText("" + myMoney);
					props= (List<PropInfo>) map.get("props");
					vehicleBeans= (List<StoreVehicleBean>) map.get("vehiclePropsBean");
					vipList= (List<VIPDetial>) map.get("vips");
					wardBeans= (List<StorePropBean>) map.get("wardPropsBean");
				}else{
					// On failure the lists keep their earlier contents (empty on first load), and
					// the pages below are still built from them.
					Utils.showToast(appContext, message);
				}
				
				// Pages are added as vehicles, VIP, props, guard. This matches the four titles from
				// onCreate, and getItem indexes this list directly.
				fragments.add(new VehicleFragment(vehicleBeans, this));
				fragments.add(new VipFragment(vipList, this));
				fragments.add(new StoreFragment(props, this));
				fragments.add(new WardFragment(wardBeans, this));
				
                // titles is filled in onCreate, so this holds once onCreate has run.
                if (titles.size() > 0) {
                    pagerAdapter = new StorePagerAdapter(getChildFragmentManager(),
                            titles);
                    viewPager.setAdapter(pagerAdapter);
                    // Converts 4 dp to pixels; at a density of 2.0 this gives 8 px.
                    final int pageMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                                    .getDisplayMetrics());
                    viewPager.setPageMargin(pageMargin);
                    tabStrip.setViewPager(viewPager);
                    applyIndicatorColor(indicatorColor);
                    // The strip is first set to tab 0, then setCurrentItem moves the pager to the
                    // requested page.
                    tabStrip.setCurrentPosition(0);
                    viewPager.setCurrentItem(currentItem);
                }
			}
		}
	}
	public void setCurrentPage(int position){
		viewPager.setCurrentItem(position);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The default of 0 selects the vehicles page.
		currentItem = args.getInt("currentItem", 0);
		activity = (BaseActivity) getActivity();
		appContext = activity.getApplicationContext();
		titles.add(getResources().getString(R.string.store_tab_cars));
		titles.add(getResources().getString(R.string.store_tab_vip));
		titles.add(getResources().getString(R.string.store_tab_props));
		titles.add(getResources().getString(R.string.store_tab_guard));
		// Runs before super.onCreate. requestStoreData reads the user id from this later.
		loginInfo = AppPreferences.loadLoginInfo(appContext);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Clears the pager's child views. Nulling handler makes any later reply return early.
		viewPager.removeAllViews();
		handler = null;
		super.onDestroy();
	}

	public class StorePagerAdapter extends FragmentPagerAdapter {
		/**
		 * The constructor replaces this list with the fragment's own titles list, so both refer to
		 * the same list.
		 */
		private ArrayList<String> titles = new ArrayList<String>();

		public StorePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
			super(fm);
			this.titles = titles;
		}

		@Override
		public int getCount() {
			// The page count follows the titles, which number four once onCreate has run.
			return titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	@SuppressLint("NewApi")
	private android.graphics.drawable.Drawable.Callback drawableCallback = new android.graphics.drawable.Drawable.Callback() {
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

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

	}
}
