/*
 * Shows a titled row of up to three avatar slots, each with an image, a nickname and a fixed usage
 * icon taken from one list item. Callers bind it through setImageArray with a title, a list and a
 * show-all flag. A null list hides the name views and the right arrow, and the flag decides
 * whether the empty-state text shows. A non-null list fills the first min(size, 3) slots and hides
 * the rest, so the view can be rebound with a shorter list.
 */
package com.alsania.view;

import android.content.Context;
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

public class CardPrivilegeManageItem extends RelativeLayout {
	private TextView titleTextView;
	/**
	 * The three id arrays are read in parallel by slot index, so index i in each one picks a part
	 * of the same slot, and all three must keep the same length.
	 */
	private int[] achievementImageIds = { R.id.iv_ward_card_achievement_image1, R.id.iv_ward_card_achievement_image2, R.id.iv_ward_card_achievement_image3 };
	private int[] nameViewIds = { R.id.tv_ward_card_achievement_motoingname1, R.id.tv_ward_card_achievement_motoingname2, R.id.tv_ward_card_achievement_motoingname3 };
    private int[] useIconIds = { R.id.iv_manage_card_achievement_use1, R.id.iv_manage_card_achievement_use2, R.id.iv_manage_card_achievement_use3 };

	public CardPrivilegeManageItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeManageItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.card_manage_layout, this, true);
		titleTextView = (TextView) findViewById(R.id.tv_privilege_manager);
	}
	
	public void setImageArray(String title, List<PropShallBean> bmpurls, boolean isShowAll) {
		titleTextView.setText(title);
		int count = 3;
		if (bmpurls == null) {
			// With a null list only the name views change here, so the image and usage icons keep
			// whatever an earlier call set. The empty-state text gets the same visibility on each
			// of the three passes.
			for (int i = 0; i < nameViewIds.length; i++)
			{
				((TextView) findViewById(nameViewIds[i])).setVisibility(View.GONE);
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
			// Caps the slot count at three: a list of 5 gives 3, and a list of 2 gives 2 and
			// leaves slot 2 for the hiding loop below. An empty list gives 0, shows the arrow and
			// leaves the empty-state text as it was.
			count = bmpurls.size() < 3 ? bmpurls.size() : 3;
			((ImageView) findViewById(R.id.iv_right_arrow)).setVisibility(0);
		}
		// Slots at or past count are hidden, so they do not keep what they showed before.
		for (int i = 0; i < count; i++) {
			((TextView) findViewById(R.id.tv_card_no_motoring)).setVisibility(View.GONE);
			ImageView imageView = (ImageView) findViewById(achievementImageIds[i]);
			ImageView ImageUse = (ImageView) findViewById(useIconIds[i]);
			TextView nameView = (TextView) findViewById(nameViewIds[i]);
			PropShallBean propBean = bmpurls.get(i);
			ImageLoader.getInstance(getContext()).displayImage(propBean.getAvatar(), imageView);
			nameView.setText(propBean.getNickname());
			ImageUse.setBackgroundResource(R.drawable.card_privilege_manage);
			nameView.setVisibility(View.VISIBLE);
			ImageUse.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
		}
		// Hidden images use INVISIBLE so they still hold their space in the row, while names and
		// icons use GONE.
		for (int i = count; bmpurls != null && i < achievementImageIds.length; i++) {
			findViewById(achievementImageIds[i]).setVisibility(View.INVISIBLE);
			findViewById(nameViewIds[i]).setVisibility(View.GONE);
			findViewById(useIconIds[i]).setVisibility(View.GONE);
		}
	}
}
