package com.alsania.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alsania.ui.ShowSelfApp;

public class DensityUtils {	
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
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
	
	public static int getScreenWidth(){
		Context context = ShowSelfApp.getContext();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenwidth = dm.widthPixels;
		return screenwidth;
	}	
}
