/*
 * Shows a titled row of up to three slots, each pairing an anchor's avatar and nickname with an
 * item picture and a remaining-days label, bound by setImageArray from a list of prop beans. The
 * item picture goes in the usage-icon spot. A null list hides only the price labels and the right
 * arrow, and the show-all flag decides whether the ward empty-state text shows. Otherwise the
 * first min(size, 3) slots are filled and the rest are hidden.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;

import java.util.List;

public class CardPrivilegeWardItem extends RelativeLayout {
	private TextView titleTextView;
	private int[] imageIds = { R.id.iv_ward_card_achievement_image1, R.id.iv_ward_card_achievement_image2, R.id.iv_ward_card_achievement_image3 };
	private int[] nameViewIds = { R.id.tv_ward_card_achievement_motoingname1, R.id.tv_ward_card_achievement_motoingname2, R.id.tv_ward_card_achievement_motoingname3 };
	private int[] priceViewIds = { R.id.tv_ward_card_achievement_price1, R.id.tv_ward_card_achievement_price2, R.id.tv_ward_card_achievement_price3 };
    private int[] useIconIds = { R.id.iv_ward_card_achievement_use1, R.id.iv_ward_card_achievement_use2, R.id.iv_ward_card_achievement_use3 };
	
	
	public CardPrivilegeWardItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeWardItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.card_ward_layout, this, true);
		titleTextView = (TextView) findViewById(R.id.tv_privilege_ward);
	}

	public void setImageArray(String title, List<PropShallBean> bmpurls, boolean isShowAll) {
		titleTextView.setText(title);
		int count = 3;
		if (bmpurls == null) {
			// With a null list the images, names and icons are not touched, so they keep an
			// earlier call's content.
			for (int i = 0; i < priceViewIds.length; i++)
			{
				((TextView) findViewById(priceViewIds[i])).setVisibility(View.GONE);
				TextView v = (TextView) findViewById(R.id.tv_ward_card_no_motoring);
				if (isShowAll){
					v.setVisibility(View.GONE);
				} else{
					v.setVisibility(View.VISIBLE);
				}
			}
			((ImageView) findViewById(R.id.iv_right_arrow)).setVisibility(8);
			count = 0;
		} else {
			// For example, 2 beans fill slots 0 and 1 and leave slot 2 to the hiding loop, and 6
			// beans fill all three.
			count = bmpurls.size() < 3 ? bmpurls.size() : 3;
			((ImageView) findViewById(R.id.iv_right_arrow)).setVisibility(0);
		}
		for (int i = 0; i < count; i++) {
			((TextView) findViewById(R.id.tv_ward_card_no_motoring)).setVisibility(View.GONE);
			ImageView imageView = (ImageView) findViewById(imageIds[i]);
			TextView nameView = (TextView) findViewById(nameViewIds[i]);
			TextView priceView = (TextView) findViewById(priceViewIds[i]);
			priceView.setVisibility(View.GONE);
			ImageView ImageUse = (ImageView) findViewById(useIconIds[i]);
			
			if(i < count){
			PropShallBean propBean = bmpurls.get(i);
			ImageLoader loader = ImageLoader.getInstance(getContext());
			// The usage-icon view receives the item picture from getPic_url, while the main image
			// gets the anchor avatar.
			loader.displayImage(propBean.getPic_url(), ImageUse);
			loader.displayImage(propBean.getAnchor_avatar(), imageView);
			nameView.setText(propBean.getAnchor_nickname());
			priceView.setText(Html.fromHtml("有效期：<b><font color=\"#ff3380\">"+propBean.getRemain()+"</b>天"));
			nameView.setVisibility(View.VISIBLE);
			priceView.setVisibility(View.VISIBLE);
			ImageUse.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			}
		}
		// The image, icon and name use INVISIBLE so the empty slot keeps its place in the row;
		// only the price label uses GONE.
		for (int i = count; bmpurls != null && i < imageIds.length; i++) {
			findViewById(imageIds[i]).setVisibility(View.INVISIBLE);
			findViewById(useIconIds[i]).setVisibility(View.INVISIBLE);
			findViewById(nameViewIds[i]).setVisibility(View.INVISIBLE);
			findViewById(priceViewIds[i]).setVisibility(View.GONE);
		}
	}
}
