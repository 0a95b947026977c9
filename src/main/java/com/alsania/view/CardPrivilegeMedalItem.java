/*
 * Shows a titled row of up to three medal slots, each with an image, a status text and a usage
 * icon, bound by setImageArray from a list of medal beans. A null list hides the status views, the
 * usage views and the right arrow, and the show-all flag decides whether the empty-state text
 * shows. Otherwise the first min(size, 3) slots are filled and the remaining slots are hidden, so
 * rebinding with fewer medals clears the extra slots.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.MedalListBean;

import java.util.List;

public class CardPrivilegeMedalItem extends RelativeLayout {
	private TextView titleTextView;
	private int[] imageIds = { R.id.iv_card_achievement_image1, R.id.iv_card_achievement_image2, R.id.iv_card_achievement_image3 };
	private int[] priceViewIds = { R.id.tv_card_achievement_price1, R.id.tv_card_achievement_price2, R.id.tv_card_achievement_price3 };
    private int[] useIconIds = { R.id.iv_card_achievement_use1, R.id.iv_card_achievement_use2, R.id.iv_card_achievement_use3 };
	
	/**
	 * Used to read the localized status strings inside setImageArray.
	 */
	private Context con;
	public CardPrivilegeMedalItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeMedalItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.card_medal_layout, this, true);
		LinearLayout imageArrayLayout = (LinearLayout) findViewById(R.id.ll_user_card_achievement_image_item);
		titleTextView = (TextView) findViewById(R.id.tv_privilege_medal);
		con = context;
	}

	public void setImageArray(String title, List<MedalListBean> bmpurls, boolean isShowAll) {
		titleTextView.setText(title);
		int count = 3;
		if (bmpurls == null) {
			for (int i = 0; i < priceViewIds.length; i++)
			{
				((TextView) findViewById(priceViewIds[i])).setVisibility(View.GONE);
				((ImageView) findViewById(useIconIds[i])).setVisibility(View.GONE);
				TextView v = (TextView) findViewById(R.id.tv_card_no_motoring); 
				if (isShowAll){
					v.setVisibility(View.GONE);
				} else{
					v.setVisibility(View.VISIBLE);
				}
			}
			((ImageView) findViewById(R.id.iv_right_arrow)).setVisibility(8);
			count = 0;
		} else {
			// For example, 4 medals give a count of 3, and 1 medal gives 1, which leaves slots 1
			// and 2 for the hiding loop.
			count = bmpurls.size() < 3 ? bmpurls.size() : 3;
			((ImageView) findViewById(R.id.iv_right_arrow)).setVisibility(0);
		}
		for (int i = 0; i < count; i++) {
			((TextView) findViewById(R.id.tv_card_no_motoring)).setVisibility(View.GONE);
			ImageView imageView = (ImageView) findViewById(imageIds[i]);
			TextView priceView = (TextView) findViewById(priceViewIds[i]);
			// The status and usage views are hidden first and shown again only when this medal
			// calls for it, so a reused slot does not keep the previous medal's state.
			priceView.setVisibility(View.GONE);
			ImageView ImageUse = (ImageView) findViewById(useIconIds[i]);
			ImageUse.setVisibility(View.GONE);
			if(i < count){
			MedalListBean medalListBean = bmpurls.get(i);
			ImageLoader.getInstance(getContext()).displayImage(medalListBean.getMedal_url(), imageView);
			String str = "";
			// Status 1 builds an HTML label with the validity days in bold color, and -1 and 0
			// read localized strings. Any other status leaves an empty string, so the status text
			// shows blank.
			if(medalListBean.getStatus() == 1){
				str = "有效期：<b><font color=\"#ff3380\">"+medalListBean.getValidity()+"</b>天";
			}else{
				if(medalListBean.getStatus() == -1){
					str = con.getString(R.string.medal_not_get);
				}else if(medalListBean.getStatus() == 0){
					str = con.getString(R.string.medal_have_expired);
				}
			}
			priceView.setText(Html.fromHtml(str));
			priceView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			// The usage icon shows only when the medal is in use and the row is in show-all mode;
			// otherwise it stays hidden from the reset above.
			if((medalListBean.getIs_use() == 1) && isShowAll){
				ImageUse.setVisibility(View.VISIBLE);
			}
			}
		}
		for (int i = count; bmpurls != null && i < imageIds.length; i++) {
			findViewById(imageIds[i]).setVisibility(View.INVISIBLE);
			findViewById(priceViewIds[i]).setVisibility(View.GONE);
			findViewById(useIconIds[i]).setVisibility(View.GONE);
		}
	}
}
