/*
 * Lays out nearby users in rows of four square tiles, each showing an avatar, a distance and a
 * colored gender symbol, and opens that user's card when the tile is tapped. The constructor
 * measures the screen once and builds two layout params that all rows share: one for the first
 * tile of a row and one, with a left margin, for the others. getCount and getView map row p to
 * users 4p through 4p+3, and tiles past the end of the list are hidden. Rows are recycled through
 * a holder stored in the view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.NearByUser;
import com.alsania.ui.CardActivity;
import com.alsania.view.CustomTextView;

import java.util.List;
import com.alsania.utils.ShowConstants;

public class NearByAdapter extends BaseAdapter {

	ImageLoader imageLoader;
	LayoutInflater inflater;
	private List<NearByUser> users;
	private Context context;
	/**
	 * The same instance goes to the first tile of every row, so all rows share one set of sizes.
	 */
	LinearLayout.LayoutParams firstItemParams;
	LinearLayout.LayoutParams otherItemParams;

	public NearByAdapter(Context context, List<NearByUser> nearByUsers) {
		this.context = context;
		this.users = nearByUsers;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int margin = context.getResources().getDimensionPixelOffset(
				R.dimen.album_margin);
		// Tile side = (screen width minus three gaps) / 4. For example, a 1080 px screen with a 12
		// px margin gives (1080 - 36) / 4 = 261 px. The three gaps are the left margins of tiles
		// two to four.
		int width = (wm.getDefaultDisplay().getWidth() - margin * 3) / 4;
		// 每行第一个
		firstItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		firstItemParams.width = width;
		firstItemParams.height = width;
		firstItemParams.topMargin = margin;
		// 其余的，带左边距
		otherItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		otherItemParams.width = width;
		otherItemParams.height = width;
		otherItemParams.topMargin = margin;
		// Only this variant has a left margin, so a row's first tile sits flush at the start.
		otherItemParams.leftMargin = margin;
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 9 users give 2 full rows plus a partial one, so 3. An empty
		// list gives 0.
		int size = users.size();
		if (size % 4 == 0) {
			return size / 4;
		} else {
			return size / 4 + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's users as a sub-list view. With 9 users, row 2 yields subList(8, 9), a
		// single user.
		return users.subList(position * 4, Math.min(position * 4 + 4, users.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		NearByViewHolder holder;
		if (convertView == null) {
			holder = new NearByViewHolder();
			// Inflated with no parent, so the slot sizes come from the params set just below
			// rather than from the layout's root.
			v = inflater.inflate(R.layout.nearby_lv_item, null);
			holder.photo1 = (ImageView) v.findViewById(R.id.iv_card_photo1);
			holder.photo2 = (ImageView) v.findViewById(R.id.iv_card_photo2);
			holder.photo3 = (ImageView) v.findViewById(R.id.iv_card_photo3);
			holder.photo4 = (ImageView) v.findViewById(R.id.iv_card_photo4);
			holder.distance1 = (CustomTextView) v.findViewById(R.id.tv_user1);
			holder.distance2 = (CustomTextView) v.findViewById(R.id.tv_user2);
			holder.distance3 = (CustomTextView) v.findViewById(R.id.tv_user3);
			holder.distance4 = (CustomTextView) v.findViewById(R.id.tv_user4);
			holder.gender1 = (CustomTextView) v.findViewById(R.id.tv_user1_gender);
			holder.gender2 = (CustomTextView) v.findViewById(R.id.tv_user2_gender);
			holder.gender3 = (CustomTextView) v.findViewById(R.id.tv_user3_gender);
			holder.gender4 = (CustomTextView) v.findViewById(R.id.tv_user4_gender);

			holder.userLayout1 = (RelativeLayout) v.findViewById(R.id.rl_user1);
			holder.userLayout2 = (RelativeLayout) v.findViewById(R.id.rl_user2);
			holder.userLayout3 = (RelativeLayout) v.findViewById(R.id.rl_user3);
			holder.userLayout4 = (RelativeLayout) v.findViewById(R.id.rl_user4);

			// Params are applied only on inflation, and recycled rows keep them.
			holder.userLayout1.setLayoutParams(firstItemParams);
			holder.userLayout2.setLayoutParams(otherItemParams);
			holder.userLayout3.setLayoutParams(otherItemParams);
			holder.userLayout4.setLayoutParams(otherItemParams);

			v.setTag(holder);
		} else {
			holder = (NearByViewHolder) v.getTag();

		}
		NearByUser user;
		// Colors are parsed on each bind. Any gender other than GENDER_FEMALE gets the male symbol
		// and blue.
		int male = Color.parseColor("#2a92fd");
		int female = Color.parseColor("#ff85b6");
		// Slot k of row p shows user 4p + k if that user exists. Otherwise the tile is GONE, and
		// the visible tiles stay packed from the start of the row.
		if (position * 4 < users.size()) {
			user = users.get(position * 4);
			holder.userLayout1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(user.getAvatar(), holder.photo1);
			if (user.getGender() == ShowConstants.GENDER_FEMALE) {
				holder.distance1.setText(user.getDistance() + "km ");
				holder.gender1.setText("♀");
				holder.gender1.setTextColor(female);
			} else {
				holder.distance1.setText(user.getDistance() + "km ");
				holder.gender1.setText("♂");
				holder.gender1.setTextColor(male);
			}
			// A new listener on each bind captures this user's uid, so a recycled tile never opens
			// the previous user's card.
			holder.userLayout1.setOnClickListener(new NearByClickListener(user.getUid()));
		} else {
			holder.userLayout1.setVisibility(View.GONE);
		}

		if (position * 4 + 1 < users.size()) {
			user = users.get(position * 4 + 1);
			holder.userLayout2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(user.getAvatar(), holder.photo2);
			if (user.getGender() == ShowConstants.GENDER_FEMALE) {
				holder.distance2.setText(user.getDistance() + "km ");
				holder.gender2.setText("♀");
				holder.gender2.setTextColor(female);
			} else {
				holder.distance2.setText(user.getDistance() + "km ");
				holder.gender2.setText("♂");
				holder.gender2.setTextColor(male);
			}
			holder.userLayout2.setOnClickListener(new NearByClickListener(user.getUid()));
		} else {
			holder.userLayout2.setVisibility(View.GONE);
		}

		if (position * 4 + 2 < users.size()) {
			user = users.get(position * 4 + 2);
			holder.userLayout3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(user.getAvatar(), holder.photo3);
			if (user.getGender() == ShowConstants.GENDER_FEMALE) {
				holder.distance3.setText(user.getDistance() + "km ");
				holder.gender3.setText("♀");
				holder.gender3.setTextColor(female);
			} else {
				holder.distance3.setText(user.getDistance() + "km ");
				holder.gender3.setText("♂");
				holder.gender3.setTextColor(male);
			}
			holder.userLayout3.setOnClickListener(new NearByClickListener(user.getUid()));
		} else {
			holder.userLayout3.setVisibility(View.GONE);
		}

		if (position * 4 + 3 < users.size()) {
			user = users.get(position * 4 + 3);
			holder.userLayout4.setVisibility(View.VISIBLE);
			imageLoader.displayImage(user.getAvatar(), holder.photo4);
			if (user.getGender() == ShowConstants.GENDER_FEMALE) {
				holder.distance4.setText(user.getDistance() + "km ");
				holder.gender4.setText("♀");
				holder.gender4.setTextColor(female);
			} else {
				holder.distance4.setText(user.getDistance() + "km ");
				holder.gender4.setText("♂");
				holder.gender4.setTextColor(male);
			}
			holder.userLayout4.setOnClickListener(new NearByClickListener(user.getUid()));
		} else {
			holder.userLayout4.setVisibility(View.GONE);
		}

		return v;
	}

	private class NearByViewHolder {
		// 4张头像图片
		ImageView photo1;
		ImageView photo2;
		ImageView photo3;
		ImageView photo4;
		// 4张头像下方备注
		CustomTextView distance1;
		CustomTextView distance2;
		CustomTextView distance3;
		CustomTextView distance4;
		// 备注中的性别符号
		CustomTextView gender1;
		CustomTextView gender2;
		CustomTextView gender3;
		CustomTextView gender4;

		// 4个父布局
		RelativeLayout userLayout1;
		RelativeLayout userLayout2;
		RelativeLayout userLayout3;
		RelativeLayout userLayout4;

	}

	/**
	 * Opens CardActivity from the adapter's context with the captured uid under the extra key
	 * "id".
	 */
	private class NearByClickListener implements View.OnClickListener {
		private int uid;

		public NearByClickListener(int uid) {
			this.uid = uid;
		}

		@Override
		public void onClick(View v) {

			Intent myIntent = new Intent(context, CardActivity.class);
			myIntent.putExtra("id", uid);
			context.startActivity(myIntent);
		}
	}
}
