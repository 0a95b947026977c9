/*
 * Shows a titled row of up to three item slots, each with a picture, a name, a remaining-days
 * label and a usage icon, bound by setImageArray from a list of prop beans. A null list hides the
 * name, price and usage views and the right arrow, and the show-all flag decides whether the
 * empty-state text shows. Otherwise the first min(size, 3) slots are filled from the list and the
 * remaining slots are hidden, so rebinding with a shorter list leaves no stale slots.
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
import com.alsania.show.bean.PropShallBean;

import java.util.List;

public class CardPrivilegeMotoringItem extends RelativeLayout {
	private TextView titleTextView;
	private int[] imageIds = { R.id.iv_card_achievement_image1, R.id.iv_card_achievement_image2, R.id.iv_card_achievement_image3 };
	private int[] nameViewIds = { R.id.tv_card_achievement_motoingname1, R.id.tv_card_achievement_motoingname2, R.id.tv_card_achievement_motoingname3 };
	private int[] priceViewIds = { R.id.tv_card_achievement_price1, R.id.tv_card_achievement_price2, R.id.tv_card_achievement_price3 };
    /**
     * Parallel to the other id arrays: index i in each one picks a part of the same slot.
     */
    private int[] useIconIds = { R.id.iv_card_achievement_use1, R.id.iv_card_achievement_use2, R.id.iv_card_achievement_use3 };

	public CardPrivilegeMotoringItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeMotoringItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.card_motoing_layout, this, true);
		LinearLayout imageArrayLayout = (LinearLayout) findViewById(R.id.ll_user_card_achievement_image_item);
		titleTextView = (TextView) findViewById(R.id.tv_privilege_motoring);
	}

	public void setImageArray(String title, List<PropShallBean> bmpurls, boolean isShowAll) {
		titleTextView.setText(title);
		int count = 3;
		if (bmpurls == null) {
			for (int i = 0; i < priceViewIds.length; i++)
			{
				((TextView) findViewById(nameViewIds[i])).setVisibility(View.GONE);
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
			// Three or more items fill every slot, and 2 items set count to 2 and leave slot 2 to
			// the hiding loop. An empty list fills none and hides all three.
			count = bmpurls.size() < 3 ? bmpurls.size() : 3;
			((ImageView) findViewById(R.id.iv_right_arrow)).setVisibility(0);
		}
		for (int i = 0; i < count; i++) {
			((TextView) findViewById(R.id.tv_card_no_motoring)).setVisibility(View.GONE);
			ImageView imageView = (ImageView) findViewById(imageIds[i]);
			TextView nameView = (TextView) findViewById(nameViewIds[i]);
			// Each text and icon is hidden before binding, so only the views this item needs
			// become visible again.
			nameView.setVisibility(View.GONE);
			TextView priceView = (TextView) findViewById(priceViewIds[i]);
			priceView.setVisibility(View.GONE);
			ImageView ImageUse = (ImageView) findViewById(useIconIds[i]);
			ImageUse.setVisibility(View.GONE);
			if(i < count){
			PropShallBean propBean = bmpurls.get(i);
			ImageLoader.getInstance(getContext()).displayImage(propBean.getPic_url(), imageView);
			nameView.setText(propBean.getName());
			// The remaining days come from getRemain and are wrapped in HTML, so Html.fromHtml
			// renders the number bold and colored after the label.
			priceView.setText(Html.fromHtml("有效期：<b><font color=\"#ff3380\">"+propBean.getRemain()+"</b>天"));
			nameView.setVisibility(View.VISIBLE);
			priceView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			// Only status 1 shows the usage icon; any other status leaves it hidden from the reset
			// above.
			if(propBean.getStatus() == 1){
				ImageUse.setVisibility(View.VISIBLE);
			}
			}
		}
		for (int i = count; bmpurls != null && i < imageIds.length; i++) {
			// Images use INVISIBLE to keep the slot's width in the row, while the text and icon
			// parts use GONE.
			findViewById(imageIds[i]).setVisibility(View.INVISIBLE);
			findViewById(nameViewIds[i]).setVisibility(View.GONE);
			findViewById(priceViewIds[i]).setVisibility(View.GONE);
			findViewById(useIconIds[i]).setVisibility(View.GONE);
		}
	}
}
