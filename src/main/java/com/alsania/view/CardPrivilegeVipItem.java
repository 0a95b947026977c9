/*
 * Shows a titled row of up to three VIP slots, each with an icon, a name and a remaining-days
 * label, bound by setImageArray from a list of prop beans. Icons load through the shared
 * ImageLoader with an AvatarImageListener, which uses the context kept at construction to convert
 * dp sizes. A null list hides names, prices and the right arrow. Otherwise the first min(size, 3)
 * slots are filled and the image in every later slot is cleared.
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

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.DensityUtils;

import java.util.List;

public class CardPrivilegeVipItem extends RelativeLayout {
	private TextView titleTextView;
	private int[] imageIds = { R.id.iv_card_achievement_image1, R.id.iv_card_achievement_image2, R.id.iv_card_achievement_image3 };
	private int[] nameViewIds = { R.id.tv_card_achievement_motoingname1, R.id.tv_card_achievement_motoingname2, R.id.tv_card_achievement_motoingname3 };
	private int[] priceViewIds = { R.id.tv_card_achievement_price1, R.id.tv_card_achievement_price2, R.id.tv_card_achievement_price3 };
    /**
     * Read by AvatarImageListener for dp-to-pixel conversion, so it is set before anything is
     * loaded.
     */
    private Context context;

	public CardPrivilegeVipItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeVipItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context; 
		LayoutInflater.from(context).inflate(R.layout.card_vip_layout, this, true);
		LinearLayout imageArrayLayout = (LinearLayout) findViewById(R.id.ll_user_card_achievement_image_item);
		titleTextView = (TextView) findViewById(R.id.tv_privilege_vip);
	}

	public void setImageArray(String title, List<PropShallBean> bmpurls, boolean isShowAll) {
		titleTextView.setText(title);
		int count = 3;
		// With a null list the icons are not cleared, so they keep what an earlier call loaded.
		if (bmpurls == null) {
			for (int i = 0; i < priceViewIds.length; i++)
			{
				((TextView) findViewById(nameViewIds[i])).setVisibility(View.GONE);
				((TextView) findViewById(priceViewIds[i])).setVisibility(View.GONE);
				TextView v = (TextView) findViewById(R.id.tv_card_no_motoring);
				if (isShowAll) {
					v.setVisibility(View.GONE);
				} else{
					v.setVisibility(View.VISIBLE);
				}
			}
			((ImageView) findViewById(R.id.iv_right_arrow)).setVisibility(8);
			count = 0;
		} else {
			// A list of 5 gives count 3, and a list of 1 gives count 1, so slots 1 and 2 get their
			// images cleared below.
			count = bmpurls.size() < 3 ? bmpurls.size() : 3;
			((ImageView) findViewById(R.id.iv_right_arrow)).setVisibility(0);
		}
		// Unlike the sibling rows, this loop runs over all three slots and decides per slot. Names
		// and prices are hidden first, filled slots show them again, and later slots drop their
		// image but stay visible.
		for (int i = 0; i < imageIds.length; i++) {
			ImageView imageView = (ImageView) findViewById(imageIds[i]);
			TextView nameView = (TextView) findViewById(nameViewIds[i]);
			nameView.setVisibility(View.GONE);
			TextView priceView = (TextView) findViewById(priceViewIds[i]);
			priceView.setVisibility(View.GONE);
			if(i < count){
			((TextView) findViewById(R.id.tv_card_no_motoring)).setVisibility(View.GONE);
			PropShallBean propBean = bmpurls.get(i);
			 
			ImageLoader.getInstance(getContext()).displayImage(propBean.getV_url(), imageView,new AvatarImageListener(imageView));
			nameView.setText(propBean.getName());
			// The remaining days come from getLeft and are rendered bold and colored by
			// Html.fromHtml.
			priceView.setText(Html.fromHtml("有效期：<b><font color=\"#ff3380\">"+propBean.getLeft()+"</b>天"));
			nameView.setVisibility(View.VISIBLE);
			priceView.setVisibility(View.VISIBLE);
			} else if (bmpurls != null) {
				imageView.setImageDrawable(null);
			}

		}
	}

	// Resizes and centers the VIP icon once its bitmap has loaded
	private class AvatarImageListener implements ImageLoader.ImageListener {
		/**
		 * One params object per listener, created in the constructor and filled in on each
		 * response that carries a bitmap.
		 */
		RelativeLayout.LayoutParams params;
		private ImageView mImageView;
		public AvatarImageListener(ImageView mImageview) {
			this.mImageView = mImageview;
			params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		/**
		 * A failed load leaves the icon as it was.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {

		}

		@Override
		public void onResponse(ImageLoader.ImageContainer resp, boolean delay) {
			// The icon gets a height of 55 dp, a width of 47 dp and 5 dp left and right margins
			// before the bitmap is set. A response without a bitmap changes nothing.
			if (resp != null && resp.getBitmap() != null) {
				params.height = DensityUtils.dipToPxWithContext(context, 55.0F);
				params.width = DensityUtils.dipToPxWithContext(context, 47.0F);
				params.setMargins(DensityUtils.dipToPxWithContext(context, 5.0F), 0, DensityUtils.dipToPxWithContext(context, 5.0F), 0);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mImageView.setLayoutParams(params);
				mImageView.setImageBitmap(resp.getBitmap());
			}
		}
	}
}
