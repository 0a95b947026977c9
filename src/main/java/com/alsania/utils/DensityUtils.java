package com.alsania.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alsania.ui.ShowSelfApp;

public class DensityUtils {	
	/**
	 * Share of the screen height above the PK videos (status bar and 56 dp action bar, as the PK
	 * views are placed); MultiPkManager starts its mix regions this far down the canvas. Read from the
	 * system resources, which need no app context.
	 */
	public static final float topOffsetRatio = (StatusBarUtils.getStatusBarHeight()
			+ 56 * android.content.res.Resources.getSystem().getDisplayMetrics().density)
			/ android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;

	public static int dipToPx(float dip) {
		Context context = ShowSelfApp.getContext();
		return DensityUtils.dipToPxWithContext(context, dip);
	}

	public static int dipToPxWithContext(Context context, final float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);		
	}
	
	public static int getScreenHeight(){
		Context context = ShowSelfApp.getContext();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	public static int getScreenWidth(){
		Context context = ShowSelfApp.getContext();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int dpToPx(float dip) {
		return dipToPx(dip);
	}

	public static int dp2px(float dip) {
		return dipToPx(dip);
	}

	public static int dp2px(Context context, float dip) {
		return dipToPxWithContext(context, dip);
	}

	public static int dpToPx(Context context, float dip) {
		return dipToPxWithContext(context, dip);
	}

	public static float getScreenDensity() {
		return ShowSelfApp.getContext().getResources().getDisplayMetrics().density;
	}

	public static int getDisplayWidth() {
		return getScreenWidth();
	}

	public static int getDisplayHeight() {
		return getScreenHeight();
	}

	public static int getStatusBarHeight() {
		return StatusBarUtils.getStatusBarHeight();
	}

	/** The platform's standard action bar height, 56 dp. */
	public static int getActionBarHeight() {
		return dipToPx(56);
	}
}
